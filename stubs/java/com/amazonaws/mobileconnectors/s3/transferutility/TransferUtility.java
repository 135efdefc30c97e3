// Stand-in for the AWS Mobile SDK for Android (no registry here serves it): S3 uploads and
// downloads on one background thread, through the given (stand-in) AmazonS3 client. An upload is a
// putObject; a download reads a presigned GET URL into the file. Listeners are called on that
// thread: IN_PROGRESS, progress..., then COMPLETED, or onError and then FAILED; a download cancelled
// before it ends gets CANCELED instead.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "s3-transfer");
        thread.setDaemon(true);
        return thread;
    });

    private static final Set<Integer> CANCELED = ConcurrentHashMap.newKeySet();

    private final AmazonS3 s3;

    /**
     * The context is ignored here, whereas the SDK's TransferUtility keeps its transfer records
     * through it.
     */
    public TransferUtility(AmazonS3 s3, Context context) {
        this.s3 = s3;
    }

    public TransferObserver upload(String bucket, String key, File file, ObjectMetadata metadata) {
        TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
        EXECUTOR.execute(() -> {
            observer.changeState(TransferState.IN_PROGRESS);
            long total = file.length();
            long[] sent = {0};
            try {
                PutObjectRequest request = new PutObjectRequest(bucket, key, file);
                request.setMetadata(metadata);
                request.setGeneralProgressListener(event ->
                        observer.progress(sent[0] += event.getBytesTransferred(), total));
                s3.putObject(request);
                observer.changeState(TransferState.COMPLETED);
            } catch (Exception e) {
                observer.fail(e);
            }
        });
        return observer;
    }

    /**
     * Reads the object through a presigned GET URL, not through a getObject call as the SDK does.
     */
    public TransferObserver download(String bucket, String key, File file) {
        TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
        EXECUTOR.execute(() -> {
            observer.changeState(TransferState.IN_PROGRESS);
            try {
                Date expiration = new Date(System.currentTimeMillis() + 15 * 60 * 1000);
                HttpURLConnection connection = (HttpURLConnection)
                        s3.generatePresignedUrl(bucket, key, expiration).openConnection();
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IllegalStateException("S3 GET " + key + " answered " + code);
                }
                long total = connection.getContentLengthLong();
                long received = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (CANCELED.contains(observer.getId())) {
                            observer.changeState(TransferState.CANCELED);
                            return;
                        }
                        out.write(buffer, 0, n);
                        observer.progress(received += n, total);
                    }
                }
                connection.disconnect();
                observer.changeState(TransferState.COMPLETED);
            } catch (Exception e) {
                observer.fail(e);
            }
        });
        return observer;
    }

    /**
     * Only downloads check this set, so a cancelled upload still runs to its end; the SDK's cancel
     * also stops uploads.
     */
    public boolean cancel(int id) {
        return CANCELED.add(id);
    }
}
