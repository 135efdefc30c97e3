/*
 * Fetches a referral code for a fixed offer on the IO dispatcher and publishes the outcome through
 * the observable `state` as a loading, success or failure value. Each call to getReferralCode
 * first posts Loading, then posts Success or Failure. It posts nothing further when the returned
 * pair holds neither a code nor an error.
 */
package com.sylavo.tfam.print2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.api.structure.ReferralCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.album.StatusMessages
import app.remote.ReferralApi

class TrialPrintOrderThanksViewModel(application: Application) : AndroidViewModel(application) {

    sealed class ThanksState {
        object Loading : ThanksState()
        data class Success(val referralCode: String) : ThanksState()
        data class Failure(val errorMessage: String) : ThanksState()
    }

    private val repository = ReferralApi.getInstance()
    private val errorMapper = StatusMessages(getApplication<Application>())

    val state = MutableLiveData<ThanksState>()

    /**
     * postValue is used instead of setting the value directly because this coroutine runs off the
     * main thread. Each call launches a separate coroutine, so overlapping calls post their states
     * independently.
     */
    fun getReferralCode() = viewModelScope.launch(Dispatchers.IO) {
        state.postValue(ThanksState.Loading)

        val result: Pair<ReferralCode?, Error?>? = repository.fetchReferralCode(getApplication(), OFFER_ID)
        if (result == null) {
            // No response at all: fall back to the default error message
            state.postValue(ThanksState.Failure(errorMapper.getMessageForCode()))
            return@launch
        }

        val referralCode: ReferralCode? = result.first
        val error: Error? = result.second
        // The code is checked before the error, so a pair holding both yields Success. A pair
        // holding neither matches no branch and leaves the state at Loading.
        when {
            referralCode != null -> {
                state.postValue(ThanksState.Success(referralCode.referralCode))
            }
            error != null -> {
                val code: Int = error.code
                state.postValue(ThanksState.Failure(errorMapper.getMessageForCode(code)))
            }
        }
    }

    companion object {
        private const val OFFER_ID = 1
    }
}
