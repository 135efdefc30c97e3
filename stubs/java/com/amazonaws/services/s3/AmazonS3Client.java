// Stand-in for the AWS Mobile SDK for Android (no registry here serves it): a plain S3 client.
// putObject sends the file with an HTTP PUT to <endpoint>/<bucket>/<key> (path style), with the
// content type, the user metadata as x-amz-meta-* headers and the session token as
// x-amz-security-token, reporting the bytes sent to the request's progress listener; any answer
// but 2xx throws. Requests are not signed. The endpoint is https://s3.<region>.amazonaws.com, or
// the system property stubs.s3.endpoint (e.g. a server on 127.0.0.1 that stands in for S3).
package com.amazonaws.services.s3;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

public class AmazonS3Client implements AmazonS3 {
    private final BasicSessionCredentials credentials;
    private String regionName = "us-east-1";

    public AmazonS3Client(BasicSessionCredentials credentials) {
        this.credentials = credentials;
    }

    public AmazonS3Client(BasicSessionCredentials credentials, Region region) {
        this(credentials);
        setRegion(region);
    }

    public void setRegion(Region region) {
        regionName = region.getName();
    }

    @Override
    public void putObject(PutObjectRequest request) {
        ObjectMetadata metadata = request.getMetadata();
        ProgressListener listener = request.getGeneralProgressListener();
        try {
            HttpURLConnection connection = (HttpURLConnection) objectUrl(
                    request.getBucketName(), request.getKey(), "").openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(request.getFile().length());
            String contentType = metadata != null ? metadata.getContentType() : null;
            connection.setRequestProperty("Content-Type",
                    contentType != null ? contentType : "application/octet-stream");
            if (metadata != null && metadata.getUserMetadata() != null) {
                for (Map.Entry<String, String> entry : metadata.getUserMetadata().entrySet()) {
                    connection.setRequestProperty("x-amz-meta-" + entry.getKey(), entry.getValue());
                }
            }
            if (credentials.getSessionToken() != null) {
                connection.setRequestProperty("x-amz-security-token", credentials.getSessionToken());
            }
            try (InputStream in = new FileInputStream(request.getFile());
                 OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    if (listener != null) {
                        listener.progressChanged(new ProgressEvent(n));
                    }
                }
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            // A non-2xx answer throws IllegalStateException and an I/O failure throws
            // UncheckedIOException, where the SDK throws AmazonServiceException or
            // AmazonClientException.
            if (code / 100 != 2) {
                throw new IllegalStateException("S3 PUT " + request.getKey() + " answered " + code);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public URL generatePresignedUrl(String bucketName, String key, Date expiration) {
        // The URL carries the access key and the expiry but no signature, unlike the SDK's
        // presigned URLs.
        String query = "?AWSAccessKeyId=" + encode(credentials.getAWSAccessKeyId())
                + "&Expires=" + expiration.getTime() / 1000;
        if (credentials.getSessionToken() != null) {
            query += "&x-amz-security-token=" + encode(credentials.getSessionToken());
        }
        try {
            return objectUrl(bucketName, key, query);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private URL objectUrl(String bucketName, String key, String query) throws IOException {
        String endpoint = System.getProperty("stubs.s3.endpoint",
                "https://s3." + regionName + ".amazonaws.com");
        StringBuilder path = new StringBuilder(endpoint).append('/').append(encode(bucketName));
        for (String segment : key.split("/", -1)) {
            path.append('/').append(encode(segment));
        }
        return new URL(path + query);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
