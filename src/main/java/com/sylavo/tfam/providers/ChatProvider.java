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

public class ChatProvider extends ContentProvider {

    private ChatDatabaseHelper dbHelper;
    /**
     * Read by the static matcher setup and by contentUri when the class loads, so changing it
     * later affects neither of them.
     */
    public static String authority = "com.sylavo.tfam.chat";
    public static final Uri contentUri = Uri.parse("content://" + authority + "/chat_message_items");
    /** Every column of chat_message_items, as ChatMessageItem reads a message back. */
    public static final String[] PROJECTION = {"_id", "user_id", "family_id", "content_type", "reg_date",
            "content_photo_hash", "content_url", "content_text", "content_stamp_package_id", "content_stamp_id",
            "content_put_album", "read_date", "message_id", "message_status", "is_my_message"};

    private static final UriMatcher uriMatcher;
    /**
     * Match codes: CHAT_ALL for the table path, CHAT_SINGLE for the table path plus a numeric id.
     * Any other URI maps to NO_MATCH and reaches the default branches, which throw.
     */
    private static final int CHAT_ALL = 1;
    private static final int CHAT_SINGLE = 2;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "chat_message_items", CHAT_ALL);
        // # matches digits only, so a path such as chat_message_items/abc gets NO_MATCH and each
        // method throws IllegalArgumentException.
        uriMatcher.addURI(authority, "chat_message_items/#", CHAT_SINGLE);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            dbHelper = new ChatDatabaseHelper(context);
        }
        // Returns false when there was no Context. The other methods reach dbHelper only after the
        // same null-Context check.
        return dbHelper != null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Context context = getContext();
        if (context == null) {
            return 0;
        }

        int count = 0;
        switch (uriMatcher.match(uri)) {
            case CHAT_SINGLE:
                // For chat_message_items/42 with selection "user_id = ?", the delete runs with
                // "_id = 42 AND (user_id = ?)".
                String id = "_id = " + ContentUris.parseId(uri);
                selection = !TextUtils.isEmpty(selection) ? id + " AND (" + selection + ")" : id;
                // falls through with the id restriction added
            case CHAT_ALL:
                count = dbHelper.getWritableDatabase().delete("chat_message_items", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The change is announced on the request URI even when no row was deleted.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Neither URI form reports a MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        // A row URI such as chat_message_items/5 is rejected here, because the new row's id comes
        // from the database.
        switch (uriMatcher.match(uri)) {
            case CHAT_ALL:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. Because _id is
        // INTEGER PRIMARY KEY, the row id is the message's _id.
        long id = dbHelper.getWritableDatabase().insert("chat_message_items", null, values);
        final long invalidId = 0L;
        if (invalidId < id) {
            uri = ContentUris.withAppendedId(uri, id);
        } else {
            uri = null;
        }
        if (uri != null) {
            context.getContentResolver().notifyChange(uri, null);
        }

        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case CHAT_ALL:
                queryBuilder.setTables("chat_message_items");
                break;
            case CHAT_SINGLE:
                queryBuilder.setTables("chat_message_items");
                // The builder ANDs this id filter with the caller's selection. Row URI /42 with
                // selection "user_id = ?" therefore returns at most row 42, and only if it
                // matches.
                queryBuilder.appendWhere("_id=" + ContentUris.parseId(uri));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A null projection selects every column of the table.
        Cursor c = queryBuilder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // setNotificationUri watches this URI and the row URIs below it, so a change notified on
        // either makes the cursor report a change.
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(
            Uri uri,
            ContentValues values,
            String selection,
            String[] selectionArgs) {
        Context context = getContext();
        if (context == null) {
            return 0;
        }

        int count = 0;
        switch (uriMatcher.match(uri)) {
            case CHAT_SINGLE:
                String id = "_id = " + ContentUris.parseId(uri);
                // The id is written into the SQL as a number, so the caller's selectionArgs still
                // bind only to the ? marks in its own selection.
                selection = !TextUtils.isEmpty(selection) ? id + " AND (" + selection + ")" : id;
                // falls through with the id restriction added
            case CHAT_ALL:
                count = dbHelper.getWritableDatabase().update("chat_message_items", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // As in delete, observers are notified even when count is 0.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Opens famm_chat.db at schema version 1. SQLiteOpenHelper runs onCreate only when the
     * database file does not exist yet, so an edit to the CREATE statement does not by itself
     * reach a database that already exists.
     */
    private static class ChatDatabaseHelper extends SQLiteOpenHelper {

        ChatDatabaseHelper(Context context) {
            super(context, "famm_chat.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names must match PROJECTION and the keys callers put in ContentValues. An
            // insert that leaves out user_id, family_id, content_type, message_id or is_my_message
            // breaks a NOT NULL constraint, and insert then returns a null URI.
            final String sql = "CREATE TABLE chat_message_items" +
                    "(_id INTEGER PRIMARY KEY," +
                    "user_id INTEGER NOT NULL," +
                    "family_id INTEGER NOT NULL," +
                    "content_type INTEGER NOT NULL," +
                    "reg_date REAL," +
                    "content_photo_hash TEXT," +
                    "content_url TEXT," +
                    "content_text TEXT," +
                    "content_stamp_package_id INTEGER," +
                    "content_stamp_id INTEGER," +
                    "content_put_album TEXT," +
                    "read_date REAL," +
                    "message_id INTEGER NOT NULL," +
                    "message_status TEXT," +
                    "is_my_message INTEGER NOT NULL" +
                    ");";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
