/*
 * Builds the list of device photos and videos from one directory that can be offered for upload,
 * newest first. loadData starts on the main dispatcher and runs the photo query and then the video
 * query on the IO dispatcher, one after the other. It merges both lists and publishes the result
 * through previewItems. Each loader walks a MediaStore cursor and stops at the first row dated
 * before latestItemDate. It skips rows that have no display name and items whose date and name
 * mediaQuery already reports as hashed. Each item keeps its MediaStore id, its resolved date and a
 * content URI built from the shared base URI.
 */
package app.upload.preview

import android.app.Application
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.MediaQuery
import app.gallery.KeyDataHolder
import app.gallery.PhotoHolderData
import app.gallery.UploadKeyData
import app.gallery.VideoItem
import app.network.CacheKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoVideoUploadPreviewViewModel(application: Application) : AndroidViewModel(application) {

    private class MediaDateComparator : Comparator<KeyDataHolder> {

        override fun compare(first: KeyDataHolder, second: KeyDataHolder): Int {
            // The arguments are swapped so that later dates sort first. With first at 200 and
            // second at 100, compareValues(100, 200) is negative, so 200 comes first.
            return compareValues(second.keyData.dateTaken, first.keyData.dateTaken)
        }
    }

    val previewItems = MutableLiveData<List<KeyDataHolder>>()

    val mediaQuery = MediaQuery(getApplication<Application>())

    /**
     * Each suspend call finishes before the next one starts, so videos load only after photos. The
     * Job is returned so callers can cancel or join it.
     */
    fun loadData(dir: String, latestItemDate: Long): Job = viewModelScope.launch(Dispatchers.Main) {
        val photos = loadPhotos(dir, latestItemDate)
        val videos = loadVideos(dir, latestItemDate)
        // Setting value directly is allowed because this coroutine runs on Main. Sorting the
        // combined list interleaves photos and videos into one timeline.
        previewItems.value = (photos + videos).sortedWith(MediaDateComparator())
    }

    private suspend fun loadPhotos(dir: String, latestItemDate: Long) = withContext(Dispatchers.IO) {
        val dataList = arrayListOf<KeyDataHolder>()

        mediaQuery.queryPhotos(dir)
            ?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                val dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val dateTaken = CacheKeys.resolveMediaDate(cursor.getLong(dateColumn), cursor.getLong(dateAddedColumn))

                    // break ends the whole scan rather than skipping the row. Every newer item is
                    // collected only if the cursor returns its rows newest first.
                    if (dateTaken < latestItemDate) break

                    // getString can return null for this column, and such rows are skipped rather
                    // than assigned to a non-null String.
                    val displayName: String = cursor.getString(displayNameColumn) ?: continue

                    // Items already recorded under the same date and name are left out of the
                    // preview.
                    if (mediaQuery.existsPhotoHash(dateTaken, displayName)) continue

                    val keyData = UploadKeyData(id, dateTaken)
                    val contentUri = ContentUris.withAppendedId(imagesUri, id)
                    dataList += PhotoHolderData(keyData, null, contentUri)
                }
            }

        dataList
    }

    private suspend fun loadVideos(dir: String, latestItemDate: Long) = withContext(Dispatchers.IO) {
        val dataList = arrayListOf<KeyDataHolder>()

        mediaQuery.queryVideos(dir)
            ?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                val dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN)
                // DATE_ADDED and DISPLAY_NAME are MediaStore.MediaColumns constants shared by
                // images and videos, so these Images names also resolve in the video cursor.
                val dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val dateTaken = CacheKeys.resolveMediaDate(cursor.getLong(dateColumn), cursor.getLong(dateAddedColumn))

                    if (dateTaken < latestItemDate) break

                    val displayName: String = cursor.getString(displayNameColumn) ?: continue

                    if (mediaQuery.existsVideoHash(dateTaken, displayName)) continue

                    // Duration is read only for rows that pass the filters above.
                    val duration = cursor.getLong(durationColumn)

                    val keyData = UploadKeyData(id, dateTaken)
                    val contentUri = ContentUris.withAppendedId(videosUri, id)
                    dataList += VideoItem(keyData, null, contentUri, duration)
                }
            }

        dataList
    }

    companion object {
        /**
         * These are the external-volume base URIs, and appending a row id to one gives that item's
         * content URI.
         */
        private val imagesUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        private val videosUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }
}
