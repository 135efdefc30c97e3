/*
 * Stores timeline records in a content-provider table and turns rows back into TimelineEntry
 * objects that wrap a Timeline. The mapper looks up every column index once per cursor and then
 * builds one entry per row. save() and deleteByFirebaseKey() both find the row by its firebase key
 * with findId(). save() then inserts or updates that row, and the delete removes it. LocArgs is
 * kept as JSON in its own column and goes through one shared Moshi adapter on both read and write.
 */
package com.sylavo.tfam.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import app.network.CursorMapper;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import timeline.LocArgs;
import timeline.Timeline;

import app.network.Logger;

import java.io.IOException;

@SuppressWarnings({"unchecked", "deprecation"})
public class TimelineEntry implements BaseColumns {
	public static final Uri CONTENT_URI = TimelineProvider.contentUri;
	@SuppressWarnings("unchecked") static String createTableSql = "CREATE TABLE timeline(" +
			BaseColumns._ID + " INTEGER PRIMARY KEY," +
			TimelineEntryColumns.FIREBASE_KEY + " TEXT NOT NULL," +
			TimelineEntryColumns.CREATED_AT + " INTEGER NOT NULL," +
			TimelineEntryColumns.UPDATED_AT + " INTEGER NOT NULL," +
			TimelineEntryColumns.CONTENT_PATH + " TEXT," +
			TimelineEntryColumns.LOCATION_ARGS + " TEXT," +
			TimelineEntryColumns.USER_ID + " TEXT NOT NULL," +
			TimelineEntryColumns.READ + " INTEGER NOT NULL," +
			TimelineEntryColumns.GROUP_ID + " TEXT," +
			TimelineEntryColumns.GROUP_TITLE + " TEXT," +
			TimelineEntryColumns.LOCATION_ARGS_JSON + " TEXT);";
	// These add the same two columns that createTableSql already declares, so they only suit a
	// timeline table that was made without them; SQLite rejects adding a column that already
	// exists.
	static String alterAddGroupIdSql = "ALTER TABLE timeline ADD COLUMN " + TimelineEntryColumns.GROUP_ID + " TEXT;";
	static String alterAddGroupTitleSql = "ALTER TABLE timeline ADD COLUMN " + TimelineEntryColumns.GROUP_TITLE +" TEXT;";

	public static final String[] notifTags = new String[]{
			"hnotif_1_0", "hnotif_2_0", "hnotif_6_0",
			"hnotif_6_self", "hnotif_6_2"
	};

	// One adapter instance is shared by readRow(), toContentValues() and getAdapter().
	private static final JsonAdapter<LocArgs> adapter =
			new Moshi.Builder().build().adapter(LocArgs.class);

	// Turns cursor rows into TimelineEntry objects. onCursorChanged() must have run for the
	// current cursor before readRow(), because readRow() reads only the cached indexes.
	public static class TimelineEntryMapper extends CursorMapper<TimelineEntry> {
		private int firebaseKeyIndex;
		private int createdAtIndex;
		private int updatedAtIndex;
		private int contentPathIndex;
		private int lockKeyIndex;
		private int userIdIndex;
		private int readIndex;
		private int locArgsJsonIndex;
		private int groupIdIndex;
		private int groupTitleIndex;

		@Override
		protected void onCursorChanged(Cursor cursor) {
			// getColumnIndexOrThrow() throws if a column is missing, so any query fed to this
			// mapper must select all ten columns. A null cursor keeps the indexes from the
			// previous cursor.
			if (cursor != null) {
				firebaseKeyIndex = cursor.getColumnIndexOrThrow(TimelineEntryColumns.FIREBASE_KEY);
				createdAtIndex = cursor.getColumnIndexOrThrow(TimelineEntryColumns.CREATED_AT);
				updatedAtIndex = cursor.getColumnIndexOrThrow(TimelineEntryColumns.UPDATED_AT);
				contentPathIndex = cursor.getColumnIndexOrThrow(TimelineEntryColumns.CONTENT_PATH);
				lockKeyIndex = cursor.getColumnIndexOrThrow(TimelineEntryColumns.LOCATION_ARGS);
				userIdIndex = cursor.getColumnIndexOrThrow(TimelineEntryColumns.USER_ID);
				readIndex = cursor.getColumnIndexOrThrow(TimelineEntryColumns.READ);
				locArgsJsonIndex = cursor.getColumnIndexOrThrow(TimelineEntryColumns.LOCATION_ARGS_JSON);
				groupIdIndex = cursor.getColumnIndexOrThrow(TimelineEntryColumns.GROUP_ID);
				groupTitleIndex = cursor.getColumnIndexOrThrow(TimelineEntryColumns.GROUP_TITLE);
			}
		}

