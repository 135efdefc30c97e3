/*
 * Queries a content provider picked by the filter type and turns its rows into a flat list of
 * album items: a Collection item, a Title item, then one Photo, Video or date Header per row in
 * sort order. loadItems gets the URI, projection, sort order and column names from the per-filter
 * helpers, then asks mediaTypeOf which item each row becomes. A cursor with no rows, or any thrown
 * error, gives the fixed default list of Collection, Title and Empty. The title text comes from
 * the counts of FamilyManager's current home.
 */
package com.sylavo.tfam.album

import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.cloud.FamilyManager
import com.sylavo.tfam.R
import com.sylavo.tfam.providers.MediaContract
import contract.FavoriteContract as FavoritesTable
import contract.PhotoGridContract as PhotoTable
import db.VideoTable
import app.network.Logger as AppLog
import app.network.Logger

class AlbumCursorLoader(val context: Context) {

    companion object

    /** Date of an album entry. */
    interface DateFields {
        val year: Int
        val month: Int
        val day: Int
    }

    /**
     * Sealed class to represent different types of items that can appear in the album.
     */
    sealed class AlbumItem {
        /**
         * Collection and Empty default to fixed ids 999 and 1999, so two instances of either
         * compare equal as data classes.
         */
        abstract val id: Int

        data class Collection(
            override val id: Int = 999
        ) : AlbumItem()

        data class Empty(
            override val id: Int = 1999
        ) : AlbumItem()

        /**
         * For PHOTO and FAVORITE rows videoCount is always 0; for VIDEO rows the row's count lands
         * in videoCount and photoCount is 0.
         */
        data class Header(
            override val id: Int,
            override val year: Int,
            override val month: Int,
            override val day: Int,
            val photoCount: Int,
            val videoCount: Int
        ) : AlbumItem(), DateFields

        data class Photo(
            override val id: Int,
            override val year: Int,
            override val month: Int,
            override val day: Int,
            val url: String,
            val hash: String
        ) : AlbumItem(), DateFields

        data class Title(
            override val id: Int,
            val title: String
        ) : AlbumItem()

        data class Video(
            override val id: Int,
            override val year: Int,
            override val month: Int,
            override val day: Int,
            val videoObjectName: String,
            val length: Int
        ) : AlbumItem(), DateFields

        /**
         * Content-based key of the item.
         *
         * Titles: title
         * Photos: URL, or hash if the URL is empty
         * Videos: video object name
         * Headers: year+month+day
         * Others: class name
         */
        fun stableKey(): String = when (this) {
            is Title -> title
            is Header -> "${year}-${month}-${day}"
            is Photo -> url.ifEmpty { hash }
            is Video -> videoObjectName
            else -> javaClass.name
        }
    }

    sealed class AlbumState {
        data class LoadedState(val items: List<AlbumItem>) : AlbumState()
        data class UpdatedState(val items: List<AlbumItem>) : AlbumState()
    }

