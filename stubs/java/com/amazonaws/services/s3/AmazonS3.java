// Stand-in for the AWS Mobile SDK for Android: the S3 calls the app makes (see AmazonS3Client).
package com.amazonaws.services.s3;

import com.amazonaws.services.s3.model.PutObjectRequest;

import java.net.URL;
import java.util.Date;

public interface AmazonS3 {
    void putObject(PutObjectRequest request);

    URL generatePresignedUrl(String bucketName, String key, Date expiration);
}
