/*
 * Saves photos to device media storage on the IO dispatcher, skipping any whose file name already
 * exists, and reports progress through state. Observers see Doing with saved and total counts,
 * Empty when nothing needs saving, Failed when a save returns null, and Done after the last save.
 */
package com.sylavo.tfam.studiodata

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.media.MediaStoreSaver
import com.sylavo.tfam.api.structure.StudioData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StudioDataDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val downloader = MediaStoreSaver(getApplication())
    val state = MutableLiveData<DetailState>()

    // File name part of the URL, without the query string
    private fun normalizeUrl(url: String): String =
        url.split('?').first().split('/').last()

    fun downloadImages(photos: List<StudioData.EventUser.Photo>): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            var progressCount = 0
            val waitToDownload = photos.filter { !downloader.imageExists(normalizeUrl(it.url)) }
            // Doing(0, total) is posted first, so an empty batch reports Doing(0, 0) just before
            // Empty.
            state.postValue(DetailState.Doing(progressCount, waitToDownload.size))
            if (waitToDownload.isEmpty()) {
                state.postValue(DetailState.Empty)
                return@launch
            }
            for (photo: StudioData.EventUser.Photo in waitToDownload) {
                val result = downloader.saveImageFromUrl(photo.url, normalizeUrl(photo.url))
                if (result == null) {
                    state.postValue(DetailState.Failed)
                    // A failed save ends the batch; photos already saved stay saved and Done is
                    // never posted.
                    break
                }
                withContext(Dispatchers.Main) {
                    state.postValue(DetailState.Doing(++progressCount, waitToDownload.size))
                    if (progressCount == waitToDownload.size) {
                        // Done arrives half a second after the final Doing count.
                        delay(500)
                        state.value = DetailState.Done
                    }
                }
            }
        }
    }

    sealed class DetailState {
        object Empty : DetailState()
        data class Doing(val progressCount: Int, val totalCount: Int) : DetailState()
        object Failed : DetailState()
        object Done : DetailState()
    }
}
