/*
 * Serves video rows of the media database through content URIs, following the same pattern as
 * PhotoProvider with match codes in the 2000 range. The paths cover the videos table, single
 * videos by video_id, the month grouping table and the month album table. query accepts every
 * matched path, while writes touch only "videos", and notifyChanges signals both the videos URI
 * and MediaProvider's URI. Unlike PhotoProvider, insert always adds a new row, and bulkInsert
 * sends no notification of its own after the commit.
 */
package com.sylavo.tfam.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public class VideoProvider extends ContentProvider {

    public static String authority = "com.sylavo.tfam.videos";
    public static final Uri contentUri = Uri.parse("content://" + authority + "/videos");
    
    private static final int VIDEOS = 2000;
    private static final int VIDEO_ID = 2001;
    private static final int VIDEOS_MONTH_GROUP = 2002;
    private static final int VIDEOS_MONTH_GROUP_ID = 2003;
    private static final int VIDEOS_MONTH_ALBUM = 2004;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI(authority, "videos", VIDEOS);
        // "#" matches only numeric segments, so "videos/month_group" keeps its own code. An
        // unmatched path throws IllegalArgumentException in every operation.
        uriMatcher.addURI(authority, "videos/#", VIDEO_ID);
        uriMatcher.addURI(authority, "videos/month_group", VIDEOS_MONTH_GROUP);
        uriMatcher.addURI(authority, "videos/month_group/#", VIDEOS_MONTH_GROUP_ID);
        uriMatcher.addURI(authority, "videos/videos_month_album", VIDEOS_MONTH_ALBUM);
    }

    /**
     * onCreate takes this from the same MediaDatabaseHelper.Companion.getInstance call that
     * PhotoProvider uses.
     */
    private MediaDatabaseHelper dbHelper;

    public VideoProvider() {
    }

    /**
     * With selection "is_favorite=1", idKey "video_id" and id 9 the result is "(is_favorite=1) AND
     * video_id=9". A null or empty selection gives just "video_id=9".
     */
    private String appendIdSelection(String selection, String idKey, long id) {
        StringBuilder newSelection = new StringBuilder();
        if (!TextUtils.isEmpty(selection)) {
            newSelection.append("(");
            newSelection.append(selection);
            newSelection.append(") AND ");
        }
        newSelection.append(idKey);
        newSelection.append("=");
        newSelection.append(id);
        return newSelection.toString();
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The insert, update and delete calls dispatched by super.applyBatch use this same
        // database, so they join this transaction. An exception from any operation skips
        // setTransactionSuccessful, and endTransaction rolls back every operation in the batch.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] result = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Each insert made by super.bulkInsert notifies on its own, and nothing further is
        // signalled after the commit. Returning inside the try still runs endTransaction, which
        // commits because setTransactionSuccessful came first.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int numInserted = super.bulkInsert(uri, values);
            db.setTransactionSuccessful();
            return numInserted;
        } finally {
            db.endTransaction();
        }
    }

    private void notifyChanges() {
        if (getContext() != null) {
            // The base videos URI is signalled whatever URI was written, and the false argument
            // requests no network sync.
            getContext().getContentResolver().notifyChange(contentUri, null, false);
            getContext().getContentResolver().notifyChange(MediaProvider.Companion.getContentUri(), null, false);
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int rowsDeleted = 0;
        switch (uriMatcher.match(uri)) {
            case VIDEOS:
                // A null where on the bare URI deletes every video row.
                rowsDeleted = dbHelper.getWritableDatabase().delete("videos", where, whereArgs);
                break;

            case VIDEO_ID:
                // For example, ".../videos/9" with a null where deletes only the row where
                // video_id=9.
                long videoId = ContentUris.parseId(uri);
                where = appendIdSelection(where, "video_id", videoId);
                rowsDeleted = dbHelper.getWritableDatabase().delete("videos", where, whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // This runs even when no row was deleted.
        notifyChanges();
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case VIDEOS:
                // This is a plain insert with no lookup on video_id, and the returned URI holds
                // the SQLite row id.
                long id = dbHelper.getWritableDatabase().insert("videos", null, values);

                // -1 means the insert failed. The method then returns null and sends no
                // notification.
                if (id < 0) {
                    return null;
                }
                notifyChanges();
                return ContentUris.withAppendedId(uri, id);

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        if (getContext() != null) {
            dbHelper = MediaDatabaseHelper.Companion.getInstance(getContext());
        }
        // This is false when no context was available to build the helper.
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case VIDEOS:
                builder.setTables("videos");
                break;

            case VIDEO_ID:
                builder.setTables("videos");
                // SQLiteQueryBuilder ANDs this video_id filter with the caller's selection.
                builder.appendWhere("video_id=" + ContentUris.parseId(uri));
                break;

            case VIDEOS_MONTH_GROUP:
                builder.setTables("videos_month_grouping");
                break;

            case VIDEOS_MONTH_GROUP_ID:
                builder.setTables("videos_month_grouping");
                // Grouping rows for one video are filtered on video_id in the same way.
                builder.appendWhere("video_id=" + ContentUris.parseId(uri));
                break;

            case VIDEOS_MONTH_ALBUM:
                builder.setTables("videos_month_album");
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The cursor watches the queried URI, while writes signal only contentUri and
        // MediaProvider's URI.
        Cursor cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int rowsUpdated = 0;
        // Only single-video URIs can be updated. The bare videos URI and the grouping URIs throw
        // IllegalArgumentException.
        switch (uriMatcher.match(uri)) {
            case VIDEO_ID:
                long videoId = ContentUris.parseId(uri);
                selection = appendIdSelection(selection, "video_id", videoId);
                rowsUpdated = dbHelper.getWritableDatabase().update("videos", values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // This runs even when no row matched.
        notifyChanges();
        return rowsUpdated;
    }
}
