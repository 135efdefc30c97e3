/*
 * Loads a price estimate for a print order package and exposes it, with a load state, as LiveData
 * for the UI. fetchEstimate runs the repository call on the IO dispatcher inside viewModelScope,
 * which cancels the work when the ViewModel is cleared. Because this runs off the main thread,
 * every update goes through postValue.
 */
package com.sylavo.tfam.print2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.EstimateMapper
import app.remote.PrintRepository
import com.sylavo.tfam.api.fieldmap.PackagesEstimateMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrintOrderDetailViewModel(application: Application) : AndroidViewModel(application) {

    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }

    val estimate = MutableLiveData<EstimateMapper.ViewData>()
    val loadState = MutableLiveData<LoadState>()

    private val repository = PrintRepository.getInstance()
    private val mapper = EstimateMapper()

    fun fetchEstimate(
        estimateMap: PackagesEstimateMap
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            loadState.postValue(LoadState.Loading)
            // A null result from the repository is the only path to LoadFailed. Otherwise the
            // mapped estimate is posted ahead of LoadSucceeded.
            repository.fetchPackagesEstimate(
                getApplication(),
                estimateMap
            )?.let {
                estimate.postValue(mapper.toViewData(it))
                loadState.postValue(LoadState.LoadSucceeded)
            } ?: run {
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }
}
