/*
 * Downloads an image on a background coroutine through PhotoDownloader, which adds the protected
 * photo auth header. The result is reported through one LiveData status: SAVING first, then
 * FINISHED or FAILED.
 */
package com.sylavo.tfam.kindred

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** ViewModel that downloads an image and reports the status of saving it.
 */
class KindredPhotoDetailViewModel(application: Application) : AndroidViewModel(application) {
    /** Indicate the download is SAVING until downloadImage() completes. */
    enum class DownloadStatus {
        SAVING,
        FINISHED,
        FAILED
    }
    private val status = MutableLiveData<DownloadStatus>()

    fun getStatus(): MutableLiveData<DownloadStatus> {
        return status
    }

    /**
     * Each call starts its own coroutine, so overlapping calls post their statuses into the same
     * LiveData in any order.
     */
    fun downloadImage(imageUrl: String, fileName: String) {
        viewModelScope.launch(Dispatchers.Default) {
            status.postValue(DownloadStatus.SAVING)
            val downloader = PhotoDownloader(getApplication())
            // A null URI is the only failure signal checked here.
            val uri = downloader.saveImageFromUrl(imageUrl, fileName)
            if (uri != null) {
                status.postValue(DownloadStatus.FINISHED)
            }
            else {
                status.postValue(DownloadStatus.FAILED)
            }
        }
    }
}
