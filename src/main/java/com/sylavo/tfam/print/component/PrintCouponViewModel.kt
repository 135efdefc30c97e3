/*
 * Sends a coupon code to PrintRepository on a background coroutine and reports the outcome through
 * three LiveData values that PrintCouponFormFragment reads. The state value moves to Loading, then
 * to LoadSucceeded or LoadFailed. On success, a formatted coupon message is posted to issueText.
 * On any failure, text from ErrorMessages is posted to errorMessage. Every update uses postValue
 * because the work runs on Dispatchers.IO rather than the main thread.
 */
package com.sylavo.tfam.print.component

import app.album.ErrorMessages
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.api.structure.PrintCouponIssue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.remote.PrintRepository

class PrintCouponViewModel(application: Application) : AndroidViewModel(application) {
    enum class LoadState { Loading, LoadSucceeded, LoadFailed }

    private val repository = PrintRepository.getInstance()

    private val messageFormatter = ErrorMessages(getApplication())

    val issueText = MutableLiveData<String>()

    val state = MutableLiveData<LoadState>()

    val errorMessage = MutableLiveData<String>()

    /**
     * Each call launches its own coroutine, and all of them post to the same LiveData values.
     */
    fun postCouponCode(couponCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                state.postValue(LoadState.Loading)

                // The repository result is destructured into an issued coupon and a backend error;
                // the branches below check the coupon first, so the coupon wins if both are
                // present.
                val (issuedCoupon: PrintCouponIssue?, backendError: Error?) =
                    repository.postCoupon(
                        getApplication(),
                        couponCode
                    )

                when {
                    issuedCoupon != null -> {
                        val couponMessage = messageFormatter.couponMessage(issuedCoupon)
                        issueText.postValue(couponMessage)
                        state.postValue(LoadState.LoadSucceeded)
                    }
                    backendError != null -> {
                        state.postValue(LoadState.LoadFailed)

                        val errorMessage = messageFormatter.errorMessage(backendError.code)
                        this@PrintCouponViewModel.errorMessage.postValue(errorMessage)
                    }
                    else -> {
                        state.postValue(LoadState.LoadFailed)

                        // When neither a coupon nor an error came back, a fixed error code is
                        // formatted instead.
                        val errorMessage = messageFormatter.errorMessage(240001)
                        this@PrintCouponViewModel.errorMessage.postValue(errorMessage)
                    }
                }
            } catch (e: Throwable) {
                // Any exception thrown by the repository or the formatter ends in LoadFailed with
                // a message from messageFor.
                state.postValue(LoadState.LoadFailed)
                val errorMessage = messageFormatter.messageFor(e)
                this@PrintCouponViewModel.errorMessage.postValue(errorMessage)
            }
        }
    }
}
