package com.sylavo.tfam.referral

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.StatusMessages
import app.remote.ReferralApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Allows a user to request a referral code.
 */
class ReferralAppealViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: ReferralApi = ReferralApi.getInstance()
    private val errorMapper: StatusMessages = StatusMessages(getApplication())

    val state = MutableLiveData<ReferralState>()

    fun getReferralCode(): Job {
        // Runs on the IO dispatcher, so state is updated with postValue rather than setValue. The
        // job is cancelled with viewModelScope when the view model is cleared.
        return viewModelScope.launch(Dispatchers.IO) {
            // Loading is posted before the request, so the loading dialog shows while the request
            // runs.
            state.postValue(ReferralState.Loading)
            val resource = repository.fetchReferralCode(getApplication(), 1);
            // A null response carries no error code, so the generic message is used.
            if (resource == null) {
                state.postValue(ReferralState.Failure(errorMapper.getMessageForCode()))
            } else {
                val result = resource.first
                val error = resource.second
                // A result takes precedence over an error when both are present.
                if (result != null) {
                    state.postValue(ReferralState.Success(result.referralCode))
                } else if (error != null) {
                    state.postValue(ReferralState.Failure(errorMapper.getMessageForCode(error.code)))
                }
            }
        }
    }

    /**
     * Describes the current state of requesting the referral code.
     */
    sealed class ReferralState {
        /**
         * Requesting the referral code.
         */
        object Loading : ReferralState()

        /**
         * The referral code was successfully requested.
         */
        data class Success(val referralCode: String) : ReferralState()

        /**
         * The referral code could not be requested.
         *
         * @param errorMessage Message for the error.
         */
        data class Failure(val errorMessage: String) : ReferralState()
    }

    companion object {
    }
}
