/*
 * Serves photo rows of the media database through content URIs. The UriMatcher turns each path
 * into a code, and query, insert, update and delete switch on that code to pick a table, adding a
 * photo_id filter for paths ending in a number. Writes touch only the "photos" table, while query
 * can also read the month grouping and month album tables. Writes that return normally, apart from
 * a failed insert, call notifyChanges, which signals both this provider's base URI and
 * MediaProvider's. applyBatch and bulkInsert wrap the framework's per-operation dispatch in a
 * single transaction.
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

public class PhotoProvider extends ContentProvider {

    public static String authority = "com.sylavo.tfam.photos";
    /**
     * This is the base "photos" URI and also the URI that notifyChanges always signals.
     */
    public static final Uri contentUri = Uri.parse("content://" + authority + "/photos");

    /**
     * The match codes lie in the 1000 range, and VideoProvider uses the 2000 range.
     */
    private static final int PHOTOS = 1000;
    private static final int PHOTO_ID = 1001;
    private static final int PHOTOS_MONTH_GROUP = 1002;
    private static final int PHOTOS_MONTH_GROUP_ID = 1003;
    private static final int FAVORITE_PHOTOS_MONTH_GROUP = 1004;
    private static final int FAVORITE_PHOTOS_MONTH_GROUP_ID = 1005;
    private static final int PHOTOS_MONTH_ALBUM = 1006;
    private static final int FAVORITE_PHOTOS_MONTH_ALBUM = 1007;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(authority, "photos", PHOTOS);
        // "#" matches only numeric segments, so "photos/month_group" below gets its own code. A
        // path like "photos/abc" matches nothing, and each operation throws
        // IllegalArgumentException for it.
        uriMatcher.addURI(authority, "photos/#", PHOTO_ID);
        uriMatcher.addURI(authority, "photos/month_group", PHOTOS_MONTH_GROUP);
        uriMatcher.addURI(authority, "photos/month_group/#", PHOTOS_MONTH_GROUP_ID);
        uriMatcher.addURI(authority, "photos/favorite_month_group", FAVORITE_PHOTOS_MONTH_GROUP);
        uriMatcher.addURI(authority, "photos/favorite_month_group/#", FAVORITE_PHOTOS_MONTH_GROUP_ID);
        uriMatcher.addURI(authority, "photos/photos_month_album", PHOTOS_MONTH_ALBUM);
        uriMatcher.addURI(authority, "photos/favorite_photos_month_album", FAVORITE_PHOTOS_MONTH_ALBUM);
    }

    /**
     * onCreate assigns this from MediaDatabaseHelper.Companion.getInstance, the same call
     * VideoProvider makes.
     */
    private MediaDatabaseHelper dbHelper;

    public PhotoProvider() {
    }

    /**
     * Adds an id equality to an optional caller selection. With selection "is_favorite=1", idKey
     * "photo_id" and id 42 the result is "(is_favorite=1) AND photo_id=42". A null or empty
     * selection gives just "photo_id=42".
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
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // super.applyBatch calls this provider's insert, update and delete once per operation.
        // They use the writable database from the same helper, so they join this transaction. If
        // any operation throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the whole batch, but notifications already sent by earlier operations are not withdrawn.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        int numInserted;
        try {
            // super.bulkInsert calls insert once per ContentValues, and each of those calls
            // already runs notifyChanges. The extra call after endTransaction signals once more
            // after the commit.
            numInserted = super.bulkInsert(uri, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChanges();
        return numInserted;
    }

    private void notifyChanges() {
        if (getContext() != null) {
            // The base photos URI is signalled whatever URI was actually written, and the false
            // argument requests no network sync.
            getContext().getContentResolver().notifyChange(contentUri, null, false);
            getContext().getContentResolver().notifyChange(MediaProvider.Companion.getContentUri(), null, false);
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int rowsDeleted = 0;
        switch (uriMatcher.match(uri)) {
            case PHOTOS:
                // The bare photos URI passes where through unchanged, so a null where deletes
                // every row.
                rowsDeleted = dbHelper.getWritableDatabase().delete("photos", where, whereArgs);
                break;

            case PHOTO_ID:
                // For example, ".../photos/42" with a null where deletes with just "photo_id=42".
                // The id is written inline, so whereArgs still line up with the caller's own
                // placeholders.
                long photoId = ContentUris.parseId(uri);
                where = appendIdSelection(where, "photo_id", photoId);
                rowsDeleted = dbHelper.getWritableDatabase().delete("photos", where, whereArgs);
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
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri uriResult = null;
        switch (uriMatcher.match(uri)) {
            case PHOTOS:
                // Insert acts as an upsert keyed on photo_id. When the values carry a photo_id
                // that already has a row, that row is updated instead of a new one being added.
                boolean newRow = true;
                Integer photoId = values.getAsInteger("photo_id");
                if (photoId != null) {
                    // Because of "photo_id> 0", a photo_id of 0 or below never matches and always
                    // inserts. For example, photo_id 42 with an existing row 42 takes the update
                    // branch and yields ".../photos/42", while photo_id 42 with no row, or no
                    // photo_id at all, takes the insert branch.
                    Cursor cursor = dbHelper.getReadableDatabase().query("photos", new String[]{"photo_id"}, "photo_id=? AND photo_id> 0", new String[]{String.valueOf(photoId)}, null, null, null);
                    newRow = cursor == null || !cursor.moveToFirst();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                long id;
                if (!newRow) {
                    dbHelper.getWritableDatabase().update("photos", values, appendIdSelection(null, "photo_id", photoId), null);
                    // On this branch the returned URI carries photo_id, and the update's row count
                    // is not checked. On the insert branch it carries the SQLite row id.
                    id = photoId;
                } else {
                    id = dbHelper.getWritableDatabase().insert("photos", null, values);
                }
                // SQLiteDatabase.insert returns -1 on failure, and then the method returns null
                // without calling notifyChanges.
                if (id < 0) {
                    return null;
                }
                uriResult = ContentUris.withAppendedId(uri, id);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        notifyChanges();
        return uriResult;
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
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case PHOTOS:
                builder.setTables("photos");
                break;

            case PHOTO_ID:
                builder.setTables("photos");
                // SQLiteQueryBuilder ANDs this inline id filter with the caller's selection.
                builder.appendWhere("photo_id=" + ContentUris.parseId(uri));
                break;

            // The month grouping and album URIs read their own tables, and the numbered grouping
            // forms filter on photo_id as well.
            case PHOTOS_MONTH_GROUP:
                builder.setTables("photos_month_grouping");
                break;

            case PHOTOS_MONTH_GROUP_ID:
                builder.setTables("photos_month_grouping");
                builder.appendWhere("photo_id=" + ContentUris.parseId(uri));
                break;

            case FAVORITE_PHOTOS_MONTH_GROUP:
                builder.setTables("favorite_photos_month_grouping");
                break;

            case FAVORITE_PHOTOS_MONTH_GROUP_ID:
                builder.setTables("favorite_photos_month_grouping");
                builder.appendWhere("photo_id=" + ContentUris.parseId(uri));
                break;

            case PHOTOS_MONTH_ALBUM:
                builder.setTables("photos_month_album");
                break;

            case FAVORITE_PHOTOS_MONTH_ALBUM:
                builder.setTables("favorite_photos_month_album");
                break;


            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The cursor watches the requested URI, while writes signal only contentUri and
        // MediaProvider's URI.
        final Cursor cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int rowsUpdated = 0;
        // Only single-photo URIs can be updated. The bare photos URI and the grouping URIs throw
        // IllegalArgumentException.
        switch (uriMatcher.match(uri)) {
            case PHOTO_ID:
                long photoId = ContentUris.parseId(uri);
                selection = appendIdSelection(selection, "photo_id", photoId);
                rowsUpdated = dbHelper.getWritableDatabase().update("photos", values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // This runs even when no row matched.
        notifyChanges();
        return rowsUpdated;
    }
}
