/*
 * Implements a minimal media store provider for tests, backed by an in-memory SQLite database with
 * one table each for images and video. The URI's second path segment names the table, and an
 * optional fourth segment narrows query to that row id. insert assigns ids from one counter shared
 * by both tables. It also gives a row a cache file path when the caller sets none, and openFile
 * opens the file stored in a row's _data. update changes one row by its id, while getType and
 * delete do nothing.
 */
package com.sylavo.tfam.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * For tests: the device's media store (authority "media", Robolectric has none). Image and video
 * rows live in SQLite and are read with the app's own selections and orders; ids are unique over
 * both, as on a device; a row inserted without a file path gets one in the cache, which openFile
 * opens.
 */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Created with no path, so the database lives in memory and is lost with the provider.
     */
    private SQLiteDatabase db;
    /**
     * Shared by both tables and only incremented, so an image and a video never get the same id.
     */
    private long lastId;

    @Override public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Both tables get identical columns, so any selection or order the app uses works on
        // either.
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER,"
                    + " _display_name TEXT, duration INTEGER, mime_type TEXT, relative_path TEXT, is_pending INTEGER)");
        }
        return true;
    }

    /** content://media/<volume>/<images|video>/media[/<id>] */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<String> path = uri.getPathSegments();
        if (path.size() > 3) {
            // Appends the id test to the caller's selection. For selection "is_pending=0" and id
            // 5, the query becomes "(is_pending=0) AND _id=?" with args ["5"].
            selection = selection == null ? "_id=?" : "(" + selection + ") AND _id=?";
            List<String> all = new ArrayList<>(args == null ? List.of() : List.of(args));
            all.add(path.get(3));
            args = all.toArray(new String[0]);
        }
        // Passes the projection, selection and order through unchanged; a null projection returns
        // every column.
        return db.query(path.get(1), projection, selection, args, null, null, order);
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(1);
        // Copies the values before adding _id, so the caller's object is left unchanged.
        values = new ContentValues(values);
        values.put("_id", ++lastId);
        long id = db.insert(table, null, values);
        if (!values.containsKey("_data")) {
            // Builds the path cache/media/<table>/<id>, creating only the parent folder; the file
            // itself appears when it is first opened for writing.
            File file = new File(getContext().getCacheDir(), "media/" + table + "/" + id);
            file.getParentFile().mkdirs();
            db.execSQL("UPDATE " + table + " SET _data=? WHERE _id=?", new Object[]{file.getPath(), id});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Ignores the selection and changes only the row whose id is the URI's last segment, so
        // the URI must end in an id.
        return db.update(uri.getPathSegments().get(1), values, "_id=?", new String[]{uri.getLastPathSegment()});
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Reuses query, so the URI must carry a row id. A missing row raises
        // FileNotFoundException, and the mode string (such as "w") is parsed by
        // ParcelFileDescriptor.
        try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!row.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
}
