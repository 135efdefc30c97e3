/*
 * Fetches the anniversary album's print count and exposes it as a Loading, Success or Error state.
 * Each call to getAnnivAlbumPhotoCount emits Loading, runs the API call on the IO dispatcher, then
 * sets the result on the main thread. Nothing loads until that method is called.
 */
package com.sylavo.tfam.annivalbum

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.remote.AnnivAlbumApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnnivAlbumTopViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = AnnivAlbumApi.getInstance()

    sealed class UiState {
        object Loading : UiState()
        data class Success(val annivAlbumPhotoCount: Int) : UiState()
        data class Error(val throwable: Throwable) : UiState()
    }

    /**
     * Private mutable holder; observers see it only through the read-only photoCountState.
     */
    private val photoCount: MutableLiveData<UiState> = MutableLiveData()
    val photoCountState: LiveData<UiState> = photoCount

    fun getAnnivAlbumPhotoCount() {
        viewModelScope.launch {
            photoCount.value = UiState.Loading
            try {
                val count = withContext(Dispatchers.IO) {
                    val contents = repository.loadTopContents(getApplication())
                    // A null response or null contents counts as zero, so Success(0) covers both
                    // no photos and an empty reply; only a thrown error produces Error.
                    contents?.contents?.printCount ?: 0
                }
                photoCount.value = UiState.Success(count)
            } catch (e: Throwable) {
                photoCount.value = UiState.Error(e)
            }
        }

    }
}
