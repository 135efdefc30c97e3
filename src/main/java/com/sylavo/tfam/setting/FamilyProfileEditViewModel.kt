/*
 * Saves a family's wedding anniversary to the server on the IO dispatcher and reports the result
 * through three LiveData fields: a save state, a string resource id for a message, and a success
 * flag. Only a successful response posts the success flag; every failure posts Failed plus a
 * message id instead.
 */
package com.sylavo.tfam.setting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavo.tfam.R
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.ApiClientProvider

class FamilyProfileEditViewModel(application: Application) : AndroidViewModel(application) {
    val stateLiveData = MutableLiveData<SaveState>()
    val messageLiveData = MutableLiveData<Int>()
    val successLiveData = MutableLiveData<Boolean>()

    fun postWeddingAnniversary(weddingAnniversary: String) {
        viewModelScope.launch(Dispatchers.IO) {
            stateLiveData.postValue(SaveState.Loading)

            try {
                // blockingGet keeps the Rx call synchronous inside the coroutine, so any error it
                // raises is caught below rather than lost in a separate stream.
                val response = ApiClientProvider.getApiService(getApplication())
                    .updateFamily(weddingAnniversary, null, null)
                    .blockingGet()

                if (response.isResult) {
                    stateLiveData.postValue(SaveState.Succeed)
                    successLiveData.postValue(true)
                } else {
                    stateLiveData.postValue(SaveState.Failed)
                    messageLiveData.postValue(R.string.update_failed)
                }
            } catch (error: Throwable) {
                stateLiveData.postValue(SaveState.Failed)
                // An unreachable host is shown as the offline message; any other error, like a
                // false isResult, posts update_failed.
                if (error is UnknownHostException) {
                    messageLiveData.postValue(R.string.error_offline)
                } else {
                    messageLiveData.postValue(R.string.update_failed)
                }
            }
        }
    }

    enum class SaveState {
        Loading,
        Succeed,
        Failed,
    }
}
