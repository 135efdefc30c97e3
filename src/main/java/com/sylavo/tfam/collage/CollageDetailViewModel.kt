/*
 * Saves a bitmap to device media on a background coroutine and reports progress through
 * downloadState, which goes from SAVING to FINISHED or FAILED on each call.
 */
package com.sylavo.tfam.collage

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.media.MediaStoreSaver

class CollageDetailViewModel(application: Application) : AndroidViewModel(application) {
    enum class DownloadState {
        SAVING, FINISHED, FAILED
    }

    private val repository = MediaStoreSaver(application)

    val downloadState = MutableLiveData<DownloadState>()

    fun downloadImage(bitmap: Bitmap, fileName: String, format: Bitmap.CompressFormat): Job {
        // Runs in viewModelScope on the IO dispatcher, hence postValue below; the returned Job
        // lets the caller wait for the save or cancel it.
        return viewModelScope.launch(Dispatchers.IO) {
            downloadState.postValue(DownloadState.SAVING)
            val saved = repository.saveBitmap(bitmap, fileName, format)
            // A null result from saveBitmap counts as a failure.
            if (saved != null)
                downloadState.postValue(DownloadState.FINISHED)
            else
                downloadState.postValue(DownloadState.FAILED)
        }
    }
}
