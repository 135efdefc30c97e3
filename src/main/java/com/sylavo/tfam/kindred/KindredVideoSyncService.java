/*
 * Brings the local video table in line with the server in a background job. Each run sends a
 * started broadcast and fetches the deltas since the stored last-synced date. Depending on the
 * reply it applies updates and deletes in one batch, clears the database for a full reload, or
 * skips ahead. It then pages through the server list in both directions until a page reports no
 * further pages, and ends with a finished broadcast. All network and database steps block on the
 * job's worker thread through blockingSingle.
 */
package com.sylavo.tfam.kindred;

import app.network.ApiServiceProvider;
import app.network.AppPreferences;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.core.app.JobIntentService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import contract.VideoContract;

import com.sylavo.tfam.api.structure.Video;
import com.sylavo.tfam.api.structure.VideoDeltas;
import com.sylavo.tfam.api.structure.Videos;
import com.sylavo.tfam.providers.MediaDatabaseHelper;
import com.sylavo.tfam.providers.VideoProvider;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class KindredVideoSyncService extends JobIntentService {
    public static final String startedAction = KindredVideoSyncService.class.getName() + ".action.KINDRED_VIDEO_SYNC_STARTED";
    public static final String finishedAction = KindredVideoSyncService.class.getName() + ".action.KINDRED_VIDEO_SYNC_FINISHED";

    /**
     * All requests use the same job id, so they share one JobIntentService work queue.
     */
    public static void enqueueSync(final Context context) {
        JobIntentService.enqueueWork(context, KindredVideoSyncService.class, 7, new Intent());
    }

    private Observable<Integer> upToDate() {
        return Observable.create(KindredVideoSyncService::emitUpToDate);
    }

    /**
     * Stores the server's date before signalling the reset, so the next run asks for deltas from
     * that point onward.
     */
    private Observable<Integer> resetRequired(final VideoDeltas deltas) {
        AppPreferences.KindredVideoSyncPreferences.setKindredLastVideoSynced(getApplicationContext(), deltas.getLastDate());
        return Observable.create(KindredVideoSyncService::emitResetRequired);
    }

    /**
     * Adds one update per changed video, addressed by its id, followed by one delete per removed
     * id; a null list adds nothing.
     */
    private ArrayList<ContentProviderOperation> buildDeltaOperations(final VideoDeltas deltas) {
        final ArrayList<ContentProviderOperation> updates = new ArrayList<>();
        List<Video> videos = deltas.getUpdates();
        if (videos != null) {
            for (Video video : videos) {
                ContentValues values = toContentValues(video);
                updates.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(VideoContract.CONTENT_URI, video.getVideoId())).withValues(values).build());
            }
        }
        List<Long> deleteIds = deltas.getDeleteIds();
        if (deleteIds != null) {
            for (long id : deleteIds) {
                updates.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(VideoContract.CONTENT_URI, id)).build());
            }
        }
        return updates;
    }

    /**
     * Stores the last date only after the batch succeeds, then emits the number of results; for
     * example, 2 updates and 1 delete emit 3. Any failure becomes -3 and the stored date stays
     * unchanged.
     */
    private Observable<Integer> applyDeltas(final VideoDeltas deltas) {
        return Observable.create((final ObservableEmitter<ContentProviderResult[]> emitter) -> applyDeltasBatch(deltas, emitter))
                .map(results -> saveLastDate(deltas, results))
                .map(KindredVideoSyncService::countResults)
                .onErrorReturn(KindredVideoSyncService::errorToCode);
    }

    private ContentValues[] toContentValuesArray(final List<Video> videos) {
        final List<ContentValues> values = new ArrayList<>();
        for (Video video : videos) {
            values.add(toContentValues(video));
        }
        return values.toArray(new ContentValues[values.size()]);
    }

    private ContentValues toContentValues(final Video video) {
        final ContentValues values = new ContentValues();
        values.put("video_id", video.getVideoId());
        values.put("video_date", video.getVideoDate());
        values.put("feed_content", video.getFeedContent());
        values.put("thumbnail_object_name", video.getThumbnailObjectName());
        values.put("video_object_name", video.getVideoObjectName());
        values.put("reg_date", video.getRegDate());
        values.put("length", video.getLength());
        values.put("tier", video.getTier());
        return values;
    }

    /**
     * Fetches one page bounded by minId or maxId, inserts it and returns its hasNext flag. A
     * request error becomes false, which ends the caller's paging loop.
     */
    private boolean syncPage(final Long minId, final Long maxId) {
        return ApiServiceProvider.getKindredApiService(getApplicationContext())
                .getVideoList(minId, maxId)
                .map(this::insertVideoPage)
                .onErrorReturn(KindredVideoSyncService::errorToFalse)
                .blockingSingle();
    }

    /**
     * Highest stored video_id, or 0 when the table is empty or the query returns no cursor.
     */
    private long getMaxVideoId() {
        final Cursor cur = getContentResolver().query(VideoContract.CONTENT_URI,
                                    new String[]{"video_id"},
                                    null, null,
                                    "video_id DESC");
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    return cur.getLong(0);
                }
            } finally {
                cur.close();
            }
        }
        return 0;
    }

    /**
     * Lowest stored video_id, with the same fallback of 0.
     */
    private long getMinVideoId() {
        final Cursor cur = getContentResolver().query(VideoContract.CONTENT_URI,
                                    new String[]{"video_id"},
                                    null, null,
                                    "video_id");
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    return cur.getLong(0);
                }
            } finally {
                cur.close();
            }
        }
        return 0;
    }

    private static void emitUpToDate(final ObservableEmitter<Integer> emitter) {
        emitter.onNext(-4);
        emitter.onComplete();
    }

    private static void emitResetRequired(final ObservableEmitter<Integer> emitter) {
        emitter.onNext(-5);
        emitter.onComplete();
    }

    /**
     * Runs every operation in a single applyBatch call; any exception is passed to onError instead
     * of being thrown.
     */
    private void applyDeltasBatch(final VideoDeltas deltas, final ObservableEmitter<ContentProviderResult[]> emitter) {
        try {
            emitter.onNext(getContentResolver().applyBatch(VideoProvider.authority, buildDeltaOperations(deltas)));
            emitter.onComplete();
        } catch (Throwable t) {
            emitter.onError(t);
        }
    }

    private ContentProviderResult[] saveLastDate(final VideoDeltas deltas, final ContentProviderResult[] results) {
        AppPreferences.KindredVideoSyncPreferences.setKindredLastVideoSynced(getApplicationContext(), deltas.getLastDate());
        return results;
    }

    private static Integer errorToCode(final Throwable t) { t.printStackTrace(); return -3; }
    private static Boolean errorToFalse(final Throwable t) {
        t.printStackTrace();
        return false;
    }
    private static Optional<VideoDeltas> errorToEmptyOptional(final Throwable t) {
        t.printStackTrace();
        return Optional.empty();
    }

    private static Integer countResults(final ContentProviderResult[] results) {
        return results.length;
    }

    /**
     * Skips the insert for a null or empty list but still returns hasNext, so an empty page can
     * still continue the loop.
     */
    private Boolean insertVideoPage(final Videos page) {
        final List<Video> videos = page.getVideoList();

        if (videos != null && !videos.isEmpty()) {
            getContentResolver().bulkInsert(VideoContract.CONTENT_URI, toContentValuesArray(videos));
        }
        return page.hasNext();
    }

    /**
     * No deltas means up to date, and that includes a failed delta request. When isResult() is
     * true, the server's date is stored and a reset is required. Otherwise the deltas are applied.
     */
    private Observable<Integer> handleDeltas(final Optional<VideoDeltas> result) {
        return result.isPresent() ? (result.get().isResult() ? resetRequired(result.get()) : applyDeltas(result.get())) : upToDate();
    }

    @SuppressWarnings("checkstyle:MagicNumber")
    @Override
    protected void onHandleWork(final Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(startedAction));
        final long lastSynced = AppPreferences.KindredVideoSyncPreferences.getKindredLastVideoSynced(getApplicationContext());
        // Wraps a successful reply in an Optional so that a request failure can travel on as an
        // empty Optional, and handleDeltas then reduces every case to one integer.
        final int result = ApiServiceProvider.getKindredApiService(getApplicationContext())
                .getVideoDeltaList(lastSynced)
                .map(Optional::of)
                .onErrorReturn(KindredVideoSyncService::errorToEmptyOptional)
                .switchMap(this::handleDeltas)
                .blockingSingle();
        // -5: local data must be cleared and loaded again, -4: nothing to sync, -3: the deltas could not be applied
        switch (result) {
            // Clearing leaves the table empty, so the min and max ids read below are 0 and the
            // full load path runs.
            case -5:
                MediaDatabaseHelper.Companion.getInstance(getApplicationContext()).clearAll();
                break;
            case -4:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(finishedAction));
                return;
            case -3:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(finishedAction));
                return;
            default:
                break;
        }

        // When rows exist, the first loop fetches pages above the current maximum and the second
        // fetches pages below the current minimum. Each loop re-reads its bound after every
        // insert. For example, with a maximum of 120 the first call is syncPage(120, null), and
        // the next call uses whatever maximum that page produced.
        if (getMinVideoId() > 0 || getMaxVideoId() > 0) {
            while (true) {
                final long maxVideoId = getMaxVideoId();
                if (maxVideoId <= 0 || !syncPage(maxVideoId, null)) {
                    break;
                }
            }
            while (true) {
                final long minVideoId = getMinVideoId();
                if (minVideoId <= 0 || !syncPage(null, minVideoId)) {
                    break;
                }
            }
        } else {
            // Starting from an empty table, the first call has no bound; each later call uses the
            // lowest id loaded so far, and loading continues while pages report more.
            Long nextMinVideoId;
            do {
                final long minVideoId = getMinVideoId();
                nextMinVideoId = minVideoId > 0 ? minVideoId : null;
            } while (syncPage(null, nextMinVideoId));
        }
        // The -4 and -3 early returns send this broadcast too, so each of those paths ends the
        // spinner that the started broadcast switched on.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(finishedAction));
    }
}
