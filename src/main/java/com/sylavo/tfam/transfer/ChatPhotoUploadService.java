/*
 * Uploads a batch of images to S3 on the IntentService worker thread and reports each item's
 * status through UploadNotifier, keyed by the integer ids of the map passed to createIntent. Each
 * item is first marked 0, then one blocking call loads the user and AWS tokens; if that fails, or
 * the chat reg date or the upload directory is missing, every item is marked 2 and handling stops.
 * Each image is next compressed into the upload directory, after which one S3 transfer per
 * compressed copy is started and the thread waits on a CountDownLatch until each transfer has
 * counted down once. When the album flag is "1" it then starts PhotoSyncService.
 */
package com.sylavo.tfam.transfer;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.sylavo.tfam.api.structure.AwsTokens;
import com.sylavo.tfam.api.structure.Me;
import app.network.ApiClientProvider;
import app.network.CacheKeys;
import com.sylavo.tfam.sync.PhotoSyncService;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.core.Single;

public class ChatPhotoUploadService extends IntentService {

    /**
     * The string names the worker thread that runs onHandleIntent.
     */
    public ChatPhotoUploadService() {
        //noinspection deprecation
        super("ChatImageUploadService");
    }

    /**
     * uris maps caller-chosen ids to image Uris, and those ids come back in every status update.
     * isAlbum is passed unchanged to UploadNotifier and the S3 metadata, and is only ever compared
     * with "1", so any other value, null included, skips the wait and the sync at the end of
     * onHandleIntent.
     */
    public static Intent createIntent(Context context, HashMap<Integer, Uri> uris, String isAlbum) {
        return new Intent(context, ChatPhotoUploadService.class)
                .putExtra("fileUri", uris)
                .putExtra("putAlbum", isAlbum);
    }

