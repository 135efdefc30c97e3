/*
 * Looks up the pixel size and list position of a chosen jacket photo, and relays save progress
 * from DvdJacketUploadEditPhotoService to LiveData. The photo can come from the device MediaStore
 * or from the PhotoContract provider. Each load method launches an IO coroutine that queries the
 * content resolver and posts its results, so observers get them later on the main thread. A
 * SavingStatusReceiver is registered in init and unregistered in onCleared. It turns each
 * broadcast action into a SavingStatusData on savingStatus.
 */
package com.sylavo.tfam.dvd

import app.album.PhotoDataFactory
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sylavo.tfam.R
import com.sylavo.tfam.upload.DvdJacketUploadEditPhotoService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import provider.PhotoContract

class DvdJacketEditViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Shared by both size lookups to derive the values posted to photoHeight, photoWidth and
     * jacketSize from the queried width and height.
     */
    private val uploader = PhotoDataFactory()

    val jacketSize = MutableLiveData<PhotoDataFactory.PhotoData>()
    /**
     * Zero-based row index, posted only when the id is found; if it is absent, the previous value
     * stays.
     */
    val uploadedPhotoPosition = MutableLiveData<Int>()
    val galleryPhotoPosition = MutableLiveData<Int>()
    /**
     * Set directly from the receiver on the main thread, not posted from a coroutine like the
     * other fields.
     */
    val savingStatus = MutableLiveData<SavingStatusData>()
    val photoWidth = MutableLiveData<Int>()
    val photoHeight = MutableLiveData<Int>()

    private val savingReceiver = SavingStatusReceiver()

    init {
        // Must stay paired with the unregister in onCleared, or the manager keeps a reference to
        // this view model after it is cleared.
        LocalBroadcastManager.getInstance(application).registerReceiver(savingReceiver, DvdJacketUploadEditPhotoService.createIntentFilter())
    }

    fun loadGalleryPhotoSize(uri: Uri) {
        launchGalleryPhotoSize(uri)
    }

    fun loadUploadedPhotoSize(photoId: Int, url: String) {
        fetchUploadedPhotoSize(photoId, url)
    }

    fun loadGalleryPhotoPosition(url: String) {
        // Runs on IO because the query and cursor walk block, which is why results go through
        // postValue.
        viewModelScope.launch(Dispatchers.IO) {
            val trackingUri = Uri.parse(url)
            // ContentUris.parseId reads the last path segment as a number and throws if it is not
            // numeric, which ends this coroutine with nothing posted.
            val trackingId = ContentUris.parseId(trackingUri)
            val cursor =
                getApplication<Application>().contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID),
                    null,
                    null,
                    "COALESCE(${MediaStore.Images.Media.DATE_TAKEN} ,${MediaStore.Images.Media.DATE_ADDED} * 1000) DESC, ${MediaStore.Images.Media._ID} ASC",
                )
            // A null cursor posts nothing.
            cursor?.use {
                var counter = 0
                // Counts the rows before the match. If the id is the third row, counter is 2 when
                // it matches and 2 is posted. If no row matches, the loop ends with nothing
                // posted.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    if (id == trackingId) {
                        galleryPhotoPosition.postValue(counter)
                        break
                    }
                    counter++
                }
            }
        }
    }

    /**
     * Same counting scan as loadGalleryPhotoPosition, but over PhotoContract rows ordered by
     * photo_date descending, comparing photo_id as an Int.
     */
    fun findUploadedPhotoPosition(photoId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val cursor =
                getApplication<Application>().contentResolver.query(
                    PhotoContract.CONTENT_URI,
                    arrayOf("photo_id"),
                    null,
                    null,
                    "photo_date desc",
                )
            cursor?.use {
                var counter = 0
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(0)
                    if (id == photoId) {
                        uploadedPhotoPosition.postValue(counter)
                        break
                    }
                    counter++
                }
            }
        }
    }

    private fun launchGalleryPhotoSize(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            val trackingPhotoId = ContentUris.parseId(uri)
            val cursor =
                getApplication<Application>().contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT),
                    "${MediaStore.Images.Media._ID} = ?",
                    arrayOf(trackingPhotoId.toString()),
                    "COALESCE(${MediaStore.Images.Media.DATE_TAKEN} ,${MediaStore.Images.Media.DATE_ADDED} * 1000) DESC, ${MediaStore.Images.Media._ID} ASC",
                )
            cursor?.use {
                if (cursor.moveToFirst()) {
                    val w = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
                    val h = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT))
                    // Both derived values come from the same w and h with bounds of 500 and 500,
                    // posted before jacketSize.
                    photoHeight.postValue(uploader.getThemeFlags(w, h, 500, 500))
                    photoWidth.postValue(uploader.getThemeResId(w, h, 500, 500))
                    // The gallery photo is built from the original uri plus the raw width and
                    // height read again from the cursor.
                    jacketSize.postValue(
                        uploader.createGalleryPhoto(
                            uri,
                            cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)),
                            cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)),
                        ),
                    )
                }
            }
        }
    }

    private fun fetchUploadedPhotoSize(
        photoId: Int,
        url: String,
    ) {
        // Copied into a local value before the coroutine starts.
        val trackingPhotoId = photoId
        viewModelScope.launch(Dispatchers.IO) {
            val cursor =
                getApplication<Application>().contentResolver.query(
                    PhotoContract.CONTENT_URI,
                    arrayOf("width", "height"),
                    "photo_id = ?",
                    arrayOf(trackingPhotoId.toString()),
                    "photo_date desc",
                )
            cursor?.use {
                // No row for this photo_id means nothing is posted for the size fields.
                if (cursor.moveToFirst()) {
                    val w = cursor.getInt(cursor.getColumnIndex("width"))
                    val h = cursor.getInt(cursor.getColumnIndex("height"))
                    photoHeight.postValue(uploader.getThemeFlags(w, h, 500, 500))
                    photoWidth.postValue(uploader.getThemeResId(w, h, 500, 500))
                    // Unlike the gallery path, this builds the photo from the photoId and url
                    // passed in, with the raw width and height columns.
                    jacketSize.postValue(
                        uploader.createUploadedPhoto(
                            photoId,
                            url,
                            cursor.getInt(cursor.getColumnIndex("width")),
                            cursor.getInt(cursor.getColumnIndex("height")),
                        ),
                    )
                }
            }
        }
    }

    override fun onCleared() {
        // Unregisters the receiver registered in init before the superclass teardown.
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(savingReceiver)
        super.onCleared()
    }

    enum class SavingState {
        SAVING,
        FINISHED,
        FAILED,
    }

    /**
     * messageId holds a string resource shown while SAVING; FINISHED and FAILED leave it null.
     */
    data class SavingStatusData(
        val status: SavingState,
        val messageId: Int? = null,
    )

    /**
     * Inner, so it can write the enclosing savingStatus. LocalBroadcastManager delivers on the
     * main thread, so setting value directly is allowed here.
     */
    private inner class SavingStatusReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent?,
        ) {
            // A null intent or an action not listed here leaves savingStatus unchanged.
            when (intent?.action) {
                DvdJacketUploadEditPhotoService.startedAction -> savingStatus.value = SavingStatusData(SavingState.SAVING, R.string.saving_started)

                DvdJacketUploadEditPhotoService.uploadingGalleryAction ->
                    savingStatus.value = SavingStatusData(
                        SavingState.SAVING,
                        R.string.uploading_jacket,
                    )

                DvdJacketUploadEditPhotoService.editAndUploadingAction ->
                    savingStatus.value =
                        SavingStatusData(
                            SavingState.SAVING,
                            R.string.generating_and_uploading_jacket,
                        )

                DvdJacketUploadEditPhotoService.savingAction ->
                    savingStatus.value = SavingStatusData(
                        SavingState.SAVING,
                        R.string.generating_jacket,
                    )

                DvdJacketUploadEditPhotoService.finishedAction -> {
                    savingStatus.value = SavingStatusData(SavingState.FINISHED)
                }

                DvdJacketUploadEditPhotoService.failedAction -> savingStatus.value = SavingStatusData(SavingState.FAILED)
            }
        }
    }
}
