/*
 * Builds the list of device photos dated between a kid album's start and end dates, newest first,
 * for the user to pick from. It queries the photo content provider on the IO dispatcher and turns
 * each row's seconds timestamp into a year and month. When an album photo entity has the same id,
 * its clipped bound is attached. Rows are added in cursor order, so the result keeps the query's
 * sort order.
 */
package com.sylavo.tfam.annivalbum

import android.content.Context
import app.extensions.month
import app.extensions.year
import provider.PhotoContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Reads the photos taken between the start and end dates of [kidAlbum] for selection.
 */
class AnnivAlbumSelectionDataSource(
    private val context: Context,
    private val photoEntities: List<AnnivAlbumPhotoEntity>,
    private val kidAlbum: AnnivAlbumKidAlbumEntity,
) {
    suspend fun getAnnivAlbumSelectionPhotos() = withContext(Dispatchers.IO) {
        // photos for selection
        val selectionPhotos: MutableList<AnnivAlbumDataSource.AnnivAlbumSelectionPhoto> =
            mutableListOf()

        val projection: Array<out String> = arrayOf(
            "photo_id",
            "photo_date",
            "photo_hash",
            "photo_uri"
        )
        val selection = "(photo_date >=? AND " +
                "photo_date <=?)"
        // The provider stores dates in seconds, while Date.time is in milliseconds, so both bounds
        // are converted; e.g. 1,700,000,000,123 ms becomes "1700000000". Both bounds are
        // inclusive.
        val selectionArgs = arrayOf(
            TimeUnit.MILLISECONDS.toSeconds(kidAlbum.startDate.time).toString(),
            TimeUnit.MILLISECONDS.toSeconds(kidAlbum.endDate.time).toString()
        )

        // newest first
        val sortOrder = "photo_date DESC, " +
                "_id ASC"
        // calendar object used to get the date of the photos
        val calendarInstance = Calendar.getInstance()
        // If the query returns a null cursor, the block is skipped and the result is an empty list
        // rather than an error.
        context.contentResolver.query(
            PhotoContract.contentUri,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use {
            // Throws IllegalArgumentException if the provider lacks a requested column;
            // "photo_hash" is projected but never read.
            val idColumn =
                it.getColumnIndexOrThrow("photo_id")
            val dateColumn =
                it.getColumnIndexOrThrow("photo_date")
            val uriColumn =
                it.getColumnIndexOrThrow("photo_uri")

            while (it.moveToNext()) {
                val id = it.getInt(idColumn)
                val date = it.getLong(dateColumn)
                val uriString = it.getString(uriColumn)
                // One Calendar is reused for every row, so the year and month are read right after
                // its time is set and before the next row overwrites it.
                calendarInstance.timeInMillis = TimeUnit.SECONDS.toMillis(date)
                val photoYear = calendarInstance.year()
                val photoMonth = calendarInstance.month()
                // find the entity with this photo id
                val photoEntity =
                    photoEntities.find { photoEntityId -> photoEntityId.photoId == id }
                // Each row does a linear search of the entities; a photo with no matching entity
                // gets a null clipped bound.
                val clippedBound = photoEntity?.clippedBound
                selectionPhotos.add(
                    AnnivAlbumDataSource.AnnivAlbumSelectionPhoto(
                        id,
                        uriString,
                        clippedBound,
                        photoYear,
                        photoMonth
                    )
                )
            }
        }
        selectionPhotos
    }
}