    /**
     * Deferred, so both API calls are made at subscription. The combiner needs both a Me and
     * an AwsTokens to build one session.
     */
    private Single<UploadSession> loadSession(final Context context) {
        // If either request fails, zip fails the whole Single, so blockingGet in onHandleIntent
        // throws and every item is marked 2.
        return Single.defer(() -> Single.zip(
                        ApiClientProvider.getApiService(context).getMe(),
                        ApiClientProvider.getApiService(context).getAwsTokens(1),
                        (Me me, AwsTokens tokens) -> new UploadSession(tokens, me.getUser().getUserId(), me.getUser().getFamilyId())));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent carries no batch, so there is nothing to report or upload.
        if (intent == null) {
            return;
        }
        final HashMap<Integer, Uri> fileUris = (HashMap<Integer, Uri>) intent.getSerializableExtra("fileUri");
        final String isAlbumx = intent.getStringExtra("putAlbum");
        // Status 0 goes to each item with a non-null Uri before any network call is made.
        for (final Integer id : fileUris.keySet()) {
            Uri fileUri = fileUris.get(id);
            if (fileUri != null) {
                UploadNotifier.updateStatus(this, id, fileUri, 0, isAlbumx);
            }
        }

        final UploadSession session;
        try {
            // Blocks this worker thread until both requests finish or one of them fails.
            session = loadSession(this).blockingGet();
        } catch (Exception ex) {
            for (final Integer id : fileUris.keySet()) {
                Uri fileUri = fileUris.get(id);
                UploadNotifier.updateStatus(this, id, fileUri, 2, isAlbumx);
            }
            return;
        }

        // The ids are turned into strings once, because the cache key, the S3 path and the
        // metadata all take them as strings.
        final String userId = String.valueOf(session.userId);
        final String familyId = String.valueOf(session.familyId);
        final AwsTokens awsTokens = session.tokens;
        final String s3BucketName = awsTokens.getChat().getBucketName();
        // One upload id is shared by every file of this batch and is written into each file's
        // metadata together with the batch size.
        final String uploadId = TransferSession.createSessionId();
        final BigDecimal regDate = awsTokens.getChat().getRegDate();
        // regDate is the base of the per-file value regDate.add(pad) built in the upload loop;
        // without it no metadata can be built, so all items are marked 2.
        if (regDate == null) {
            for (final Integer id : fileUris.keySet()) {
                final Uri fileUri = fileUris.get(id);
                UploadNotifier.updateStatus(this, id, fileUri, 2, isAlbumx);
            }
            return;
        }
        final File cacheDir = PhotoUploadUtils.getUploadDirectory(getApplicationContext());
        // Compressed copies are written into this directory. Without it every item gets status 2.
        if (cacheDir == null) {
            for (final Integer id : fileUris.keySet()) {
                final Uri fileUri = fileUris.get(id);
                UploadNotifier.updateStatus(this, id, fileUri, 2, isAlbumx);
            }
            return;
        }

        // Compress files first.
        Cursor cursor = null;
        // One cursor variable serves the whole loop; the finally block closes it after each item,
        // including items left early by continue.
        final List<PendingUpload> pendingUploads = new ArrayList<>();
        for (final Integer id : fileUris.keySet()) {
            final Uri fileUri = fileUris.get(id);
            try {
                final String path;
                long dateTaken = 0;
                // A Uri whose path names an existing file is read directly with no date taken; any
                // other Uri is looked up in MediaStore, where column 0 is DATA (the file path) and
                // column 1 is DATE_TAKEN.
                if (new File(fileUri.getPath()).exists()) {
                    path = fileUri.getPath();
                } else {
                    cursor = getContentResolver().query(
                            fileUri,
                            new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN},
                            null, null, null);
                    // A failed query or an empty result marks only this item 3 and moves on to the
                    // next one.
                    if (cursor == null || !cursor.moveToFirst()) {
                        UploadNotifier.updateStatus(this, id, fileUri, 3, isAlbumx);
                        continue;
                    }
                    path = cursor.getString(0);
                    dateTaken = cursor.getLong(1);
                }

                File original = new File(path);
                PhotoUploadUtils.ExifLocation meta = PhotoUploadUtils.getExifLocation(this, original);
                double[] location = meta != null ? meta.getCoordinates() : null;
                // Items read directly, and any MediaStore row with a DATE_TAKEN below 1, fall back
                // to the current time in milliseconds.
                if (dateTaken < 1) {
                    dateTaken = System.currentTimeMillis();
                }
                // fileName is built from the user id, the date taken and the original name, and is
                // used both in the S3 key and in the metadata.
                String fileName = CacheKeys.buildCacheKey(userId, dateTaken, original.getName());

                // The bitmap is written through compressBitmap to a new path under cacheDir and
                // recycled right away, so only one decoded image is held at a time.
                Bitmap bitmap = PhotoUploadUtils.decodeBitmap(new File(path));
                File outputFile = PhotoUploadUtils.compressBitmap(bitmap, new File(PhotoUploadUtils.createUploadPhotoPath(cacheDir)), 95);
                bitmap.recycle();
                pendingUploads.add(new PendingUpload(id, fileUri, outputFile, fileName, dateTaken, location));
            } catch (IOException ex) {
                UploadNotifier.updateStatus(this, id, fileUri, 4, isAlbumx);
                return;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Now upload.

        final CountDownLatch uploadLatch = new CountDownLatch(pendingUploads.size());
        // One TransferUtility built from these tokens carries every upload of the batch.
        final TransferUtility transferUtility = PhotoUploadUtils.createS3TransferUtility(getApplicationContext(), awsTokens);
        int currentIncrement = 0;
        for (final PendingUpload pendingUpload : pendingUploads) {
            final int key = pendingUpload.key;
            final Uri uri = pendingUpload.uri;
            final File uploadFile = pendingUpload.file;
            // The metadata takes the date in whole seconds, e.g. 12345 ms becomes 12 s.
            final long takenInSeconds = TimeUnit.MILLISECONDS.toSeconds(pendingUpload.dateTaken);
            final String fileName = pendingUpload.fileName;
            // Each file adds its index times 0.001 to regDate, so the values differ within the
            // batch: with regDate 100, the third file gets 100.002. Items skipped earlier take no
            // index.
            final BigDecimal pad = BigDecimal.valueOf(((double) currentIncrement) * .001);
            final BitmapFactory.Options options = PhotoUploadUtils.decodeBounds(uploadFile);
            final String displayName = PhotoUploadUtils.getContentType(this, uploadFile);
            final Double lat;
            final Double lng;
            // location holds latitude at index 0 and longitude at index 1 when EXIF coordinates
            // were found; otherwise both stay null.
            if (pendingUpload.location != null) {
                lat = pendingUpload.location[0];
                lng = pendingUpload.location[1];
            } else {
                lat = null;
                lng = null;
            }
            final ObjectMetadata objectMetadata = PhotoUploadUtils.createS3ObjectMetadata(
                    userId, familyId, options, takenInSeconds, fileName, uploadId, regDate.add(pad).toPlainString(), isAlbumx
                    , pendingUploads.size(), awsTokens.getState(), displayName, lat, lng, false
            );
            String keyName = PhotoUploadUtils.createS3FilePath(awsTokens.getChat().getPrefix(), familyId, fileName);
            // upload returns at once and results arrive later on the listener, which is why the
            // thread blocks on the latch after this loop.
            TransferObserver transferObserver = transferUtility.upload(s3BucketName, keyName, uploadFile, objectMetadata);
            transferObserver.setTransferListener(new TransferListener() {
                // Each listener has its own flag, so the once-only rule applies per file rather
                // than per batch.
                private final AtomicBoolean counted = new AtomicBoolean(false);

                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED and FAILED are handled; both report a status (1 or 5), count
                    // this file down and delete its compressed copy, while every other state is
                    // ignored.
                    switch (state) {
                        case COMPLETED:
                            UploadNotifier.updateStatus(getApplicationContext(), key, uri, 1, isAlbumx);
                            countDownOnce();
                            if (uploadFile.exists()) {
                                //noinspection ResultOfMethodCallIgnored
                                uploadFile.delete();
                            }
                            break;
                        case FAILED:
                            UploadNotifier.updateStatus(getApplicationContext(), key, uri, 5, isAlbumx);
                            countDownOnce();
                            if (uploadFile.exists()) {
                                //noinspection ResultOfMethodCallIgnored
                                uploadFile.delete();
                            }
                            break;
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                }

                @Override
                public void onError(int id, Exception e) {
                    // onError reports status 5 and counts down but leaves the compressed copy in
                    // place.
                    UploadNotifier.updateStatus(getApplicationContext(), key, uri, 5, isAlbumx);
                    countDownOnce();
                }

                // The SDK reports a failure through onError and then FAILED; the file counts once.
                private void countDownOnce() {
                    if (counted.compareAndSet(false, true)) {
                        uploadLatch.countDown();
                    }
                }
            });
            currentIncrement++;
        }

        try {
            // The latch was sized to the compressed files; await has no timeout and returns once
            // each listener has counted down, or at once if no file was compressed.
            uploadLatch.await();
            // Only album batches pause for three seconds after all uploads have reported.
            if("1".equals(isAlbumx)) {
                Thread.sleep(3000);
            }
        } catch (InterruptedException e) {
            // An interrupt only prints the trace; the album sync below still starts.
            e.printStackTrace();
        }
        if("1".equals(isAlbumx)) {
            PhotoSyncService.start(this);
        }
    }

    /**
     * Combines the tokens with the user and family ids from one zip of the two API calls.
     */
    private static final class UploadSession {

        public AwsTokens tokens;
        public int userId;
        public int familyId;

        public UploadSession(AwsTokens tokens, int userId, int familyId) {
            this.tokens = tokens;
            this.userId = userId;
            this.familyId = familyId;
        }
    }

    /**
     * One compressed image ready to upload: key is the caller's map id, file is the compressed
     * copy, and location is null when no EXIF coordinates were found.
     */
    private static final class PendingUpload {
        public int key;
        public long dateTaken;
        public Uri uri;
        public String fileName;
        public File file;
        double[] location;

        public PendingUpload(int key, Uri uri, File file, String fileName, long dateTaken, double[] location) {
            this.key = key;
            this.dateTaken = dateTaken;
            this.uri = uri;
            this.fileName = fileName;
            this.file = file;
            this.location = location;
        }
    }
}
