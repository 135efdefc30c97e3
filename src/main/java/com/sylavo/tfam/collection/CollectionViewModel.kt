/*
 * Loads one collection's detail from CollectionApi on the IO dispatcher and publishes the outcome
 * through uiState as Loading, then Success or Error. A null detail from the repository becomes an
 * Error carrying a message from ResourceProvider.
 */
package com.sylavo.tfam.collection

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavo.tfam.api.structure.Collection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.remote.CollectionApi
import resources.ResourceProvider

class CollectionViewModel(application: Application) : AndroidViewModel(application) {
    val uiState = MutableLiveData<CollectionUiState>()
    val repository = CollectionApi.getInstance()
    val resourceProvider = ResourceProvider(getApplication())

    fun loadCollections(collectionId: Int) {
        // postValue is used throughout because this block runs off the main thread, where
        // LiveData.setValue would throw.
        viewModelScope.launch(Dispatchers.IO) {
            // postValue delivers only the latest pending value, so a fast load can replace Loading
            // before observers ever see it.
            uiState.postValue(CollectionUiState.Loading)
            // A null detail skips the let block and falls through to the run branch.
            repository.loadCollectionDetail(getApplication(), collectionId)?.let {
                uiState.postValue(CollectionUiState.Success(it))
            } ?: run {
                uiState.postValue(CollectionUiState.Error(resourceProvider.getString()))
            }
        }
    }

    /**
     * Success carries the loaded detail and Error carries a display string.
     */
    sealed class CollectionUiState {
        object Loading : CollectionUiState()
        data class Error(val errorMessage: String) : CollectionUiState()
        data class Success(val collectionDetail: Collection.Detail) : CollectionUiState()
    }
}
