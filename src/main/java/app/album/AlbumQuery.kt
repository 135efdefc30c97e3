/*
 * Builds the parts of a content-resolver query for one FilterType: the URI, the projected columns,
 * the selection clause and a sort-order string that also carries paging. Every property switches
 * on the same filterType. ALL reads the combined item_* columns. PHOTO and FAVORITE share the
 * photo_* columns but use different URIs, and VIDEO uses the video_* columns. getMediaType then
 * tells rows apart, reading a column only for ALL.
 */
package app.album

import android.database.Cursor
import android.net.Uri

import com.sylavo.tfam.album.FilterType
import com.sylavo.tfam.providers.MediaContract

import contract.FavoriteContract
import provider.PhotoContract
import contract.VideoContract

class AlbumQuery(private val filterType: FilterType) {

    interface AlbumItem {
        val id: Int
    }

    data class Photo(
        override val id: Int,
        val hash: String?
    ) : AlbumItem

    data class Video(override val id: Int) : AlbumItem

    val projection: Array<String> get() = when(filterType) {
        FilterType.ALL -> arrayOf("item_id", "item_hash", "media_type")
        FilterType.PHOTO -> arrayOf("photo_id", "photo_hash")
        FilterType.FAVORITE -> arrayOf("photo_id", "photo_hash")
        FilterType.VIDEO -> arrayOf("video_id", "video_hash")
    }
    
    val hashColumn: String get() = when(filterType) {
        FilterType.ALL -> "item_hash"
        FilterType.PHOTO, FilterType.FAVORITE -> "photo_hash"
        FilterType.VIDEO -> "video_hash"
    }

    val idColumn: String get() = when (filterType) {
        FilterType.ALL -> "item_id"
        FilterType.PHOTO, FilterType.FAVORITE -> "photo_id"
        FilterType.VIDEO -> "video_id"
    }

    /**
     * For ALL this needs media_type in the cursor, which the ALL projection supplies; other
     * filters return a fixed 0 for photos or 1 for videos without reading the cursor.
     */
    fun getMediaType(cursor: Cursor): Int = when (filterType) {
        FilterType.ALL -> cursor.getInt(cursor.getColumnIndex("media_type"))
        FilterType.PHOTO, FilterType.FAVORITE -> 0
        FilterType.VIDEO -> 1
    }

    val contentUri: Uri get() = when (filterType) {
        FilterType.ALL -> MediaContract.contentUri
        FilterType.PHOTO -> PhotoContract.CONTENT_URI
        FilterType.FAVORITE -> FavoriteContract.CONTENT_URI
        FilterType.VIDEO -> VideoContract.CONTENT_URI
    }

    val selection: String get() = when (filterType) {
        FilterType.ALL -> "media_type != -1"
        FilterType.PHOTO, FilterType.FAVORITE -> "$idColumn != -1"
        FilterType.VIDEO -> "$idColumn != 0"
    }

    /**
     * Returns an ORDER BY body with paging appended, newest first with the id as tie-breaker;
     * PHOTO with limit 50 and offset 100 gives "photo_date DESC, photo_id LIMIT 50 OFFSET 100".
     */
    fun getPageQuery(limit: Int, offset: Int): String {
        return when (filterType) {
            FilterType.ALL -> "item_date DESC, _id LIMIT $limit OFFSET $offset"
            FilterType.PHOTO -> "photo_date DESC, photo_id LIMIT $limit OFFSET $offset"
            FilterType.FAVORITE -> "photo_date DESC, photo_id LIMIT $limit OFFSET $offset"
            FilterType.VIDEO -> "video_date DESC, video_id LIMIT $limit OFFSET $offset"
        }
    }
}
