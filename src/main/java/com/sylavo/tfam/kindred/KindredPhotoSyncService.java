/*
 * Runs as a background job that brings the local photo table in line with the server. onHandleWork
 * broadcasts the start and requests a delta list for the last sync date held in preferences.
 * handleDeltaResult turns the reply into a status: -4 for no result, -5 for a reset, -3 for a
 * failed batch, or otherwise the number of applied batch results. On -4 or -3 the job broadcasts
 * the finish and stops. Otherwise, after clearing the database on -5, it pages through the photo
 * list with blocking fetchPhotoPage calls, which insert rows until the server reports no further
 * page. The finish broadcast is then sent.
 */
package com.sylavo.tfam.kindred;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylavo.tfam.api.structure.Photo;
import com.sylavo.tfam.api.structure.PhotoDeltas;
import com.sylavo.tfam.api.structure.Photos;
import com.sylavo.tfam.providers.MediaDatabaseHelper;
import com.sylavo.tfam.providers.PhotoProvider;

import app.network.ApiServiceProvider;
import app.network.AppPreferences;
import java.util.Optional;
import provider.PhotoContract;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class KindredPhotoSyncService extends JobIntentService {
    /**
     * Both action names are prefixed with the class name. KindredPhotoFragment filters on these
     * exact strings.
     */
    public static final String syncStartedAction = KindredPhotoSyncService.class.getName() + ".action.KINDRED_PHOTO_SYNC_STARTED";
    public static final String syncFinishedAction = KindredPhotoSyncService.class.getName() + ".action.KINDRED_PHOTO_SYNC_FINISHED";

    /**
     * Fallback for a failed page request in fetchPhotoPage. Returning false ends whichever paging
     * loop made the call.
     */
    private static Boolean logAndReturnFalse(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        return Boolean.FALSE;
    }

    /**
     * Turns a failed delta request into an empty Optional, which handleDeltaResult maps to -4, so
     * the job ends without paging.
     */
    private static Optional<PhotoDeltas> logAndReturnEmptyResult(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        return Optional.empty();
    }

    public static void enqueueSync(Context context) {
        // The empty Intent is enough because onHandleWork reads nothing from it. Job id 6 must
        // stay the same for every enqueue of this service class.
        JobIntentService.enqueueWork(context, KindredPhotoSyncService.class, 6, new Intent());
    }

    private Observable<Integer> createNoChangeSource() {
        return Observable.create(emitter -> emitNoChangeStatus(emitter));
    }

    private Observable<Integer> createResetSource() {
        return Observable.create(emitter -> emitResetStatus(emitter));
    }

    /**
     * Builds the update operations first and the delete operations after them, each addressed to
     * the row URI with its photo id appended. A null list is skipped. For example, two updated
     * photos and one deleted id give three operations.
     */
    private ArrayList<ContentProviderOperation> buildBatchOperations(PhotoDeltas deltaset) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        List<Photo> updatedList = deltaset.getUpdatePhotos();
        if (updatedList != null) {
            for (Photo photo : updatedList) {
                operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(PhotoContract.CONTENT_URI, photo.getPhotoId())).withValues(toContentValues(photo)).build());
            }
        }
        List<Long> deletedIds = deltaset.getDeleteIds();
        if (deletedIds != null) {
            for (Long id : deletedIds) {
                operations.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(PhotoContract.CONTENT_URI, id.longValue())).build());
            }
        }
        return operations;
    }

    /**
     * Applies the batch, then stores the delta set's last date, then emits the result count. An
     * exception from the batch skips both maps and becomes -3, so the stored sync date only moves
     * forward when the batch succeeds. A delta set with no operations gives a count of 0, and
     * paging still follows.
     */
    private Observable<Integer> applyDeltas(final PhotoDeltas deltaset) {
        return Observable.<ContentProviderResult[]>create(emitter -> emitBatchResult(deltaset, emitter))
                .map(results -> saveLastSyncDate(deltaset, results))
                .map(results -> countResults(results))
                .onErrorReturn(throwable -> logAndReturnErrorCode(throwable));
    }

    private ContentValues[] toContentValuesArray(List<Photo> photos) {
        List<ContentValues> valueList = new ArrayList<>();
        for (Photo photo : photos) {
            valueList.add(toContentValues(photo));
        }
        return valueList.toArray(new ContentValues[valueList.size()]);
    }

    /**
     * Maps one Photo to the column layout used for both bulk inserts and updates. Booleans are
     * stored as 1 or 0, and upload_status is always 1. photo_hash is only put when it is
     * non-empty, so an update never overwrites a stored hash with an empty one.
     */
    private ContentValues toContentValues(Photo photo) {
        ContentValues values = new ContentValues();
        values.put("photo_id", photo.getPhotoId());
        values.put("user_id", photo.getUserId());
        values.put("family_id", photo.getFamilyId());
        values.put("fav", photo.isFavorite() ? 1 : 0);
        values.put("photo_uri", photo.getPhotoUrl());
        values.put("width", photo.getWidth());
        values.put("height", photo.getHeight());
        values.put("is_active", photo.isActive() ? 1 : 0);
        values.put("photo_date", photo.getPhotoDate());
        values.put("reg_date", photo.getRegDate());
        values.put("session_id", photo.getSessionId());
        values.put("feed_content", photo.getFeedContent());
        values.put("upload_status", 1);
        if (!TextUtils.isEmpty(photo.getPhotoHash())) {
            values.put("photo_hash", photo.getPhotoHash());
        }
        return values;
    }

    /**
     * Blocks on the worker thread until one page has been inserted. It returns the page's hasNext
     * flag, or false on any error, and that value drives the do-while loops in onHandleWork.
     */
    private boolean fetchPhotoPage(Long nextPhotoId, Long prevPhotoId) {
        return ApiServiceProvider.getKindredApiService(getApplicationContext()).getPhotoList(nextPhotoId, prevPhotoId)
                .map(photos -> insertPhotoPage(photos))
                .onErrorReturn(throwable -> logAndReturnFalse(throwable))
                .blockingSingle();
    }

    private long getMaxPhotoId() {
        long photoId = 0;
        // Sorting by photo_id descending puts the highest id in the first row. The result is 0
        // when the table is empty or the query returns no cursor.
        Cursor cursor = getContentResolver().query(PhotoContract.CONTENT_URI, new String[]{"photo_id"}, null, null, "photo_id desc");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    photoId = cursor.getLong(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return photoId;
    }

    private long getMinPhotoId() {
        long photoId = 0;
        // Ascending sort puts the lowest photo_id first. An empty table or a null cursor gives 0.
        Cursor cursor = getContentResolver().query(PhotoContract.CONTENT_URI, new String[]{"photo_id"}, null, null, "photo_id");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    photoId = cursor.getLong(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return photoId;
    }

    private static void emitNoChangeStatus(ObservableEmitter<Integer> e) throws Throwable {
        e.onNext(-4);
        e.onComplete();
    }

    private static void emitResetStatus(ObservableEmitter<Integer> e) throws Throwable {
        e.onNext(-5);
        e.onComplete();
    }

    private void emitBatchResult(PhotoDeltas deltaset, ObservableEmitter<ContentProviderResult[]> e) throws Throwable {
        try {
            // All operations go to the provider in one applyBatch call. Any exception is routed to
            // onError so that applyDeltas can map it to -3.
            e.onNext(getContentResolver().applyBatch(PhotoProvider.authority, buildBatchOperations(deltaset)));
            e.onComplete();
        } catch (Throwable throwable) {
            e.onError(throwable);
        }
    }

    private ContentProviderResult[] saveLastSyncDate(PhotoDeltas deltaset, ContentProviderResult[] contentProviderResults) throws Throwable {
        // Runs only after applyBatch has succeeded, because it sits downstream of the emitter in
        // applyDeltas.
        AppPreferences.KindredPhotoSyncPreferences.setKindredLastPhotoSynced(getApplicationContext(), deltaset.getLastDate());
        return contentProviderResults;
    }

    private static Integer countResults(ContentProviderResult[] contentProviderResults) throws Throwable {
        return contentProviderResults.length;
    }

    private static Integer logAndReturnErrorCode(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        return -3;
    }

    private Boolean insertPhotoPage(Photos photos) throws Throwable {
        List<Photo> items = photos.getPhotoList();
        if (items != null && !items.isEmpty()) {
            // An empty or null page inserts nothing, but its hasNext flag is still returned so
            // paging can continue.
            getContentResolver().bulkInsert(PhotoContract.CONTENT_URI, toContentValuesArray(items));
        }
        return photos.hasNext();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Sent before any network work, so an observing fragment shows its spinner for the whole
        // run.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(syncStartedAction));
        long lastSyncDate = AppPreferences.KindredPhotoSyncPreferences.getKindredLastPhotoSynced(getApplicationContext());
        // A network failure becomes an empty Optional rather than an error. switchMap then
        // replaces the reply with the status observable chosen by handleDeltaResult, and
        // blockingSingle waits for its one status value.
        int code = ApiServiceProvider.getKindredApiService(getApplicationContext()).getPhotoDeltaList(lastSyncDate)
                .map(Optional::of)
                .onErrorReturn(throwable -> logAndReturnEmptyResult(throwable))
                .switchMap(result -> handleDeltaResult(result))
                .blockingSingle();
        // -5: local photos are cleared and fetched again, -4: no delta list, -3: applying the deltas failed
        switch (code) {
            case -5:
                // After the clear, both id lookups return 0, so execution falls through to the
                // else branch and the whole list is fetched again from the start.
                MediaDatabaseHelper.Companion.getInstance(getApplicationContext()).clearAll();
                break;
            case -4:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(syncFinishedAction));
                return;
            case -3:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(syncFinishedAction));
                return;
        }
        // When rows exist, the first loop pages forward from the current highest id and the second
        // pages backward from the current lowest id. Each pass re-reads the edge after inserting,
        // so the next request starts from the rows just added. Either loop ends when a page
        // reports no next page or a request fails.
        if (getMinPhotoId() > 0 || getMaxPhotoId() > 0) {
            long maxPhotoId;
            do {
                maxPhotoId = getMaxPhotoId();
                // Stops the forward loop if the table has been emptied meanwhile, rather than
                // requesting with an id of 0.
                if (maxPhotoId <= 0) {
                    break;
                }
            } while (fetchPhotoPage(maxPhotoId, null));
            long minPhotoId;
            do {
                minPhotoId = getMinPhotoId();
            } while (minPhotoId > 0 && fetchPhotoPage(null, minPhotoId));
        } else {
            // With an empty table, the first request passes null as the previous id. Each later
            // request passes the lowest id inserted so far, so the pages walk backward until
            // hasNext is false or a request fails.
            Long latestId;
            do {
                long minId = getMinPhotoId();
                latestId = minId;
                if (minId <= 0) {
                    latestId = null;
                }
            } while (fetchPhotoPage(null, latestId));
        }
        // Reached after paging on any status other than -4 and -3, which have already broadcast
        // the finish and returned.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(syncFinishedAction));
    }

    private Observable<Integer> handleDeltaResult(Optional<PhotoDeltas> deltalist) throws Throwable {
        // The checks run in this order: a missing result gives -4, isResult() stores the server's
        // date and gives -5 without applying the deltas, and otherwise the deltas are applied.
        if (!deltalist.isPresent()) {
            return createNoChangeSource();
        }
        if (deltalist.get().isResult()) {
            AppPreferences.KindredPhotoSyncPreferences.setKindredLastPhotoSynced(getApplicationContext(), deltalist.get().getLastDate());
            return createResetSource();
        }
        // Emits the number of applied operations, which is 0 or more, or -3 if the batch failed.
        return applyDeltas(deltalist.get());
    }
}