    /**
     * Loads the album items for the filter type.
     * Returns an empty list if the query gives no cursor, and the default items on error.
     */
    fun loadItems(filterType: FilterType): List<AlbumItem> {
        // Collects items while the cursor is read; if the query returns no cursor the use block is
        // skipped and this list is returned still empty.
        val items = mutableListOf<AlbumItem>()
        try {
            val uri = contentUriFor(filterType)
            val columns = columnsFor(filterType)
            val sortOrder = sortOrderFor(filterType)

            context.contentResolver.query(
                uri,
                columns,
                null,
                null,
                sortOrder
            )?.use { cursor ->
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    // Collection and Title lead the list only when at least one row exists.
                    items.add(AlbumItem.Collection())
                    items.add(createTitleItem(filterType.code))

                    // Indexes are looked up once before the loop; a missing column gives -1. For
                    // VIDEO, urlColumnFor returns "" and so urlColumn is -1, but it is only read
                    // for type 0 rows, which VIDEO never produces.
                    val idColumn = cursor.getColumnIndex(idColumnFor(filterType))
                    val yearColumn = cursor.getColumnIndex("year")
                    val monthColumn = cursor.getColumnIndex("month")
                    val dayColumn = cursor.getColumnIndex("day")

                    val urlColumn = cursor.getColumnIndex(urlColumnFor(filterType))
                    val hashColumn = cursor.getColumnIndex(hashColumnFor(filterType))
                    val thumbnailColumn = cursor.getColumnIndex("thumbnail_object_name")
                    val lengthColumn = cursor.getColumnIndex("length")

                    // A do-while is used because moveToFirst already placed the cursor on the
                    // first row.
                    do {
                        val id = cursor.getInt(idColumn)
                        val y = cursor.getInt(yearColumn)
                        val m = cursor.getInt(monthColumn)
                        val d = cursor.getInt(dayColumn)

                        val mediaType = mediaTypeOf(filterType, id, cursor)

                        when (mediaType) {
                            0 -> {
                                val photoUrl = cursor.getString(urlColumn)
                                // A null hash is stored as "", and stableKey falls back to the
                                // hash when the URL is empty.
                                val imageHash = cursor.getString(hashColumn) ?: ""
                                items.add(AlbumItem.Photo(id, y, m, d, photoUrl, imageHash))
                            }
                            1 -> {
                                val objectName = cursor.getString(thumbnailColumn)
                                val videoLength = cursor.getInt(lengthColumn)
                                items.add(AlbumItem.Video(id, y, m, d, objectName, videoLength))
                            }
                            else -> {
                                // Any type other than 0 or 1, including -1, becomes a date header.
                                items.add(createHeaderItem(filterType, y, m, d, cursor))
                            }
                        }
                    } while (cursor.moveToNext())
                } else {
                    // A cursor that exists but has no rows yields the same default list as an
                    // error.
                    items.addAll(defaultItems(filterType))
                }
            }
        } catch (e: Throwable) {
            // Any failure, such as a missing column, drops the items built so far and returns the
            // defaults.
            Logger.d(e)
            AppLog.v("Album Cursor Error", e)
            return defaultItems(filterType)
        }
        return items
    }

    // Query column selection per filter type

    private fun defaultItems(filterType: FilterType): List<AlbumItem> = listOf(
        AlbumItem.Collection(),
        createTitleItem(filterType.code),
        AlbumItem.Empty()
    )

    /**
     * PHOTO and FAVORITE share one projection; only ALL asks for media_type, photos_count and
     * videos_count, which mediaTypeOf and createHeaderItem read only for ALL.
     */
    private fun columnsFor(filterType: FilterType): Array<String> = when (filterType) {
        FilterType.ALL -> arrayOf(
            "item_id",
            "item_hash",
            "image_url",
            "thumbnail_object_name",
            "length",
            "media_type",
            "year",
            "month",
            "day",
            "count",
            "photos_count",
            "videos_count"
        )
        FilterType.PHOTO -> arrayOf(
            "photo_id",
            "photo_hash",
            "photo_uri",
            "year",
            "month",
            "day",
            "count"
        )
        FilterType.FAVORITE -> arrayOf(
            "photo_id",
            "photo_hash",
            "photo_uri",
            "year",
            "month",
            "day",
            "count"
        )
        FilterType.VIDEO -> arrayOf(
            "video_id",
            "video_hash",
            "thumbnail_object_name",
            "year",
            "month",
            "day",
            "length",
            "count"
        )
    }

    private fun contentUriFor(filterType: FilterType): Uri = when (filterType) {
        FilterType.ALL -> MediaContract.contentUri
        FilterType.PHOTO -> PhotoTable.CONTENT_URI
        FilterType.FAVORITE -> FavoritesTable.CONTENT_URI
        FilterType.VIDEO -> VideoTable.CONTENT_URI
    }

    /**
     * Newest dates come first and the id column breaks ties, so rows of the same date keep a fixed
     * order.
     */
    private fun sortOrderFor(filterType: FilterType): String = when (filterType) {
        FilterType.ALL -> "item_date DESC, _id"
        FilterType.PHOTO, FilterType.FAVORITE -> "photo_date DESC, photo_id"
        FilterType.VIDEO -> "video_date DESC, video_id"
    }

    private fun idColumnFor(filterType: FilterType): String = when (filterType) {
        FilterType.ALL -> "item_id"
        FilterType.PHOTO, FilterType.FAVORITE -> "photo_id"
        FilterType.VIDEO -> "video_id"
    }

    private fun urlColumnFor(filterType: FilterType): String = when (filterType) {
        FilterType.ALL -> "image_url"
        FilterType.PHOTO, FilterType.FAVORITE -> "photo_uri"
        else -> ""
    }

    private fun hashColumnFor(filterType: FilterType): String = when (filterType) {
        FilterType.ALL -> "item_hash"
        FilterType.PHOTO, FilterType.FAVORITE -> "photo_hash"
        FilterType.VIDEO -> "video_hash"
    }

    // Item factories

    /**
     * Returns 0 for a photo row, 1 for a video row and -1 for a date header row.
     * For ALL the type is read from the cursor; otherwise a photo id of -1
     * or a video id of 0 marks a header row.
     */
    private fun mediaTypeOf(filterType: FilterType, id: Int, cursor: Cursor): Int = when (filterType) {
        // The media_type index is looked up again for every row.
        FilterType.ALL -> cursor.getInt(cursor.getColumnIndex("media_type"))
        FilterType.PHOTO, FilterType.FAVORITE -> if (id != -1) 0 else -1
        FilterType.VIDEO -> if (id != 0) 1 else -1
    }

    /**
     * Reads count from the current row; for ALL it only feeds the id, while the header's own
     * counts come from photos_count and videos_count. For example, a VIDEO header row with count 4
     * becomes Header with photoCount 0 and videoCount 4.
     */
    private fun createHeaderItem(filterType: FilterType, year: Int, month: Int, day: Int, cursor: Cursor): AlbumItem.Header {
        val countIndex = cursor.getColumnIndex("count")
        val photoCount = cursor.getInt(countIndex)
        // The header id hashes the date parts followed by the count, separated by dashes. For example,
        // 2024, 1, 15 with count 3 hashes "2024-1-15-3", so a changed count gives the same date a new id.
        val id = "$year-$month-$day-".plus(photoCount).hashCode()
        return when (filterType) {
            FilterType.ALL -> {
                val photosIndex = cursor.getColumnIndex("photos_count")
                val videosIndex = cursor.getColumnIndex("videos_count")
                AlbumItem.Header(id, year, month, day, cursor.getInt(photosIndex), cursor.getInt(videosIndex))
            }
            FilterType.PHOTO, FilterType.FAVORITE ->
                AlbumItem.Header(id, year, month, day, photoCount, 0)
            FilterType.VIDEO ->
                AlbumItem.Header(id, year, month, day, 0, photoCount)
        }
    }

    /**
     * Builds the title item from the filter's string resource formatted with the home's item count.
     * The title is empty when no home is known.
     */
    private fun createTitleItem(id: Int): AlbumItem.Title {
        // With no home info the title is built with an empty string instead of a formatted count.
        val home = FamilyManager.getInstance().info?.home ?: return AlbumItem.Title(id, "")
        // fromCode picks the first enum with a matching code; here the id always comes from
        // filterType.code, so a match exists.
        return when (FilterType.fromCode(id)) {
            FilterType.ALL -> {
                // ALL sums both home counts, e.g. 10 photos and 3 videos give 13.
                val count = home.photoCount + home.videoCount
                AlbumItem.Title(id, context.getString(R.string.allPhotosCount, count))
            }
            FilterType.PHOTO -> AlbumItem.Title(id, context.getString(R.string.photosCount, home.photoCount))
            FilterType.FAVORITE -> AlbumItem.Title(id, context.getString(R.string.favoritesCount, home.favPhotoCount))
            FilterType.VIDEO -> AlbumItem.Title(id, context.getString(R.string.videosCount, home.videoCount))
        }
    }
}
