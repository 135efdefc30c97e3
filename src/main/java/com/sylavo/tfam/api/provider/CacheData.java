/*
 * Loads and stores response bodies through the content resolver, one row per url and user.
 * FammApi's interceptor saves successful GET bodies here. load returns the body saved most
 * recently, so it can be read when the server cannot be reached.
 */
package com.sylavo.tfam.api.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * One cached response body of a url for a user, kept through CacheProvider.
 */
public class CacheData {
    private final String body;

    private CacheData(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /**
     * The newest body stored for the url and user, or null.
     */
    public static CacheData load(Context context, String url, int userId) {
        // try-with-resources closes the cursor, and a null cursor is simply not closed. Rows are
        // sorted newest first by response time, and only the first row is read.
        try (Cursor cursor = context.getContentResolver().query(CachedResponseEntry.CONTENT_URI,
                new String[]{CachedResponseEntry.COLUMN_NAME_BODY},
                CachedResponseEntry.COLUMN_NAME_URL + " = ? AND " + CachedResponseEntry.COLUMN_NAME_USER_ID + " = ?",
                new String[]{url, String.valueOf(userId)},
                CachedResponseEntry.COLUMN_NAME_RESPONSE_AT + " DESC")) {
            return cursor != null && cursor.moveToFirst() ? new CacheData(cursor.getString(0)) : null;
        }
    }

    /**
     * Replaces what was stored for the url and user.
     */
    public static void save(Context context, String url, int userId, String body) {
        final String where = CachedResponseEntry.COLUMN_NAME_URL + " = ? AND " + CachedResponseEntry.COLUMN_NAME_USER_ID + " = ?";
        final String[] args = {url, String.valueOf(userId)};
        // Old rows for the same url and user are deleted before the insert, so a later load finds
        // this body.
        context.getContentResolver().delete(CachedResponseEntry.CONTENT_URI, where, args);
        ContentValues values = new ContentValues();
        values.put(CachedResponseEntry.COLUMN_NAME_URL, url);
        values.put(CachedResponseEntry.COLUMN_NAME_BODY, body);
        values.put(CachedResponseEntry.COLUMN_NAME_RESPONSE_AT, System.currentTimeMillis());
        values.put(CachedResponseEntry.COLUMN_NAME_USER_ID, userId);
        context.getContentResolver().insert(CachedResponseEntry.CONTENT_URI, values);
    }
}