		@Override
		protected TimelineEntry readRow(Cursor cursor) {
			TimelineEntry entry = null;
			if (cursor != null) {
				try {
					String firebaseKey = cursor.getString(firebaseKeyIndex);
					long createdAt = cursor.getLong(createdAtIndex);
					long updatedAt = cursor.getLong(updatedAtIndex);
					String contentPath = cursor.getString(contentPathIndex);
					String lockKey = cursor.getString(lockKeyIndex);
					String userId = cursor.getString(userIdIndex);
					// Only the stored value 1 counts as read; 0 or any other integer reads as
					// false.
					boolean read = cursor.getInt(readIndex) == 1;
					String locArgsJson = cursor.getString(locArgsJsonIndex);
					String groupId = cursor.getString(groupIdIndex);
					String groupTitle = cursor.getString(groupTitleIndex);

					LocArgs locArgs = null;
					// A null or empty loc_args_json yields null LocArgs, the same state
					// toContentValues() leaves by writing null to the column when locArgs is null.
					if (!TextUtils.isEmpty(locArgsJson)) {
						locArgs = adapter.fromJson(locArgsJson);
					}
					Timeline timeline = new Timeline(createdAt,
							updatedAt,
							contentPath,
							lockKey,
							userId,
							read,
							locArgs,
							firebaseKey,
							groupId,
							groupTitle);
					entry = new TimelineEntry(firebaseKey, timeline);
				} catch (IOException e) {
					Logger.d(e);
				}
			}
			return entry;
		}
	}

	public static void deleteAll(Context con) {
		con.getContentResolver().delete(CONTENT_URI, null, null);
	}

	public static void deleteByFirebaseKey(Context con, String firebaseKey) {
		long id = findId(con, firebaseKey);
		// Long.MIN_VALUE is findId()'s "no row" marker, and in that case nothing is deleted.
		if (id != Long.MIN_VALUE) {
			Uri uri = ContentUris.withAppendedId(CONTENT_URI, id);
			con.getContentResolver().delete(uri, null, null);
		}
	}

	static JsonAdapter<LocArgs> getAdapter() {
		return adapter;
	}

	// Queries only _ID where firebase_key equals the key and returns the first row's id. It
	// returns Long.MIN_VALUE when there is no match or the cursor is null. The schema does not
	// make firebase_key unique, so if two rows share a key, only the first is acted on. The cursor
	// is closed in finally, even if reading it fails.
	private static synchronized long findId(Context con, String firebaseKey) {
		long result = Long.MIN_VALUE;

		String[] projection = new String[]{
				TimelineEntry._ID
		};

		Cursor cursor = con.getContentResolver().query(CONTENT_URI,
				projection,
				TimelineEntry.TimelineEntryColumns.FIREBASE_KEY
						+ " = ?",
				new String[]{firebaseKey},
				null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					result = cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}
		return result;
	}


	private String firebaseKey;
	private Timeline data;

	@SuppressWarnings("WeakerAccess")
	public TimelineEntry(String firebaseKey, Timeline data) {
		this.firebaseKey = firebaseKey;
		this.data = data;
	}

	// Builds one value per table column except _ID, which the provider assigns on insert and which
	// save() puts in the URI on update.
	private ContentValues toContentValues() {
		ContentValues values = new ContentValues();

		values.put(TimelineEntryColumns.FIREBASE_KEY, firebaseKey);
		values.put(TimelineEntryColumns.CREATED_AT, data.createdAt);
		values.put(TimelineEntryColumns.UPDATED_AT, data.updatedAt);
		values.put(TimelineEntryColumns.CONTENT_PATH, data.contentPath);
		values.put(TimelineEntryColumns.LOCATION_ARGS, data.locKey);
		values.put(TimelineEntryColumns.USER_ID, data.userId);
		values.put(TimelineEntryColumns.READ, data.read);
		values.put(TimelineEntryColumns.GROUP_ID, data.groupId);
		values.put(TimelineEntryColumns.GROUP_TITLE, data.groupTitle);

		if (data.locArgs != null) {
			values.put(TimelineEntryColumns.LOCATION_ARGS_JSON,
					adapter.toJson(data.locArgs));
		} else {
			// Writing an explicit null matters on update: without it, JSON left from an earlier
			// save would stay in the row and come back from readRow().
			values.putNull(TimelineEntryColumns.LOCATION_ARGS_JSON);
		}

		return values;
	}

	@SuppressWarnings("WeakerAccess")
	public Timeline getData() {
		return data;
	}

	/**
	 * Inserts or updates TimelineEntry values
	 */
	public void save(Context con) {
		// look up a record with this firebase key
		long id = findId(con, firebaseKey);
		ContentValues cv = toContentValues();
		if (id == Long.MIN_VALUE) {
			con.getContentResolver().insert(CONTENT_URI, cv);
		} else {
			Uri uri = ContentUris.withAppendedId(CONTENT_URI, id);
			con.getContentResolver().update(uri, cv, null, null);
		}
	}

	// LOCATION_ARGS names the column lock_key and holds Timeline.locKey. The serialized LocArgs
	// goes in loc_args_json.
	interface TimelineEntryColumns {
		String FIREBASE_KEY = "firebase_key";
		String CREATED_AT = "created_at";
		String UPDATED_AT = "updated_at";
		String CONTENT_PATH = "content_path";
		String LOCATION_ARGS = "lock_key";
		String USER_ID = "user_id";
		String READ = "read";
		String LOCATION_ARGS_JSON = "loc_args_json";
		String GROUP_ID = "group_id";
		String GROUP_TITLE = "group_title";

	}
}
