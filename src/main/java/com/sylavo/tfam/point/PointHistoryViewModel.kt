/*
 * Loads the user's point history once, when the view model is created, and exposes it and a load
 * state through LiveData. It also formats point changes and dates for display. The fetch runs on
 * the IO dispatcher in viewModelScope, so it is cancelled when the view model is cleared. Results
 * go back through postValue because this block runs off the main thread. A null result from the
 * repository is the only failure signal: it is logged, histories stays unset and the state becomes
 * LoadFailed.
 */
package com.sylavo.tfam.point

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.DateFormatting
import app.network.Logger
import app.remote.PointHistoriesRepository
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.PointHistories
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PointHistoryViewModel(application: Application) : AndroidViewModel(application) {

    enum class LoadState { Loading, LoadSucceeded, LoadFailed }

    val histories = MutableLiveData<PointHistories>()
    val state = MutableLiveData<LoadState>()
    private val repository = PointHistoriesRepository.getInstance()

    init {
        fetchPointHistories()
    }

    private fun fetchPointHistories() = viewModelScope.launch(Dispatchers.IO) {
        state.postValue(LoadState.Loading)

        val pointHistories = repository.getPointHistories(getApplication())
        if (pointHistories != null) {
            histories.postValue(pointHistories)
            state.postValue(LoadState.LoadSucceeded)
        } else {
            Logger.error("Failed to getPointHistories(). Because of Unknown", null)
            state.postValue(LoadState.LoadFailed)
        }
    }

    /**
     * Only values above zero get an explicit plus, so 12 becomes "+" followed by the formatted
     * string; 0 and negatives are passed to the same string resource unchanged.
     */
    fun formatPointChange(pointChange: Int): String {
        return if (pointChange > 0) {
            "+" + getApplication<Application>().getString(R.string.point_history_text_point, pointChange)
        } else {
            getApplication<Application>().getString(R.string.point_history_text_point, pointChange)
        }
    }

    fun formatDate(date: Long): String {
        // The date arrives in seconds and is multiplied by 1000 to get milliseconds, e.g.
        // 1,000,000 becomes 1,000,000,000.
        return DateFormatting.formatBySkeleton(date * 1000, "yyyyMMMd")
    }
}
