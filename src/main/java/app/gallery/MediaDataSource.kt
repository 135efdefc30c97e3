/*
 * Loads pages of photos and videos from MediaStore for the bucketId, in newest-first order, with a
 * day header before each day's media. Each page queries photos and videos separately from dates
 * kept in the paging key, drops rows already delivered or reported by the hash checks, then
 * merges, sorts and trims the result. The resume dates and ids are written into the keyData of the
 * page's last item, which getKey hands back as the key for loadAfter. The first page also starts
 * with a HeaderItem; nothing is loaded before it.
 */
package app.gallery

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.paging.ItemKeyedDataSource
import app.album.MediaQuery
import app.extensions.dayOfMonth
import app.extensions.month
import app.extensions.year
import app.network.Logger
import app.network.CacheKeys
import java.time.Instant
import java.time.ZoneId
import java.util.Calendar

class MediaDataSource(
    private val context: Context,
    private val bucketId: String?
) : ItemKeyedDataSource<UploadKeyData, KeyDataHolder>() {

    private val query: MediaQuery = MediaQuery(context)

    /**
     * The limit caps the media rows taken from each cursor and then the merged list, headers
     * included.
     */
    private fun queryMedia(key: UploadKeyData?, limit: Int): List<KeyDataHolder> {
        var photos: MutableList<KeyDataHolder> = mutableListOf()

        // Photos
        query.queryPhotos(bucketId, key?.lastPhotoDateTaken ?: System.currentTimeMillis())?.use { photosCursor ->
            val idColumn = photosCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val dateColumn = photosCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
            val dateAddedColumn = photosCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
            val nameColumn = photosCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

            var count = 0
            val calendar = Calendar.getInstance()
            // Both are null on the first page, when there is no key.
            val lastPhotoDateTaken = key?.lastPhotoDateTaken
            val lastSectionDateTaken = key?.lastSectionDateTaken

            // Tracks the day currently open; zeros force a header before the first row, while a
            // resumed page is seeded from the last delivered photo date, so its same-day rows open
            // no new header.
            var y = 0
            var m = 0
            var d = 0
            if (lastPhotoDateTaken != null) {
                calendar.timeInMillis = lastPhotoDateTaken
                y = calendar.year()
                m = calendar.month()
                d = calendar.dayOfMonth()
            }
            while (photosCursor.moveToNext()) {
                val id = photosCursor.getLong(idColumn)
                val dateTaken = photosCursor.getLong(dateColumn)
                val dateAdded = photosCursor.getLong(dateAddedColumn)
                val mediaDate = CacheKeys.resolveMediaDate(dateTaken, dateAdded)
                // Rows without a display name are skipped and do not count toward the limit.
                val displayName = photosCursor.getString(nameColumn) ?: continue

                val lastPhotoId = key?.lastPhotoId ?: -1L
                // Drops rows at the boundary timestamp already delivered: with a last page ending
                // at date T and id 500, a row at T with id 480 is skipped, one with id 510 is
                // kept.
                if (lastPhotoDateTaken != null && mediaDate == lastPhotoDateTaken && id <= lastPhotoId) {
                    Logger.i("Skip data")
                    continue
                }

                // Rows for which existsPhotoHash returns true for this date and name are left out.
                if (query.existsPhotoHash(mediaDate, displayName)) {
                    continue
                }

                calendar.timeInMillis = mediaDate
                var isUpdateSection = false
                // True whenever year, month or day differs from the open day.
                if (y != calendar.year() ||
                    (y == calendar.year() && m != calendar.month()) ||
                    (y == calendar.year() && m == calendar.month() && d != calendar.dayOfMonth())
                ) {
                    val month = calendar.month()
                    y = calendar.year()
                    m = month
                    d = calendar.dayOfMonth()
                    isUpdateSection = true
                }
                if (isUpdateSection) {
                    // Headers carry the last millisecond of the day in the system zone, so in
                    // descending order they sort above every item of that day; a photo taken at
                    // 14:30 gets a header dated 23:59:59.999 the same day.
                    val date = mediaDate.endOfDay
                    // Entries with id -1 are headers; their dates are already end-of-day, so
                    // mapping them again leaves them unchanged.
                    val alreadyContain = photos.filter { photo -> photo.keyData.id == -1L }.map { photo ->
                        photo.keyData.dateTaken.endOfDay
                    }.contains(date)
                    // Prevents repeating the header that ended the previous page's resume state.
                    val sectionAlreadyAdded = lastSectionDateTaken != null && lastSectionDateTaken == date
                    if (!alreadyContain && !sectionAlreadyAdded) {
                        photos.add(
                            DateHeader(
                                UploadKeyData(
                                    id = -1L,
                                    dateTaken = date
                                )
                            )
                        )
                    }
                }
                val photoUri = ContentUris.withAppendedId(imageContentUri, id)
                val item = PhotoHolderData(UploadKeyData(id = id, dateTaken = mediaDate), uri = photoUri, photoId = null)
                photos.add(item)

                // Only media rows count; headers do not.
                count++
                if (limit <= count) {
                    break
                }
            }
        }

        // Videos
        query.queryVideos(bucketId, key?.lastVideoDateTaken ?: System.currentTimeMillis())?.use { videosCursor ->
            val idColumn = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val durationColumn = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            val dateColumn = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN)
            val dateAddedColumn = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)
            val nameColumn = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)

            val calendar = Calendar.getInstance()

            // Same scan as the photo block, with its own day tracking, so it may reach a day the
            // photo loop already opened.
            val lastVideoDateTaken = key?.lastVideoDateTaken
            val lastSectionDateTaken = key?.lastSectionDateTaken

            var count = 0
            var y = 0
            var m = 0
            var d = 0
            if (lastVideoDateTaken != null) {
                calendar.timeInMillis = lastVideoDateTaken
                y = calendar.year()
                m = calendar.month()
                d = calendar.dayOfMonth()
            }
            while (videosCursor.moveToNext()) {
                // Get values of columns for a given video.
                val id = videosCursor.getLong(idColumn)
                val dateTaken = videosCursor.getLong(dateColumn)
                val dateAdded = videosCursor.getLong(dateAddedColumn)
                val mediaDate = CacheKeys.resolveMediaDate(dateTaken, dateAdded)
                val displayName = videosCursor.getString(nameColumn) ?: continue


                val lastVideoId = key?.lastVideoId ?: -1L
                if (lastVideoDateTaken != null && mediaDate == lastVideoDateTaken && id <= lastVideoId) {
                    continue
                }
                if (query.existsVideoHash(mediaDate, displayName)) {
                    continue
                }
                calendar.timeInMillis = mediaDate
                var isUpdateSection = false
                if (y != calendar.year() ||
                    (y == calendar.year() && m != calendar.month()) ||
                    (y == calendar.year() && m == calendar.month() && d != calendar.dayOfMonth())
                ) {
                    val month = calendar.month()
                    y = calendar.year()
                    m = month
                    d = calendar.dayOfMonth()
                    isUpdateSection = true
                }
                if (isUpdateSection) {
                    val date = mediaDate.endOfDay
                    // Checks the same shared list the photo loop filled, so a day holding both
                    // photos and videos gets one header.
                    val alreadyContain = photos.filter { photo -> photo.keyData.id == -1L }.map { photo ->
                        photo.keyData.dateTaken.endOfDay
                    }.contains(date)
                    val sectionAlreadyAdded = lastSectionDateTaken != null && lastSectionDateTaken == date
                    if (!alreadyContain && !sectionAlreadyAdded) {
                        Logger.i("add section: y($y) m($m) d($d)")
                        photos.add(
                            DateHeader(
                                UploadKeyData(
                                    id = -1L,
                                    dateTaken = date
                                )
                            )
                        )
                    }
                }
                // Get the data of the video item and add it to our list.
                val videoDataData = videosCursor.getLong(durationColumn)
                val videoUri = ContentUris.withAppendedId(videoContentUri, id)
                count++
                photos.add(
                    VideoItem(
                        keyData = UploadKeyData(id = id, dateTaken = mediaDate),
                        videoId = null,
                        uri = videoUri,
                        duration = videoDataData
                    )
                )
                if (limit <= count) {
                    break
                }
            }
        }

        // Sort data
        photos.sortWith { o1, o2 ->
            compareItems(o1, o2)
        }
        // After the newest-first sort, take keeps the limit newest rows across both media types
        // and headers, e.g. limit 30 with 30 photos, 30 videos and headers keeps only 30 rows.
        if (photos.isNotEmpty()) {
            photos = ArrayList(photos.take(limit))
        }
        // Added after trimming, so the first page can hold limit plus one rows.
        if (key == null) {
            photos.add(0, HeaderItem(UploadKeyData(id = -1L, dateTaken = 0L)))
        }
        // Reversed so each find below returns the oldest item of its kind, and index 0 is the row
        // shown last.
        photos.reverse()
        if (photos.isNotEmpty()) {
            val last = photos[0]
            // A header left at the bottom with no items under it is dropped, and so is not
            // recorded as lastSectionDateTaken; the next page can add it again.
            if (last is DateHeader) {
                photos.removeAt(0)
            }
        }

        // When the page has no photo, the previous key values carry forward; the same holds for
        // videos and sections below.
        val lastPhotoId = photos.find { it is PhotoHolderData }?.keyData?.id ?: key?.lastPhotoId
        val lastPhotoDateTaken = photos.find { it is PhotoHolderData }?.keyData?.dateTaken ?: key?.lastPhotoDateTaken
        val lastVideoId = photos.find { it is VideoItem }?.keyData?.id ?: key?.lastVideoId
        val lastVideoDateTaken = photos.find { it is VideoItem }?.keyData?.dateTaken ?: key?.lastVideoDateTaken
        val lastSectionDateTaken = photos.find { it is DateHeader }?.keyData?.dateTaken ?: key?.lastSectionDateTaken

        // Restores newest-first order; the last item then carries the resume state that getKey
        // returns for loadAfter. An empty page stores nothing.
        photos.reverse()
        photos.lastOrNull()?.apply {
            this.keyData.apply {
                this.lastPhotoId = lastPhotoId
                this.lastVideoId = lastVideoId
                this.lastPhotoDateTaken = lastPhotoDateTaken
                this.lastVideoDateTaken = lastVideoDateTaken
                this.lastSectionDateTaken = lastSectionDateTaken
            }
        }
        return photos
    }

    /**
     * Sorts newer dates first; on equal dates an id of -1 (a header) goes first, so a header sorts
     * above an item sharing its timestamp.
     */
    private fun compareItems(o1: KeyDataHolder, o2: KeyDataHolder): Int {
        if (o1.keyData.dateTaken == o2.keyData.dateTaken) {
            if (o1.keyData.id == -1L) {
                return -1
            }
            if (o2.keyData.id == -1L) {
                return 1
            }
        }
        return when {
            o1.keyData.dateTaken < o2.keyData.dateTaken -> 1
            o1.keyData.dateTaken > o2.keyData.dateTaken -> -1
            else -> 0
        }
    }

    /**
     * Start of the next local day minus one nanosecond, truncated to milliseconds as the day's
     * final .999 millisecond.
     */
    private val Long.endOfDay: Long
        get() {
            return Instant.ofEpochMilli(this)
                .atZone(ZoneId.systemDefault())
                .plusDays(1)
                .withHour(0)
                .withMinute(0)
                .withSecond(0)
                .withNano(0)
                .minusNanos(1L)
                .toInstant().toEpochMilli()
        }

    /**
     * A null requested key yields the first page, which includes the HeaderItem.
     */
    override fun loadInitial(params: LoadInitialParams<UploadKeyData>, callback: LoadInitialCallback<KeyDataHolder>) {
        val photos = queryMedia(key = params.requestedInitialKey, limit = params.requestedLoadSize)
        callback.onResult(photos)
    }

    override fun loadBefore(params: LoadParams<UploadKeyData>, callback: LoadCallback<KeyDataHolder>) {
        // Nothing is loaded before the initial page.
    }

    override fun loadAfter(params: LoadParams<UploadKeyData>, callback: LoadCallback<KeyDataHolder>) {
        val photos = queryMedia(key = params.key, limit = params.requestedLoadSize)
        callback.onResult(photos)
    }

    /**
     * Returns the keyData object itself, whose resume fields queryMedia filled on the page's last
     * item.
     */
    override fun getKey(item: KeyDataHolder): UploadKeyData {
        return item.keyData
    }

    companion object {
        private val imageContentUri: Uri =
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        private val videoContentUri: Uri =
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }
}
