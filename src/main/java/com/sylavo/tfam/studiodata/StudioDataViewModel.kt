/*
 * Fetches the studio data for a pass code on a background coroutine and exposes the outcome
 * through two LiveData fields. loadState moves from Loading to LoadSucceeded or LoadFailed, and
 * eventUser receives the fetched event user on success. A successful fetch also sends an analytics
 * event naming the pass code.
 */
package com.sylavo.tfam.studiodata

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.Analytics
import app.network.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.remote.StudioDataFetcher
import com.sylavo.tfam.api.structure.StudioData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StudioDataViewModel(application: Application) : AndroidViewModel(application) {
    enum class LoadState {
        Loading, LoadSucceeded, LoadFailed
    }

    private val repository = StudioDataFetcher.getInstance()
    var loadState = MutableLiveData<LoadState>()
    val eventUser = MutableLiveData<StudioData.EventUser?>()

    fun getStudioData(passCode: String): Job {
        return with(viewModelScope) {
            launch(Dispatchers.Default) {
                loadState.postValue(LoadState.Loading)
                try {
                    val studioData = repository.fetchStudioData(getApplication(), passCode)
                    // A null result and a thrown error both end as LoadFailed; only the thrown
                    // error is recorded in Crashlytics.
                    studioData?.let {
                        // LoadSucceeded is posted before eventUser, so a loadState observer can
                        // run before eventUser holds the new value.
                        loadState.postValue(LoadState.LoadSucceeded)
                        eventUser.postValue(it.eventUser)
                        logSuccess(passCode)
                    } ?: run {
                        Logger.error("Failed to getStudioData(). Because of Unknown", null)
                        loadState.postValue(LoadState.LoadFailed)
                    }
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Logger.error("Failed to getStudioData()", e)
                    loadState.postValue(LoadState.LoadFailed)
                }
            }
        }
    }

    private fun logSuccess(passCode: String) {
        // The pass code is sent as the object name of the studio_data_success_passcode event,
        // logged under t_done.
        Analytics.logEvent(
            getApplication(),
            "t_done",
            Analytics.EventBuilder(getApplication())
                .setEventName("studio_data_success_passcode")
                .setObjectName(passCode)
                .build()
        )
    }
}
