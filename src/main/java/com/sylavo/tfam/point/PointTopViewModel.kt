/*
 * Supplies PointTopActivity with the point status, a load state and a flag telling whether the
 * user registered recently. Both jobs start from init and run on the IO dispatcher in
 * viewModelScope, posting their results with postValue. They share no state, so either can finish
 * first.
 */
package com.sylavo.tfam.point

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.network.Logger as DebugLog
import app.network.Logger
import app.remote.PointsRepository
import com.sylavo.tfam.api.structure.PointStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

class PointTopViewModel(application: Application) : AndroidViewModel(application) {

    enum class LoadState { Loading, LoadSucceeded, LoadFailed }

    val pointStatus = MutableLiveData<PointStatus>()
    val membershipDateIn2Weeks = MutableLiveData<Boolean>(false)
    val loadState = MutableLiveData<LoadState>()
    private val repository = PointsRepository.getInstance()

    init {
        fetchPointStatus()
        checkMembershipDate()
    }

    private fun checkMembershipDate() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // blockingSingle waits on the RxJava stream inside the coroutine. Anything it or
                // the later steps throw is caught and only logged, so the flag stays false.
                val info = FamilyManager.getInstance()
                    .getInfoOrFetch(getApplication())
                    .blockingSingle()

                // Missing info, user or regDate ends the coroutine early, and the flag stays
                // false.
                val regDate = info.get()?.user?.regDate ?: return@launch
                val registeredOn = Date(TimeUnit.SECONDS.toMillis(regDate.toLong())).toInstant()
                    .atZone(ZoneId.systemDefault()).toLocalDate()
                // Counts days in the device time zone. Only 0 to 14 sets true: 14 days ago gives
                // true, 15 gives false, and a future date gives a negative count and false.
                val days = ChronoUnit.DAYS.between(registeredOn, LocalDate.now())
                membershipDateIn2Weeks.postValue(days in 0L until 15L)
            } catch (e: Throwable) {
                DebugLog.d(e)
            }
        }
    }

    private fun fetchPointStatus() = viewModelScope.launch(Dispatchers.IO) {
        loadState.postValue(LoadState.Loading)

        val pointStatus = repository.fetchPointStatus(getApplication())
        // Null is the only failure signal: pointStatus stays unset and LoadFailed is posted.
        if (pointStatus != null) {
            this@PointTopViewModel.pointStatus.postValue(pointStatus)
            loadState.postValue(LoadState.LoadSucceeded)
        } else {
            Logger.error("Failed to getPointStatus(). Because of Unknown", null)
            loadState.postValue(LoadState.LoadFailed)
        }
    }
}
