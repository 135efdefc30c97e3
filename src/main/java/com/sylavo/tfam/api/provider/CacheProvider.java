package com.sylavo.tfam.api.provider;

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

public class CacheProvider extends ContentProvider {
    public static String AUTHORITY = "com.sylavo.tfam.api.api_cache_responses";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY + "/api_cache_responses");

    private static final UriMatcher MATCHER;
    private static final int API_CACHE_RESPONSES = 1;
    private static final int API_CACHE_RESPONSE_ID = 2;

    private static final String DB_NAME = "api_cache_responses.db";
    private static final int DB_VERSION = 1;
    private CacheDatabaseHelper dbHelper;


    static {
        MATCHER = new UriMatcher( UriMatcher.NO_MATCH );
        MATCHER.addURI( AUTHORITY, "api_cache_responses",   API_CACHE_RESPONSES );
        MATCHER.addURI( AUTHORITY, "api_cache_responses/#", API_CACHE_RESPONSE_ID );
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Context ctx = getContext();
        if ( ctx == null ) return 0;

        int count = 0;
        switch ( MATCHER.match(uri) ) {
            case API_CACHE_RESPONSES:   // "api_cache_responses/"
                // to do nothing..

                break;
            case API_CACHE_RESPONSE_ID: // "api_cache_responses/id/"
                String where = CachedResponseEntry._ID + " = "
                        + ContentUris.parseId(uri);
                if ( !TextUtils.isEmpty(selection) ) {
                    where += " AND (" + selection + ")";
                }
                selection = where;

                break;
            default: throw new IllegalArgumentException(AUTHORITY + ", delete, Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        count = db.delete(CachedResponseEntry.TABLE_NAME, selection, selectionArgs);
        ctx.getContentResolver().notifyChange(uri, null);

        return count;
    }


    @Override
    public String getType(Uri uri) {
        switch ( MATCHER.match(uri) ) {
            case API_CACHE_RESPONSES:
            default:                    return null;
        }
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Context ctx = getContext();
        if ( ctx == null ) return null;

        if ( MATCHER.match(uri) != API_CACHE_RESPONSES ) {
            throw new IllegalArgumentException("query, Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(CachedResponseEntry.TABLE_NAME, null, values);

        Uri outUri = null;
        if ( 0 < rowId ) {
            outUri = ContentUris.withAppendedId(uri, rowId);
            ctx.getContentResolver().notifyChange(outUri, null);
        }

        return outUri;
    }


    @Override
    public boolean onCreate() {
        Context ctx = getContext();
        if ( ctx == null ) return false;

        dbHelper = new CacheDatabaseHelper(ctx);

        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Context ctx = getContext();
        if ( ctx == null ) return null;

        SQLiteQueryBuilder querybuilder = new SQLiteQueryBuilder();
        switch ( MATCHER.match(uri) ) {
            case API_CACHE_RESPONSES:  // "api_cache_responses/"
                querybuilder.setTables(CachedResponseEntry.TABLE_NAME);

                break;
            case API_CACHE_RESPONSE_ID: // "api_cache_responses/id/"
                querybuilder.setTables(CachedResponseEntry.TABLE_NAME);
                querybuilder.appendWhere(CachedResponseEntry._ID + " = " + ContentUris.parseId(uri));

                break;
            default: throw new IllegalArgumentException("query, Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = querybuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        cursor.setNotificationUri(ctx.getContentResolver(), uri);

        return cursor;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Context ctx = getContext();
        if ( ctx == null ) return 0;

        int count = 0;
        switch ( MATCHER.match(uri) ) {
            case API_CACHE_RESPONSES:   // "api_cache_responses/"
                // to do nothing..

                break;
            case API_CACHE_RESPONSE_ID: // "api_cache_responses/id/"
                String where = CachedResponseEntry._ID + " = "
                        + ContentUris.parseId(uri);
                if ( !TextUtils.isEmpty(selection) ) {
                    where += " AND (" + selection + ")";
                }
                selection = where;

                break;
            default: throw new IllegalArgumentException("update, Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        count = db.update(CachedResponseEntry.TABLE_NAME, values, selection, selectionArgs);
        ctx.getContentResolver().notifyChange(uri, null);

        return count;
    }


    private static class CacheDatabaseHelper extends SQLiteOpenHelper {

        CacheDatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL( CachedResponseEntry.CREATE_TABLE );
            db.execSQL( CachedResponseEntry.CREATE_URL_USER_ID_INDEX );
            db.execSQL( CachedResponseEntry.CREATE_USER_ID_INDEX );
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }


}
