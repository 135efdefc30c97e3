/*
 * Looks for a face among up to 20 random photos from the PhotoContract provider. Each photo is
 * downloaded to the cache, decoded and passed to the Play Services face detector. The first
 * detected face is cropped and saved as a cache JPEG. load wraps this search in a single-emission
 * Observable of Optional<File>, which is absent when no face is found or an error ends the search.
 * The work blocks on downloads, so StickerFragment subscribes to it on the io scheduler.
 */
package com.sylavo.tfam.collage.camera.sticker;

import app.network.Logger;

import app.network.Optional;
import app.network.PrintImageDownloader;
import app.network.StoragePaths;

import com.sylavo.tfam.transfer.PhotoUploadUtils;

import provider.PhotoContract;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import com.google.android.gms.vision.Frame;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class StickerPhotoLoader {
    private final Context context;

    StickerPhotoLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns the first successful crop. It returns null when no candidate works, when the
     * detector is not operational, or when a throwable ends the loop, which is logged below.
     */
    private File pickRandomFace() {
        Bitmap cropped = null;
        try {
            List<String> uris = queryPhotoUris();
            for (String uriStr : uris) {
                // A new download file is made for each candidate and is deleted on every path
                // before the loop moves on or returns.
                final File downloadedCopy = new File(
                        context.getCacheDir(),
                        "download_" + System.currentTimeMillis() + ".jpg");
                PrintImageDownloader.downloadToFile(uriStr, downloadedCopy).blockingSingle();

                // Skip if file doesn't exist or can't be read.
                if (!downloadedCopy.exists() || !downloadedCopy.canRead()) {
                    downloadedCopy.delete();
                    continue;
                }

                // A detector is built for each candidate and released on every exit from this
                // iteration.
                final FaceDetector faceDetector = new FaceDetector
                        .Builder(context)
                        .setTrackingEnabled(false).setMode(1)
                        .build();
                // An unavailable detector ends the whole search, not just this photo.
                if (!faceDetector.isOperational()) {
                    faceDetector.release();
                    downloadedCopy.delete();
                    return null;
                }

                try {
                // The options returned by decodeBounds are reused for the full decode once
                // bounds-only decoding is turned off.
                final BitmapFactory.Options decodeOptions = PhotoUploadUtils.decodeBounds(downloadedCopy);
                decodeOptions.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(downloadedCopy.getAbsolutePath(), decodeOptions);
                downloadedCopy.delete();

                Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                SparseArray<Face> face = faceDetector.detect(frame);
                if (face.size() <= 0) {
                    faceDetector.release();
                    continue;
                }

                // Only the face at index 0 is used.
                Face faceAttr = face.valueAt(0);
                if (faceAttr == null) {
                    faceDetector.release();
                    continue;
                }

                // The detected position can be negative when a face runs past the left or top
                // edge, so it is clamped to 0. The size is clamped to fit inside the bitmap. For
                // example, a 400-wide bitmap with x 350 and face width 100 gives a crop width of
                // min(100, 50), which is 50.
                final int cropX = (int) Math.max(0.0f, faceAttr.getPosition().x);
                final int cropY = (int) Math.max(0.0f, faceAttr.getPosition().y);
                cropped = Bitmap.createBitmap(bitmap,
                        cropX,
                        cropY,
                        Math.min((int) faceAttr.getWidth(), bitmap.getWidth() - cropX),
                        Math.min((int) faceAttr.getHeight(), bitmap.getHeight() - cropY));
                bitmap.recycle();

                final File croppedPhotoFile = new File(
                        context.getCacheDir(),
                        "crop_" + System.currentTimeMillis() + ".jpg");
                if (!StoragePaths.saveAsJpeg(cropped, croppedPhotoFile)) {
                    croppedPhotoFile.delete();
                    faceDetector.release();
                    continue;
                }
                faceDetector.release();
                return croppedPhotoFile;
                } catch (Throwable e) {
                    faceDetector.release();
                    downloadedCopy.delete();
                    throw e;
                }
            }
        } catch (Throwable t) {
            Logger.log(t);
        }
        return null;
    }

    private List<String> queryPhotoUris() {
        List<String> uris = new ArrayList<>();
        Cursor cursor = null;
        try {
            final String[] projections = new String[] {"photo_uri"};
            final String selection = null;
            final String[] selectionArgs = null;
            // The limit rides on the sort clause, giving up to 20 rows in random order when the
            // provider passes the clause through to SQLite.
            final String sortOrder = "RANDOM() LIMIT 20";
            cursor = context.getContentResolver()
                    .query(PhotoContract.CONTENT_URI, projections, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    uris.add(cursor.getString(0));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uris;
    }

    private void emit(Observer<? super Optional<File>> emitter) {
        // unsafeCreate does not call onSubscribe, so this method does it before emitting.
        emitter.onSubscribe(Disposable.empty());
        try {
            // Optional carries the no-face case, since RxJava does not accept null in onNext.
            emitter.onNext(Optional.ofNullable(pickRandomFace()));
            emitter.onComplete();
        } catch (Throwable t) {
            emitter.onError(t);
        }
    }

    Observable<Optional<File>> load() {
        return Observable.<Optional<File>>unsafeCreate(this::emit);
    }
}
