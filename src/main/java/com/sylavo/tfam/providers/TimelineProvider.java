/*
 * Exposes a single "timeline" table, kept in its own timeline.db through the private
 * TimelineDatabaseHelper, as content URIs for the whole table and for one row by _id. query,
 * update and delete accept both forms and add an "_id" filter for the numbered one, while insert
 * accepts only the table URI. Each method returns 0 or null without touching the database when no
 * context is attached. Writes notify observers of the URI they were called with, or of the new
 * row's URI after an insert.
 */
package com.sylavo.tfam.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class TimelineProvider extends ContentProvider {

    public static String authority = "com.sylavo.tfam.timeline";
    /**
     * This is the base URI, and insert appends the new row id to it.
     */
    public static final Uri contentUri = Uri.parse("content://" + authority + "/timeline");

    private static final int TIMELINE = 1;
    private static final int TIMELINE_ID = 2;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(authority, "timeline", TIMELINE);
        // A trailing number selects one row by _id. Any other path makes the operations throw
        // IllegalArgumentException.
        uriMatcher.addURI(authority, "timeline/#", TIMELINE_ID);
    }

    /**
     * onCreate creates this, and it stays null when no context was available.
     */
    private TimelineDatabaseHelper dbHelper;

    public TimelineProvider() {
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        Context context = getContext();
        // With no context the method returns 0 and deletes nothing.
        if (context == null) {
            return 0;
        }
        int rowsDeleted;
        switch (uriMatcher.match(uri)) {
            case TIMELINE_ID:
                // Example: for ".../timeline/7" with where "group_id=?", the clause becomes "_id =
                // 7 AND (group_id=?)". Adding a break here would leave rowsDeleted unassigned after
                // the switch, and the code would not compile.
                String idFilter = "_id = " + ContentUris.parseId(uri);
                if (!TextUtils.isEmpty(where)) {
                    where = idFilter + " AND (" + where + ")";
                } else {
                    where = idFilter;
                }
                // fall-through to use right "where" clause;

            case TIMELINE:
                // For the bare timeline URI the caller's clause is used as is, so a null where
                // removes every row.
                rowsDeleted = dbHelper.getWritableDatabase().delete("timeline", where, whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The URI is notified exactly as given, even when no row was removed.
        context.getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        switch (uriMatcher.match(uri)) {
            case TIMELINE:
                long id = dbHelper.getWritableDatabase().insert("timeline", null, values);
                // SQLiteDatabase.insert returns -1 on failure. Only a positive id produces a row
                // URI and a notification; otherwise null is returned with no notification.
                if (0 < id) {
                    Uri insertUri = ContentUris.withAppendedId(uri, id);
                    context.getContentResolver().notifyChange(insertUri, null);
                    return insertUri;
                }
                return null;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            dbHelper = new TimelineDatabaseHelper(context);
        }
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case TIMELINE:
                builder.setTables("timeline");
                break;

            case TIMELINE_ID:
                builder.setTables("timeline");
                // SQLiteQueryBuilder ANDs this _id filter with the caller's selection.
                builder.appendWhere("_id=" + ContentUris.parseId(uri));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor cursor = builder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor is registered on the URI it was queried with.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        Context context = getContext();
        if (context == null) {
            return 0;
        }
        int rowsUpdated;
        switch (uriMatcher.match(uri)) {
            case TIMELINE_ID:
                // The clause is built the same way as in delete: ".../timeline/3" with where
                // "group_id=?" updates with "_id = 3 AND (group_id=?)".
                String idFilter = "_id = " + ContentUris.parseId(uri);
                if (!TextUtils.isEmpty(where)) {
                    where = idFilter + " AND (" + where + ")";
                } else {
                    where = idFilter;
                }
                // fall-through to use right "where" clause;

            case TIMELINE:
                // A null where on the bare URI updates every row.
                rowsUpdated = dbHelper.getWritableDatabase().update("timeline", values, where, whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The URI is notified as given, even when no row was updated.
        context.getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    private static class TimelineDatabaseHelper extends SQLiteOpenHelper {

        TimelineDatabaseHelper(Context context) {
            // Schema version 2. A fresh install runs only onCreate, so createTableSql must
            // already contain every column that onUpgrade adds.
            super(context, "timeline.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TimelineEntry.createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only an oldVersion of 1 has a step, which adds the group id and group title columns.
            // Any other old version runs nothing.
            switch (oldVersion) {
                case 1:
                    db.execSQL(TimelineEntry.alterAddGroupIdSql);
                    db.execSQL(TimelineEntry.alterAddGroupTitleSql);
            }
        }
    }
}
