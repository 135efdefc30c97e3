/*
 * Sends a coupon code for a session on the IO dispatcher and reports the outcome. It uses three
 * LiveData fields: a load status, a formatted discount message on success, or a mapped error
 * message on failure.
 */
package com.sylavo.tfam.order

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.album.CouponErrorMessages
import app.remote.CouponRepository

class OrderCouponViewModel(application: Application) : AndroidViewModel(application) {
    val loadStatus = MutableLiveData<CouponLoadStatus>()
    val couponMessage = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    enum class CouponLoadStatus { Loading, LoadSucceeded, LoadFailed }
    private val couponRepository = CouponRepository.getInstance()
    private val couponMessageMapper = CouponErrorMessages(application)

    fun postCouponCode(sessionHash: String, couponCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Posted from the background thread, so Loading reaches observers asynchronously,
                // after the call has already started.
                loadStatus.postValue(CouponLoadStatus.Loading)
                val coupon = couponRepository.postGeneralCoupon(
                        getApplication(), sessionHash, couponCode)
                // On success, the message is posted before the status. On failure, the status is
                // posted before the error message.
                if (coupon != null) {
                    val message = couponMessageMapper.formatCouponDiscount(coupon)
                    couponMessage.postValue(message)
                    loadStatus.postValue(CouponLoadStatus.LoadSucceeded)
                } else {
                    loadStatus.postValue(CouponLoadStatus.LoadFailed)
                    // A null coupon is treated as a failure with no exception, so the mapper
                    // receives null.
                    errorMessage.postValue(couponMessageMapper.getErrorMessage(null))
                }
            } catch (error : Throwable) {
                loadStatus.postValue(CouponLoadStatus.LoadFailed)
                // The thrown error is handed to the mapper, which chooses the text shown.
                errorMessage.postValue(couponMessageMapper.getErrorMessage(error))
            }
        }
    }
}
