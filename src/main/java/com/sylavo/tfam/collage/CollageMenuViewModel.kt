/*
 * Loads the collage menu and exposes its progress and data as LiveData. getCollageMenu posts
 * Loading, then posts either LoadSucceeded along with the loaded Collages, or one of two failure
 * states. Observers of state decide what to show and read collages on success.
 */
package com.sylavo.tfam.collage

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavo.tfam.api.structure.Collages
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.remote.CollagesApi

class CollageMenuViewModel(application: Application) : AndroidViewModel(application) {
    enum class LoadState {
        Loading, LoadSucceeded, UnknownHostFailed, OtherFailed
    }

    val state = MutableLiveData<LoadState>()
    val collages = MutableLiveData<Collages>()
    private val collageApi: CollagesApi = CollagesApi.getInstance()

    // The request blocks, so it runs off the main thread and posts its results.
    fun getCollageMenu() = viewModelScope.launch(Dispatchers.IO) {
        state.postValue(LoadState.Loading)
        // Any exception from the request is caught here and turned into a failure state, so the
        // coroutine does not crash.
        runCatching {
            collageApi.loadCollages(getApplication())
        }.onSuccess { result ->
            result?.let { collagesResult ->
                state.postValue(LoadState.LoadSucceeded)
                collages.postValue(collagesResult)
            }
            // A null result with no exception also counts as OtherFailed.
            result ?: run {
                state.postValue(LoadState.OtherFailed)
            }
        }.onFailure { exception ->
            when (exception) {
                is UnknownHostException -> {
                    state.postValue(LoadState.UnknownHostFailed)
                }
                else -> {
                    state.postValue(LoadState.OtherFailed)
                }
            }
        }
    }
}
