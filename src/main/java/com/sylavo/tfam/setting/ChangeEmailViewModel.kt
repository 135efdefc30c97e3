/*
 * Sends an email change request off the main thread and reports progress and outcome through two
 * LiveData fields that a screen observes. updateEmail posts Loading, calls the remote API, then
 * posts LoadSucceeded or LoadFailed. On failure it also posts a localized message that
 * getErrorMessage picks from the returned error code. The state and the message are separate
 * streams, so an observer may see the failed state before the message arrives.
 */
package com.sylavo.tfam.setting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavo.tfam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.remote.EmailUpdateApi

class ChangeEmailViewModel(application: Application): AndroidViewModel(application) {
    val stateLiveData = MutableLiveData<LoadState>()
    val errorMessageLiveData = MutableLiveData<String>()

    /**
     * Maps a server error code to a localized string. A null code, as passed for a null API
     * result, or any code other than 201013 and 101005 falls through to error_unknown.
     */
    private fun getErrorMessage(errorCode: Int?): String {
        return when(errorCode) {
            201013 -> {
                getApplication<Application>().getString(R.string.error_email_not_registered)
            }

            101005 -> {
                getApplication<Application>().getString(R.string.error_offline)
            }

            else -> {
                getApplication<Application>().getString(R.string.error_unknown)
            }
        }
    }

    fun updateEmail(email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            stateLiveData.postValue(LoadState.Loading)
            val result = EmailUpdateApi.getInstance().updateEmail(getApplication(), email)
            // On a null result LoadFailed and the generic message are posted.
            if (result == null){
                stateLiveData.postValue(LoadState.LoadFailed)
                errorMessageLiveData.postValue(getErrorMessage(null))
                return@launch
            }

            // The result is a pair: the first part is the success flag, and the second part is the
            // error code handed to getErrorMessage.
            val isSuccess = result.first
            val errorCode = result.second
            if (isSuccess) {
                stateLiveData.postValue(LoadState.LoadSucceeded)
            } else {
                stateLiveData.postValue(LoadState.LoadFailed)
                errorMessageLiveData.postValue(getErrorMessage(errorCode))
            }
        }

    }

    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed,
    }
}
