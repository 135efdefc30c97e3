/*
 * Base for sources that hand out presigned S3 URLs from short-lived session credentials. A
 * subclass supplies fetchSession. ensureSession runs loadSession on an io thread unless a load is
 * already marked in progress. storeSession copies the session's client, bucket and expiration into
 * volatile fields and emits the session on sessionSubject. presignUrl signs keys with those fields
 * while isSessionValid holds; otherwise it starts a load and returns null, so callers retry or
 * listen on observeSession.
 */
package app.cloud;

import app.subjects.KindredSubject;
import app.subjects.MediaDatabaseHelper;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.sylavo.tfam.api.structure.AwsToken;
import com.sylavo.tfam.api.structure.AwsTokens;

import io.reactivex.rxjava3.core.Observable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.observers.DisposableObserver;

import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class S3ClientSource {
    private final KindredSubject<Session2> sessionSubject = MediaDatabaseHelper.<Session2>subject().build();

    /**
     * Set when a load subscribes and cleared on the first session or on error; while it is set,
     * ensureSession does not start another load.
     */
    private volatile boolean loading;
    /**
     * These fields are volatile because they are written on the io thread and read on whichever
     * thread calls presignUrl or isSessionValid.
     */
    private volatile AmazonS3 s3Client;
    private volatile String bucketName;
    private volatile Date expiration;

    public void ensureSession(Context context) {
        if (!loading) {
            loadSession(context.getApplicationContext())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new DisposableObserver<Session2>() {
                        @Override
                        public void onNext(Session2 session) {
                            // session is emitted via subject
                        }

                        @Override
                        public void onComplete() {
                            dispose();
                        }

                        @Override
                        public void onError(Throwable error) {
                            dispose();
                        }
                    });
        }
    }

    // Returns null and starts loading a session when no valid one is present.
    public String presignUrl(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (isSessionValid()) {
            // The presigned URL expires at the same instant as the session credentials.
            return s3Client.generatePresignedUrl(bucketName, key, expiration).toString();
        }
        ensureSession(context);
        return null;
    }

    public boolean isSessionValid() {
        // All four checks must pass; for example, an expiration 1 ms in the past or an empty
        // bucket name makes this false.
        return s3Client != null && !TextUtils.isEmpty(bucketName) && expiration != null && expiration.getTime() > System.currentTimeMillis();
    }

    public Observable<Session2> observeSession() {
        return sessionSubject;
    }

    protected abstract Observable<Session2> fetchSession(Context context);

    private Observable<Session2> loadSession(Context context) {
        return fetchSession(context)
                .doOnSubscribe(d -> loading = true)
                .doOnNext(this::storeSession)
                .doOnError(error -> loading = false);
    }

    private void storeSession(Session2 session) throws Throwable {
        loading = false;
        s3Client = session.getClient();
        bucketName = session.getBucketName();
        expiration = session.getExpiration();
        sessionSubject.onNext(session);
    }

    /**
     * Holds an S3 client built from temporary session credentials, pinned to the AP_NORTHEAST_1
     * region, together with the bucket name and the expiry taken from the token payload.
     */
    public static class Session2 {
        private AmazonS3Client client;
        private String bucketName;
        private Date expiration;

        Session2(AwsToken awsToken) {
            this.client = new AmazonS3Client(
                    new BasicSessionCredentials(
                            awsToken.getAccessKeyId(),
                            awsToken.getSecretAccessKey(),
                            awsToken.getSessionToken()
                    ));
            client.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
            bucketName = awsToken.getBucketName();
            // The token's expiration is in seconds; a value of 1000 becomes a Date 1,000,000 ms
            // after the epoch.
            expiration = new Date(TimeUnit.SECONDS.toMillis(awsToken.getExpiration()));
        }


        Session2(AwsTokens tokens) {
            this.client = new AmazonS3Client(
                    new BasicSessionCredentials(
                            tokens.getAccessKeyId(),
                            tokens.getSecretAccessKey(),
                            tokens.getSessionToken()
                    ));
            client.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
            // The bucket comes from the video entry of AwsTokens, not from the top level as with
            // AwsToken.
            bucketName = tokens.getVideo().getBucketName();
            expiration = new Date(TimeUnit.SECONDS.toMillis(tokens.getExpiration()));
        }

        AmazonS3Client getClient() {
            return client;
        }

        String getBucketName() {
            return bucketName;
        }

        Date getExpiration() {
            return expiration;
        }
    }
}
