/*
 * Single shared SQLite helper for the media database: it creates photo and video tables, an index,
 * and month grouping and album objects from SQL kept in string resources, and it recreates them on
 * upgrade. getInstance returns one helper, which is created on first use.
 */
package com.sylavo.tfam.providers

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.sylavo.tfam.R
import provider.PhotoContract
import contract.VideoContract

class MediaDatabaseHelper private constructor(
        private val context: Context
) :
        SQLiteOpenHelper(context, DB_FILE_NAME, null, DATABASE_VERSION) {

    /**
     * Deletes go through the photo and video content providers. The cached instance is then
     * dropped, so the next getInstance call creates a new helper.
     */
    fun clearAll() {
        // Clear pics via content provider
        context.contentResolver.delete(PhotoContract.CONTENT_URI, null, null)
        // Clear videos via content provider
        context.contentResolver.delete(VideoContract.CONTENT_URI, null, null)
        INSTANCE = null
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Statements run in this listed order, inside the transaction that SQLiteOpenHelper opens
        // for onCreate.
        db.execSQL(context.getString(R.string.sql_create_photos))
        db.execSQL(context.getString(R.string.sql_create_videos))
        db.execSQL(context.getString(R.string.sql_create_photos_index))
        db.execSQL(context.getString(R.string.sql_create_photos_month_grouping))
        db.execSQL(context.getString(R.string.sql_create_favorite_photos_month_grouping))
        db.execSQL(context.getString(R.string.sql_create_videos_month_grouping))
        db.execSQL(context.getString(R.string.sql_create_medias_month_grouping))
        db.execSQL(context.getString(R.string.sql_create_photos_month_album))
        db.execSQL(context.getString(R.string.sql_create_favorite_photos_month_album))
        db.execSQL(context.getString(R.string.sql_create_videos_month_album))
        db.execSQL(context.getString(R.string.sql_create_medias_month_album))
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only versions below 4 are handled, and those drop objects and rerun onCreate, so stored
        // rows are lost. For example, oldVersion 2 drops photos, videos and the medias grouping,
        // then the videos grouping and photos album, and then recreates everything.
        if (oldVersion < 4) {
            db.execSQL(context.getString(R.string.sql_drop_photos))
            db.execSQL(context.getString(R.string.sql_drop_videos))
            db.execSQL(context.getString(R.string.sql_drop_medias_month_grouping))
            // Versions 1 and 2 each drop extra objects; version 3 gets only the three common drops
            // before onCreate.
            if (oldVersion == 1) {
                db.execSQL(context.getString(R.string.sql_drop_photos_month_grouping))
                db.execSQL(context.getString(R.string.sql_drop_favorite_photos_month_grouping))
            }
            if (oldVersion == 2) {
                db.execSQL(context.getString(R.string.sql_drop_videos_month_grouping))
                db.execSQL(context.getString(R.string.sql_drop_photos_month_album))
            }
            onCreate(db)
        }
    }

    companion object {
        private const val DATABASE_VERSION = 4

        private const val DB_FILE_NAME = "famm_media.db"

        /**
         * Singleton Implementation
         */
        @Volatile
        private var INSTANCE: MediaDatabaseHelper? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the helper is set, and the
         * second check inside synchronized stops two threads from creating two helpers. The
         * context from the first call is kept for the helper's whole life.
         */
        fun getInstance(context: Context) = INSTANCE ?: synchronized(this) {
            INSTANCE ?: MediaDatabaseHelper(context).also {
                INSTANCE = it
            }
        }
    }
}
