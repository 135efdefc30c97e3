/*
 * Pages the photos stored in the photo provider, newest first, into rows under month headers.
 * loadInitial and loadAfter both go through loadPhotos. The first query carries a LIMIT of
 * loadSize, while later queries read every stored row at or before the key. Rows with photo_id 0
 * are excluded in both cases.
 */
package app.photos

import androidx.paging.ItemKeyedDataSource
import android.content.Context
import android.net.Uri
import app.extensions.month
import app.extensions.year
import provider.PhotoContract
import java.util.Calendar

class PhotoDatabasePagingSource(
    private val context: Context
) : ItemKeyedDataSource<PhotoKey, PhotoKeyed>() {
    /**
     * No backward paging: this callback is never answered.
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

        val selection: String
        val selectionArgs: Array<String>
        val sortOrder: String

        // ContentResolver.query has no separate limit argument, so the LIMIT rides in the sort
        // order string. It caps cursor rows, not list entries, so headers come on top of that
        // count.
        if (key == null) {
            selection = "photo_id != ?"
            sortOrder = "photo_date " +
                "DESC, _id ASC LIMIT $loadSize"
            selectionArgs = arrayOf("0")
        } else {
            selection = "photo_id != ? AND " +
                "photo_date <= ?"
            sortOrder = "photo_date " +
                "DESC, _id ASC"
            // The key is in milliseconds, and integer division turns 1700000000000 into
            // 1700000000.
            selectionArgs = arrayOf("0", "${key.dateMillis / 1000}")
        }

        context.contentResolver.query(
            PhotoContract.contentUri,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow("_id")
            val dateColumn = cursor.getColumnIndexOrThrow("photo_date")
            val photoIdColumn = cursor.getColumnIndexOrThrow("photo_id")
            val hashColumn = cursor.getColumnIndexOrThrow("photo_hash")
            val uriColumn = cursor.getColumnIndexOrThrow("photo_uri")

            val calendar = Calendar.getInstance()

            var currentYear = 0
            var currentMonth = 0

            // Seeded from the key so a later page does not repeat the header of the month it
            // continues. The zeros on the first load force an opening header.
            if (key != null) {
                calendar.timeInMillis = key.dateMillis

                currentYear = calendar.year()
                currentMonth = calendar.month()
            }

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                // Stored dates are in seconds
                val date = cursor.getLong(dateColumn) * 1000L

                calendar.timeInMillis = date

                // Skip rows already delivered up to the key
                if (key != null && date == key.dateMillis && id <= key.id) {
                    continue
                }

                val pid = cursor.getInt(photoIdColumn)
                val hash = cursor.getString(hashColumn)
                val uri = cursor.getString(uriColumn)

                val year = calendar.year()
                val month = calendar.month()

                // Insert a section header whenever the month changes
                if (currentYear != year || currentMonth != month) {
                    // A header uses id -1 and the date of the first photo of its month.
                    photos.add(SectionHeaderItem(PhotoKey(-1, date)))

                    currentYear = year
                    currentMonth = month
                }

                // This loop has no size check, so every row the cursor returns is kept.
                photos.add(
                    PhotoHolderData(
                        PhotoKey(id, date),
                        pid,
                        hash,
                        Uri.parse(uri)
                    )
                )
            }
        }

        return photos
    }

    companion object {
        private val projection = arrayOf(
            "_id",
            "photo_date",
            "photo_id",
            "photo_hash",
            "photo_uri"
        )
    }
}
