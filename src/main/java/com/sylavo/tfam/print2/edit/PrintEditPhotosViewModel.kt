/*
 * Backs a screen that swaps the photos of a print item (calendar or album) for photos from the
 * device gallery or from the uploaded-photo provider, and publishes all state through LiveData.
 * Data loading and each photo swap run on the IO dispatcher, read image sizes from a content
 * provider, and hand the current ViewData to a usecase that the subclass supplies. Progress
 * broadcasts from the upload service become SavingStatusData through a receiver registered in init
 * and unregistered in onCleared. The two position helpers walk a date-sorted query and count one
 * extra slot for each month change, then post the index where a given photo falls.
 */
package com.sylavo.tfam.print2.edit

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore.Images.Media
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.cloud.AppSession
import app.extensions.month
import app.extensions.year
import app.network.CacheKeys
import app.remote.PrintItemRepository
import app.remote.PrintRepository
import com.sylavo.tfam.R
import com.sylavo.tfam.upload.PrintUploadEditPhotosService
import com.sylavo.tfam.usecase.PrintEditPhotosUsecase
import com.sylavo.tfam.usecase.PrintEditPhotosUsecase.PhotoData
import com.sylavo.tfam.usecase.PrintEditPhotosUsecase.ViewData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dates.DateParser
import provider.PhotoContract
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Subclasses only supply the usecase; everything else, including receiver registration, is set up
 * here.
 */
