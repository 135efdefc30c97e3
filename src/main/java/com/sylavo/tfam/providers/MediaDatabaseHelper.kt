package com.sylavo.tfam.providers

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import provider.PhotoContract
import contract.VideoContract

class MediaDatabaseHelper private constructor(
        private val context: Context
) :
        SQLiteOpenHelper(context, DB_FILE_NAME, null, DATABASE_VERSION) {

    /**
     * Deletes go through the photo and video providers, not this database directly.
     */
    fun clearAll() {
        // Clear pics via content provider
        context.contentResolver.delete(PhotoContract.CONTENT_URI, null, null)
        // Clear videos via content provider
        context.contentResolver.delete(VideoContract.CONTENT_URI, null, null)
        // Dropping the singleton makes the next getInstance build a fresh helper.
        INSTANCE = null
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(context.getString(2132017420))
        db.execSQL(context.getString(2132017419))
        db.execSQL(context.getString(2132017421))
        db.execSQL(context.getString(2132017414))
        db.execSQL(context.getString(2132017415))
        db.execSQL(context.getString(2132017423))
        db.execSQL(context.getString(2132017422))
        db.execSQL(context.getString(2132017424))
        db.execSQL(context.getString(2132017416))
        db.execSQL(context.getString(2132017418))
        db.execSQL(context.getString(2132017417))
    }

    /**
     * Every version below 4 runs the shared statements and then onCreate; versions 1 and 2 first
     * run two extra statements each, and version 3 runs only the shared ones.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 4) {
            db.execSQL(context.getString(2132017429))
            db.execSQL(context.getString(2132017430))
            db.execSQL(context.getString(2132017435))
            if (oldVersion == 1) {
                db.execSQL(context.getString(2132017432))
                db.execSQL(context.getString(2132017425))
            }
            if (oldVersion == 2) {
                db.execSQL(context.getString(2132017431))
                db.execSQL(context.getString(2132017427))
            }
            // Rebuilds the schema after the statements above, so they must run first.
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

        fun getInstance(context: Context) = INSTANCE ?: synchronized(this) {
            INSTANCE ?: MediaDatabaseHelper(context).also {
                INSTANCE = it
            }
        }
    }
}
