/*
 * Pages images from MediaStore for an upload picker, turning cursor rows into photo items with a
 * date header before each new local day. loadInitial and loadAfter both run loadPageItems, and the
 * first page also gets a HeaderItem at the top. The last photo of a page has resume fields written
 * into its own key, which getKey hands back as the next page's key. FilterDate picks which query
 * runs, and includeDuplicates decides whether photos that existsPhotoHash reports are kept.
 */
package com.sylavo.tfam.upload

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import androidx.paging.ItemKeyedDataSource
import app.album.MediaQuery
import app.extensions.dayOfMonth
import app.extensions.month
import app.extensions.year
import app.gallery.DateHeader
import app.gallery.HeaderItem
import app.gallery.KeyDataHolder
import app.gallery.PhotoHolderData
import app.gallery.UploadKeyData
import app.network.Logger
import app.network.CacheKeys
import java.time.Instant
import java.time.ZoneId
import java.util.Calendar

class PhotoPagingSource(
    private val context: Context,
    private val filterDate: FilterDate,
    private val includeDuplicates: Boolean,
    private val folder: String?
) : ItemKeyedDataSource<UploadKeyData, KeyDataHolder>() {

    /**
     * A value above zero counts as set; filterDateLatest wins over the start/end pair, which is
     * used only when both of its ends are above zero.
     */
    data class FilterDate(
        val filterDateStart: Long,
        val filterDateEnd: Long,
        val filterDateLatest: Long
    )

    private val mediaStoreQuery: MediaQuery = MediaQuery(context)

    override fun loadInitial(
        params: LoadInitialParams<UploadKeyData>,
        callback: LoadInitialCallback<KeyDataHolder>
    ) {

        /**
         * requestedInitialKey may be null, which takes the first-page query branch and prepends
         * the HeaderItem.
         */
        callback.onResult(loadPageItems(params.requestedInitialKey, params.requestedLoadSize))
    }

    override fun loadBefore(
        params: LoadParams<UploadKeyData>,
        callback: LoadCallback<KeyDataHolder>
    ) {
    }

    override fun loadAfter(
        params: LoadParams<UploadKeyData>,
        callback: LoadCallback<KeyDataHolder>
    ) {
        // params.key comes from getKey on the last loaded item, normally the photo whose key got
        // its resume fields at the end of loadPageItems.
        callback.onResult(loadPageItems(params.key, params.requestedLoadSize))
    }

    /**
     * Returns the stored key object itself, so the fields written into the last photo's key reach
     * the next loadAfter.
     */
    override fun getKey(item: KeyDataHolder): UploadKeyData {
        return item.keyData
    }

    private fun loadPageItems(key: UploadKeyData?, pageItems: Int): List<KeyDataHolder> {
        val items: ArrayList<KeyDataHolder> = arrayListOf()
        val filterDateStart = filterDate.filterDateStart
        val filterDateEnd = filterDate.filterDateEnd
        val filterDateLatest = filterDate.filterDateLatest
        val dateTaken = key?.lastPhotoDateTaken

        // With a cursor date, that date takes the place held on the first page by filterDateEnd,
        // filterDateLatest or the current time; e.g. latest 0, start 100, end 200 and cursor date
        // 150 give queryPhotos(folder, 100, 150).
        val cursor = if (dateTaken == null) {
            if (filterDateLatest > 0) {
                mediaStoreQuery.queryPhotos(folder, filterDateLatest)
            } else if (filterDateStart > 0 && filterDateEnd > 0) {
                mediaStoreQuery.queryPhotos(folder, filterDateStart, filterDateEnd)
            } else {
                mediaStoreQuery.queryPhotos(folder, System.currentTimeMillis())
            }
        } else if (filterDateLatest <= 0 && filterDateStart > 0 && filterDateEnd > 0) {
            mediaStoreQuery.queryPhotos(folder, filterDateStart, dateTaken)
        } else {
            mediaStoreQuery.queryPhotos(folder, dateTaken)
        }
        cursor?.use {
            val colId = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val colDateTaken = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
            val colDateAdded = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
            val colDisplayName = it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            val calendar = Calendar.getInstance()
            val lastSectionDateTaken = key?.lastSectionDateTaken

            var previousYear = 0
            var previousMonth = 0
            var previousDay = 0

            var lastId = -1L

            // On a later page the previous day is seeded from the cursor date, so a page
            // continuing that day does not open with a repeated date header.
            if (key != null && dateTaken != null) {
                lastId = key.lastPhotoId ?: -1L
                calendar.timeInMillis = dateTaken
                previousYear = calendar.year()
                previousMonth = calendar.month()
                previousDay = calendar.dayOfMonth()
            }

            var itemCount = 0

            while (it.moveToNext()) {
                val id = it.getLong(colId)
                val mediaDateTaken = it.getLong(colDateTaken)
                val mediaDateAdded = it.getLong(colDateAdded)
                val mediaDisplayName = it.getString(colDisplayName)
                val mediaDate =
                    CacheKeys.resolveMediaDate(mediaDateTaken, mediaDateAdded)

                if (mediaDisplayName == null) continue
                // Rows at exactly the cursor date with an id up to lastId count as already shown;
                // e.g. cursor date 5000 and lastId 42 skip a row at 5000 with id 40 but keep id
                // 43.
                if (key != null && dateTaken != null && mediaDate == dateTaken && id <= lastId) {
                    Logger.i("Skip data")
                    continue
                }
                // Skipped duplicates do not count toward the page size.
                if (mediaStoreQuery.existsPhotoHash(mediaDate, mediaDisplayName)
                    && !includeDuplicates
                ) continue

                calendar.timeInMillis = mediaDate
                val currentYear = calendar.year()
                val currentMonth = calendar.month()
                val currentDay = calendar.dayOfMonth()

                // Headers use id -1 and the end-of-day millisecond as dateTaken, which is how the
                // check below finds headers already in this page.
                if (previousYear != currentYear || previousMonth != currentMonth || previousDay != currentDay) {
                    previousYear = currentYear
                    previousMonth = currentMonth
                    previousDay = currentDay

                    val currentEOD = endOfDayMillis(mediaDate)

                    val isExistsInSection = lastSectionDateTaken == currentEOD

                    val addedDate = items
                        .filter { item -> item.keyData.id == -1L }
                        .map { item -> endOfDayMillis(item.keyData.dateTaken) }
                        .toSet()
                        .contains(currentEOD)

                    if (!isExistsInSection && !addedDate) {
                        val dateKey = UploadKeyData(id = -1, dateTaken = currentEOD)
                        items.add(DateHeader(dateKey))
                    }
                }

                // Only photos count toward pageItems, so a page size of 3 spread over two days can
                // return 3 photos plus 2 headers.
                itemCount++

                val keyData = UploadKeyData(id = id, dateTaken = mediaDate)

                val uri = ContentUris.withAppendedId(imagesUri, id)
                items.add(PhotoHolderData(keyData, photoId = null, uri = uri))
                if (pageItems <= itemCount) break
            }
        }
        // HeaderItemを付加
        if (key == null) {
            val keyData = UploadKeyData(id = -1, dateTaken = 0)
            items.add(0, HeaderItem(keyData))
        }
        // 末尾のDateHeaderを削除
        if (items.isNotEmpty() && items.last() is DateHeader) {
            items.removeAt(items.lastIndex)
        }

        val lastPhoto = items.lastOrNull { it is PhotoHolderData }

        // Mutates the last photo's key in place; getKey returns this object, so loadAfter resumes
        // after this photo's id and date.
        lastPhoto?.keyData?.let { lastKeyData ->
            lastKeyData.lastPhotoId = lastKeyData.id
            lastKeyData.lastPhotoDateTaken = lastKeyData.dateTaken
            lastKeyData.lastSectionDateTaken = lastKeyData.dateTaken
        }

        return items
    }

    /**
     * Next local midnight in the system zone minus one nanosecond, truncated by toEpochMilli; any
     * time on a day, e.g. 14:30, maps to 23:59:59.999 of that day, so all photos of one day share
     * one header key.
     */
    private fun endOfDayMillis(timeInMillis: Long): Long {
        return Instant.ofEpochMilli(timeInMillis)
            .atZone(ZoneId.systemDefault())
            .plusDays(1)
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)
            .minusNanos(1)
            .toInstant()
            .toEpochMilli()
    }

    companion object {
        private val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }
}
