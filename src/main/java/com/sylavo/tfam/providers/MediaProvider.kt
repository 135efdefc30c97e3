/*
 * Read-only content provider that serves month-grouped media rows from the shared media database.
 * The matched URI decides which table query reads, and the returned cursor is registered for
 * change notifications on that URI. The write and type methods all throw.
 */
package com.sylavo.tfam.providers

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

class MediaProvider : ContentProvider() {

    /**
     * This is lazy because context is null until the provider is attached; the first query creates
     * or reuses the shared helper.
     */
    private val databaseHelper by lazy {
        MediaDatabaseHelper.getInstance(checkNotNull(context) { "context must not be null" })
    }

    companion object {
        private val CONTENT_URI: Uri = Uri.parse("content://com.sylavo.tfam.medias/medias")

        private const val MEDIAS_ALL_MONTHS_URI = 100
        private const val MEDIAS_URI = 101

        val contentUri: Uri
            get() = CONTENT_URI

        private val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("com.sylavo.tfam.medias", "medias", MEDIAS_ALL_MONTHS_URI)
            addURI("com.sylavo.tfam.medias", "medias/medias_month", MEDIAS_URI)
        }
    }

    override fun onCreate() = true

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {

        val queryBuilder = SQLiteQueryBuilder().apply {
            // For example, a URI ending in medias/medias_month reads medias_month_album, while an
            // unmatched URI throws IllegalArgumentException before the database is opened.
            tables = when (URI_MATCHER.match(uri)) {
                MEDIAS_ALL_MONTHS_URI -> "medias_month_grouping"
                MEDIAS_URI -> "medias_month_album"
                else -> throw IllegalArgumentException("Unknown URI $uri")
            }
        }

        val cursor = queryBuilder.query(
            databaseHelper.readableDatabase,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        )
        // The cursor learns of changes only when something calls notifyChange for this URI; query
        // itself does not watch the tables.
        cursor.setNotificationUri(context?.contentResolver, uri)

        return cursor
    }

    override fun getType(uri: Uri): String? = throw IllegalAccessException("This method is not implement")

    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        throw IllegalAccessException("This method is not implement")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw IllegalAccessException("This method is not implement")

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = throw IllegalAccessException("This method is not implement")
}