abstract class PrintEditPhotosViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Per-slot size verdict stored in photoStatusLive; resetViewData puts every slot back to
     * RecommendedSize.
     */
    enum class PhotoStatus {
        RecommendedSize,
        NotRecommendedSize,
        TooSmallOriginal
    }

    enum class SavingState {
        SAVING,
        FINISHED,
        FAILED
    }

    /**
     * messageId is a string resource set only with SAVING; the receiver leaves it null for
     * FINISHED and FAILED.
     */
    data class SavingStatusData(
        val status: SavingState,
        val messageId: Int? = null,
    )

    private val printRepository = PrintRepository.getInstance()
    private val photoRepository = PrintItemRepository.getInstance()
    /**
     * Lazy, so createUsecase runs on first use rather than during base-class construction, when
     * subclass fields would not yet be initialised.
     */
    private val usecase: PrintEditPhotosUsecase by lazy {
        createUsecase()
    }
    abstract fun createUsecase(): PrintEditPhotosUsecase

    val viewDataLive = MutableLiveData<ViewData>()
    val uploadedPositionLive = MutableLiveData<Int>()
    val galleryPositionLive = MutableLiveData<Int>()
    val savingStatusLive = MutableLiveData<SavingStatusData>()
    /**
     * Keyed by slot position; setPhotoStatus mutates the same HashMap and re-sets it, so observers
     * receive the same instance each time.
     */
    val photoStatusLive = MutableLiveData<HashMap<Int, PhotoStatus>>()
    /**
     * When non-null, fetchViewData loads only this URL's photos instead of the current month's
     * print, so it must be set before that call.
     */
    var selectedUrl: String? = null

    /**
     * True only when the provider returns exactly one row for the hash; the LIMIT 1 rides on the
     * sort clause. The query runs on the calling thread, here the IO coroutine of
     * getGalleryPhotoPosition.
     */
    private fun existsInGallery(photoHash: String): Boolean {
        var exists = false
        getApplication<Application>().contentResolver.query(
            PhotoContract.CONTENT_URI,
            arrayOf("_id"),
            "photo_hash = ?",
            arrayOf(photoHash),
            "_id ASC LIMIT 1"
        )?.use { cursor ->
            if (cursor.count == 1) {
                exists = true
            }
        }
        return exists
    }

    /**
     * Actions other than the six service actions fall through the when and change nothing.
     */
    private val mediaReceiver = object : BroadcastReceiver() {

        // LocalBroadcastManager delivers asynchronous broadcasts on the main looper, which is why
        // these branches assign value directly instead of posting.
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            when {
                action == PrintUploadEditPhotosService.startedAction -> {
                    savingStatusLive.value =
                        SavingStatusData(SavingState.SAVING, R.string.save_activity_changes_uploading)
                }

                action == PrintUploadEditPhotosService.uploadingGalleryAction -> {
                    savingStatusLive.value =
                        SavingStatusData(SavingState.SAVING, R.string.save_activity_changes_uploading_gallery)
                }

                action == PrintUploadEditPhotosService.editAndUploadingAction -> {
                    savingStatusLive.value =
                        SavingStatusData(SavingState.SAVING, R.string.save_activity_changes_edit_and_uploading)
                }

                action == PrintUploadEditPhotosService.savingAction -> {
                    savingStatusLive.value =
                        SavingStatusData(SavingState.SAVING, R.string.save_activity_changes_saving)
                }

                action == PrintUploadEditPhotosService.finishedAction -> {
                    savingStatusLive.value = SavingStatusData(SavingState.FINISHED)
                }

                action == PrintUploadEditPhotosService.failedAction -> {
                    savingStatusLive.value = SavingStatusData(SavingState.FAILED)
                }
            }
        }
    }

    /**
     * The receiver stays registered for the whole ViewModel lifetime; onCleared is the only place
     * that removes it.
     */
    init {
        val context = getApplication<Application>()
        LocalBroadcastManager.getInstance(context).registerReceiver(
            mediaReceiver,
            PrintUploadEditPhotosService.createIntentFilter()
        )
    }

    override fun onCleared() {
        val context = getApplication<Application>()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mediaReceiver)
        super.onCleared()
    }

    /**
     * Keeps the slot count and targetDate but empties every slot and clears the middle field; with
     * four photos it yields four null slots and statuses 0 to 3 set to RecommendedSize. Does
     * nothing before view data exists.
     */
    fun resetViewData() {
        viewDataLive.value?.let {
            val photos = arrayListOf<PhotoData?>()
            repeat((0 until it.photos.size).count()) { position ->
                setPhotoStatus(position, PhotoStatus.RecommendedSize)
                photos.add(null)
            }
            viewDataLive.value = ViewData(photos, null, it.targetDate)
        }
    }

    fun setPhotoStatus(position: Int, status: PhotoStatus) {
        val statuses = photoStatusLive.value ?: hashMapOf()
        // Only a real change is published, so repeated calls with the same status notify no
        // observer.
        if (statuses[position] != status) {
            statuses[position] = status
            photoStatusLive.value = statuses
        }
    }

    /**
     * The ViewData snapshot is taken on the calling thread before the coroutine starts, and that
     * snapshot is what the usecase edits. If the MediaStore query returns no row, nothing is
     * posted.
     */
    fun changePhotoFromGallery(position: Int, uri: Uri, photoHash: String?) {
        viewDataLive.value
        ?.let {
            viewModelScope.launch(Dispatchers.IO) {
                getApplication<Application>().contentResolver.query(
                    uri,
                    arrayOf(Media.WIDTH, Media.HEIGHT),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Columns are read by index, matching the order of the projection: width
                        // at 0, height at 1.
                        val oldPhotoWidth = cursor.getInt(0)
                        val oldPhotoHeight = cursor.getInt(1)
                        viewDataLive.postValue(
                            usecase.withGalleryPhoto(
                                data = it,
                                index = position,
                                uri = uri,
                                photoHash = photoHash,
                                width = oldPhotoWidth,
                                height = oldPhotoHeight
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Same flow as changePhotoFromGallery, but the size comes from the uploaded-photo provider row
     * whose photo_id matches.
     */
    fun changePhotoFromUploaded(position: Int, photoId: Int, url: String, photoHash: String?) {
        viewDataLive.value
        ?.let {
            viewModelScope.launch(Dispatchers.IO) {
                getApplication<Application>().contentResolver.query(
                    PhotoContract.CONTENT_URI,
                    arrayOf("width", "height"),
                    "photo_id = ?",
                    arrayOf(photoId.toString()),
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val oldPhotoWidth = cursor.getInt(0)
                        val oldPhotoHeight = cursor.getInt(1)
                        viewDataLive.postValue(
                            usecase.withUploadedPhoto(
                                data = it,
                                index = position,
                                photoId = photoId,
                                url = url,
                                photoHash = photoHash,
                                width = oldPhotoWidth,
                                height = oldPhotoHeight
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * itemType picks the calendar item for 1 or the album item for 2; any other value throws
     * inside the coroutine. A null result from either repository leaves viewDataLive unchanged.
     */
    fun fetchViewData(itemType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            if (selectedUrl != null) {
                val photoItems = photoRepository.fetchPrintItemPhotos(
                    getApplication(),
                    listOf(selectedUrl ?: ""),
                    listOf(2)
                ) ?: return@launch
                viewDataLive.postValue(usecase.createViewData(photoItems))
            } else {
                // The print is fetched for the current year and month as DateParser reports it.
                val yearMonth = DateParser
                .getInstance()
                .yearMonth
                printRepository.fetchPrintV4(getApplication(), yearMonth)
                ?.let {
                    when (itemType) {
                        1 -> viewDataLive.postValue(usecase.createViewDataFromItem(it.printItems.calendarItem))
                        2 -> viewDataLive.postValue(usecase.createViewDataFromItem(it.printItems.albumItem))
                        else -> throw IllegalArgumentException("Unknown itemType: $itemType")
                    }
                }
            }
        }
    }

    /**
     * The media id is the trailing number of the content URL. If no row matches it, no position is
     * posted.
     */
    fun getGalleryPhotoPosition(url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val photoId = ContentUris.parseId(Uri.parse(url))
            getApplication<Application>().contentResolver.query(
                Media.EXTERNAL_CONTENT_URI,
                arrayOf(Media._ID, Media.DATE_TAKEN, Media.DATE_ADDED, Media.DISPLAY_NAME),
                null,
                null,
                "COALESCE(datetaken ,date_added * 1000) DESC, _id ASC"
            )
            ?.use {
                // Starting from year and month 0 makes the first counted photo always add a header
                // slot: photos in March, March and February land at 1, 2 and 4, with headers at 0
                // and 3.
                var position = 0
                var currentMonth = 0
                var currentYear = 0
                val calendar = Calendar.getInstance()
                val idColumn = it.getColumnIndexOrThrow(Media._ID)
                val datetakenColumn = it.getColumnIndexOrThrow(Media.DATE_TAKEN)
                val dateAddedColumn = it.getColumnIndexOrThrow(Media.DATE_ADDED)
                val nameColumn = it.getColumnIndexOrThrow(Media.DISPLAY_NAME)
                // The user id becomes part of each cache key, so the same photo name and date give
                // a different key for another user.
                val ownerId = AppSession.getInstance().getUserId(getApplication()).toString()

                while (it.moveToNext()) {
                    val photoDate = CacheKeys
                    .resolveMediaDate(
                        it.getLong(datetakenColumn),
                        it.getLong(dateAddedColumn)
                    )
                    val photoName = it.getString(nameColumn)

                    // Rows without a display name are skipped before the month check, so they take
                    // neither a photo slot nor a header slot.
                    if (photoName.isNullOrEmpty()) {
                        continue
                    }

                    val cacheKey = CacheKeys
                    .buildCacheKey(
                        ownerId,
                        TimeUnit.MILLISECONDS.toSeconds(photoDate),
                        photoName
                    )

                    // Photos whose key is already in the uploaded-photo provider are left out of
                    // the count entirely.
                    if (existsInGallery(cacheKey)) {
                        continue
                    }

                    calendar.timeInMillis = photoDate
                    val photoYear = calendar.year()
                    val photoMonth = calendar.month()

                    // A change of month takes one extra position
                    if (currentYear != photoYear
                        || currentMonth != photoMonth) {
                        currentYear = photoYear
                        currentMonth = photoMonth
                        position += 1
                    }

                    // The header increment runs first, so the first photo of a new month gets the
                    // index just after its header.
                    if (it.getLong(idColumn) == photoId) {
                        galleryPositionLive.postValue(position)
                        break
                    }
                    position += 1
                }
            }
        }
    }

    /**
     * Counts the same month-grouped positions over the uploaded-photo provider, excluding rows
     * whose photo_id is 0.
     */
    fun getUploadedPhotoPosition(photoId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            getApplication<Application>().contentResolver.query(
                PhotoContract.CONTENT_URI,
                arrayOf("photo_id", "photo_date"),
                "photo_id != ?",
                arrayOf("0"),
                "photo_date DESC, _id ASC"
            )
            ?.use {
                // Same counting as the gallery walk: the first row always opens a header at 0, so
                // the newest uploaded photo sits at 1.
                var position = 0
                var currentMonth = 0
                var currentYear = 0
                val calendar = Calendar.getInstance()

                while (it.moveToNext()) {
                    // photo_date is stored in seconds; Calendar needs milliseconds.
                    val photoDate = it.getLong(1) * 1000
                    calendar.timeInMillis = photoDate
                    val photoYear = calendar.year()
                    val photoMonth = calendar.month()

                    // A change of month takes one extra position
                    if (currentYear != photoYear
                        || currentMonth != photoMonth) {
                        currentYear = photoYear
                        currentMonth = photoMonth
                        position += 1
                    }

                    // If the id is never found, the loop ends at the last row and nothing is
                    // posted.
                    if (it.getInt(0) == photoId) {
                        uploadedPositionLive.postValue(position)
                        break
                    }
                    position += 1
                }
            }
        }
    }

}
