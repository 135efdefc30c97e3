/*
 * Asks the referral API whether referrer-code entry is available and submits a referrer code,
 * publishing each outcome as a UiState in one of two LiveData fields. Both methods run in
 * viewModelScope on Dispatchers.Default, so they publish with postValue rather than setValue. A
 * null API result becomes a Failure with errorMapper's default message. Otherwise the result is
 * destructured into status and error and mapped to Success or to a Failure whose message comes
 * from error.code.
 */
package com.sylavo.tfam.referral

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.StatusMessages
import app.remote.ReferralApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReferralCodeInputViewModel(application: Application) : AndroidViewModel(application) {
    private val apiService = ReferralApi.getInstance()
    private val errorMapper = StatusMessages(application)

    sealed class UiState {
        object Loading : UiState()
        object Success : UiState()
        data class Failure(val errorMessage: String) : UiState()
    }

    val availabilityState = MutableLiveData<UiState>()
    val submitState = MutableLiveData<UiState>()

    /**
     * Unlike postReferralCode, this posts no Loading state before the request, so observers only
     * see the final outcome.
     */
    fun checkReferralAvailable() = viewModelScope.launch(Dispatchers.Default) {
        val result = apiService.fetchReferrerCodeAvailability(
                getApplication(), 1) ?:
            return@launch run {
                availabilityState.postValue(UiState.Failure(errorMapper.getMessageForCode()))
            }

        val (status, error) = result

        // status is checked first, so Success wins if both are set. If both are null nothing is
        // posted and observers keep their previous state.
        if (status != null) {
            availabilityState.postValue(UiState.Success)
        } else if (error != null) {
            availabilityState.postValue(UiState.Failure(errorMapper
                    .getMessageForCode(error.code)))
        }
    }

    fun postReferralCode(referrerCode: String) = viewModelScope.launch(Dispatchers.Default) {
        // Posted before the network call so the UI can show progress while the request runs.
        submitState.postValue(UiState.Loading)

        val result = apiService.submitReferrerCode(getApplication(),
                1, referrerCode) ?:
            return@launch run {
                submitState.postValue(UiState.Failure(errorMapper.getMessageForCode()))
            }

        val (status, error) = result

        if (status != null) {
            submitState.postValue(UiState.Success)
        } else if (error != null) {
            submitState.postValue(UiState.Failure(errorMapper.getMessageForCode(error.code)))
        }
    }
}
