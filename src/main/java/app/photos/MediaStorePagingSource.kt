/*
 * Pages device images from the MediaStore, newest first, into photo rows under month headers, and
 * leaves out photos whose cache key the photo provider already holds. The paging library calls
 * loadInitial and then loadAfter with the key of the last item delivered. Both go through
 * loadPhotos, which resumes the query at that key. Each kept row costs one extra provider query
 * through existsInDatabase.
 */
package app.photos

import androidx.paging.ItemKeyedDataSource
import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import app.cloud.AppSession
import app.extensions.month
import app.extensions.year
import app.network.CacheKeys
import app.network.Logger
import provider.PhotoContract
import java.util.Calendar
import java.util.concurrent.TimeUnit

class MediaStorePagingSource(
    private val context: Context
) : ItemKeyedDataSource<PhotoKey, PhotoKeyed>() {
    /**
     * Left empty, so this source only appends rows after the last key and never prepends.
     */
    override fun loadBefore(
        params: ItemKeyedDataSource.LoadParams<PhotoKey>,
        callback: ItemKeyedDataSource.LoadCallback<PhotoKeyed>
    ) = Unit

    override fun loadAfter(
        params: ItemKeyedDataSource.LoadParams<PhotoKey>,
        callback: ItemKeyedDataSource.LoadCallback<PhotoKeyed>
    ) = callback.onResult(loadPhotos(params.key, params.requestedLoadSize))

    override fun loadInitial(
        params: ItemKeyedDataSource.LoadInitialParams<PhotoKey>,
        callback: ItemKeyedDataSource.LoadInitialCallback<PhotoKeyed>
    ) = callback.onResult(loadPhotos(params.requestedInitialKey, params.requestedLoadSize))

    override fun getKey(item: PhotoKeyed) = item.keyData

    private fun loadPhotos(key: PhotoKey?, loadSize: Int): List<PhotoKeyed> {
        val photos = ArrayList<PhotoKeyed>()

        val selection: String?
        val selectionArgs: Array<String>?

        if (key == null) {
            selection = null
            selectionArgs = null
        } else {
            // DATE_TAKEN is in milliseconds and DATE_ADDED is in seconds, so one key yields two
            // arguments. For example, a key of 1700000000123 ms becomes 1700000000123 and
            // 1700000000.
            selection = "(datetaken <=? OR (datetaken IS NULL AND date_added <=?))"
            selectionArgs = arrayOf(
                "${key.dateMillis}",
                "${TimeUnit.MILLISECONDS.toSeconds(key.dateMillis)}"
            )
        }

        // Sorts newest first by the same fallback date, with ascending _id as the tiebreak. That
        // tiebreak is what lets the skip below drop rows that have the key's date and an id up to
        // the key's id.
        context.contentResolver.query(
            imagesUri,
            projection,
            selection,
            selectionArgs,
            "COALESCE(datetaken ,date_added * 1000) DESC, _id ASC"
        )?.use { cursor ->
            val deviceKey = AppSession.current().deviceKey(context).toString()
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)
            val dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN)
            val dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED)
            val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)

            val calendar = Calendar.getInstance()

            var currentYear = 0
            var currentMonth = 0

            // Seeding the month from the key keeps a later page from repeating the header of the
            // month it continues. On the first load the zeros force a header before the first
            // photo.
            if (key != null) {
                calendar.timeInMillis = key.dateMillis

                currentYear = calendar.year()
                currentMonth = calendar.month()
            }

            while (cursor.moveToNext()) {
                try {
                    val id = cursor.getLong(idColumn)
                    val date = CacheKeys.resolveMediaDate(
                        cursor.getLong(dateTakenColumn),
                        cursor.getLong(dateAddedColumn)
                    )

                    // Skip rows already delivered up to the key
                    if (key != null && date == key.dateMillis && id <= key.id) {
                        continue
                    }

                    val filename = cursor.getString(displayNameColumn)

                    if (filename.isNullOrEmpty()) {
                        continue
                    }

                    // Builds the key from this device's key, the resolved date in whole seconds
                    // and the file name. existsInDatabase looks up this string as photo_hash.
                    val hash = CacheKeys.buildCacheKey(
                        deviceKey,
                        TimeUnit.MILLISECONDS.toSeconds(date),
                        filename
                    )

                    // Photos already stored in the database are left out
                    if (existsInDatabase(hash)) {
                        continue
                    }

                    calendar.timeInMillis = date

                    val year = calendar.year()
                    val month = calendar.month()

                    // Insert a section header whenever the month changes
                    if (currentYear != year || currentMonth != month) {
                        // A header uses id -1 and the date of the first photo of its month.
                        photos.add(SectionHeaderItem(PhotoKey(-1, date)))

                        currentYear = year
                        currentMonth = month
                    }

                    val uri = ContentUris.withAppendedId(imagesUri, id)

                    photos.add(PhotoHolderData(
                        PhotoKey(id, date),
                        null,
                        hash,
                        uri
                    ))

                    // The check runs after a header and a photo may both have been added, so a
                    // page can end one entry past loadSize. Rows beyond that point are queried
                    // again by the next loadAfter.
                    if (photos.size >= loadSize) {
                        break
                    }
                } catch (thr: Throwable) {
                    Logger.warn("Failed to load PhotoHolderData", thr)
                }
            }
        }

        return photos
    }

    /**
     * Returns true when the provider holds a row with this hash. The LIMIT appended to the sort
     * order caps the cursor at one row, and a null cursor counts as absent.
     */
    private fun existsInDatabase(hash: String): Boolean {
        context.contentResolver.query(
            PhotoContract.contentUri,
            arrayOf("_id"),
            "photo_hash = ?",
            arrayOf(hash),
            "_id ASC LIMIT 1"
        )?.use {
            return it.count == 1
        }

        return false
    }

    companion object {
        private val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        private val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DISPLAY_NAME
        )
    }
}
