/*
 * Loads the user's order histories through the cart repository and exposes them with a load state.
 * It also offers two helpers that turn order fields into display text. getOrderHistories posts
 * Loading first. On success it posts the histories before LoadSucceeded, so an observer reacting
 * to the state has the data already queued. A null result posts LoadFailed and logs it.
 */
package com.sylavo.tfam.setting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.OrderHistories
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.remote.CartRepository
import app.network.DateFormatting
import app.network.Logger

class OtherOrderHistoryViewModel(application: Application): AndroidViewModel(application) {
    private val repository = CartRepository.getInstance()
    val orderHistoriesLiveData = MutableLiveData<OrderHistories>()
    val loadStateLiveData = MutableLiveData<OrderHistoryLoadState>()

    enum class OrderHistoryLoadState {
        Loading,
        LoadSucceeded,
        LoadFailed,
    }

    /**
     * Returns the Job so a caller can wait on or cancel the load; it runs in viewModelScope and is
     * cancelled when the ViewModel is cleared.
     */
    fun getOrderHistories(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            loadStateLiveData.postValue(OrderHistoryLoadState.Loading)

            val result = repository.fetchOrderHistories(getApplication())
            if (result != null) {
                orderHistoriesLiveData.postValue(result)
                loadStateLiveData.postValue(OrderHistoryLoadState.LoadSucceeded)
            } else {
                loadStateLiveData.postValue(OrderHistoryLoadState.LoadFailed)
                Logger.v("Failed to getOrderHistories(). Because of Unknown", null)
            }
        }
    }

    fun formatFullDate(createdTime: Long): String {
        return DateFormatting.formatDateTime(createdTime)
    }

    /**
     * Status codes 1 to 4 each map to their own string resource. Any other value, for example 0 or
     * 5, yields null, so callers must handle a missing label.
     */
    fun getStatusLabel(processStatus: Int): String? {
        return when(processStatus) {
            1 -> getApplication<Application>().getString(R.string.order_history_status_1)
            2 -> getApplication<Application>().getString(R.string.order_history_status_2)
            3 -> getApplication<Application>().getString(R.string.order_history_status_3)
            4 -> getApplication<Application>().getString(R.string.order_history_status_4)
            else -> null
        }
    }
}
