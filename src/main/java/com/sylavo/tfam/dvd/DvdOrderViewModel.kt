/*
 * Drives the DVD order screens by fetching the contract, payment info and price estimates from
 * remote repositories and posting the results to LiveData for observers. Every public method
 * starts a coroutine on Dispatchers.Default, posts Loading, and then posts LoadSucceeded, or logs
 * the error and posts LoadFailed if any call throws. Raw responses pass through DvdOrderUsecase,
 * which turns them into view data. Order, update and cancel outcomes are posted as Booleans,
 * separately from the shared loadState.
 */
package com.sylavo.tfam.dvd

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.network.Logger
import app.remote.DvdCancelApi
import app.remote.DvdContractApi
import app.remote.DvdPriceApi
import app.remote.OrderRepository
import app.remote.OrderUpdateRepository
import app.remote.PaymentRepository
import com.sylavo.tfam.usecase.DvdOrderUsecase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DvdOrderViewModel(application: Application) : AndroidViewModel(application) {
    private val contractRepository = DvdContractApi.getInstance()
    private val paymentRepository = PaymentRepository.getInstance()
    private val estimatePriceRepository = DvdPriceApi.getInstance()
    private val orderRepository = OrderRepository.instance
    private val orderUpdateRepository = OrderUpdateRepository.instance
    private val cancelRepository = DvdCancelApi.getInstance()
    private val usecase = DvdOrderUsecase(application)

    val orderViewData = MutableLiveData<DvdOrderUsecase.OrderViewData>()
    val estimateData = MutableLiveData<DvdOrderUsecase.EstimateData>()
    val paymentInfoData = MutableLiveData<DvdOrderUsecase.PaymentInfoData>()
    val loadState = MutableLiveData<LoadState>()
    /**
     * Like updateSucceeded and cancelSucceeded, this is posted false when the response is null or
     * its flag is not true. A thrown error posts nothing here and only sets loadState to
     * LoadFailed.
     */
    val orderSucceeded = MutableLiveData<Boolean>()
    val updateSucceeded = MutableLiveData<Boolean>()
    val cancelSucceeded = MutableLiveData<Boolean>()

    /**
     * True only when the current family's country code equals "JP". If the family info or the
     * family is missing, the comparison is against null and gives false.
     */
    private val isJapanFamily: Boolean
        get() {
            return FamilyManager.getInstance().info?.family?.countryCode == "JP"
        }

    fun getDvdContract() {
        viewModelScope.launch(Dispatchers.Default) {
            loadState.postValue(LoadState.Loading)
            try {
                val contract = contractRepository.loadDvdContract(getApplication())
                val paymentInfo = paymentRepository.getPaymentInfo(getApplication())
                // If either response is null, no view data is posted, but the load still ends as
                // LoadSucceeded, so observers cannot assume orderViewData changed.
                if (contract != null && paymentInfo != null) {
                    orderViewData.postValue(usecase.buildOrderViewData(contract, paymentInfo))
                }
                loadState.postValue(LoadState.LoadSucceeded)
            } catch (e: Throwable) {
                Logger.d(e)
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }

    fun getDvdContractAndEstimatePrice() {
        viewModelScope.launch(Dispatchers.Default) {
            loadState.postValue(LoadState.Loading)
            try {
                val contract = contractRepository.loadDvdContract(getApplication())
                val paymentInfo = paymentRepository.getPaymentInfo(getApplication())
                // This local shadows the LiveData property of the same name, which is why the post
                // below has to qualify it with this@DvdOrderViewModel.
                var orderViewData: DvdOrderUsecase.OrderViewData? = null
                if (contract != null && paymentInfo != null) {
                    orderViewData = usecase.buildOrderViewData(contract, paymentInfo)
                    this@DvdOrderViewModel.orderViewData.postValue(orderViewData)
                }
                // The estimate is requested for one order per address. For example, three
                // addresses request an estimate for 3, and a null contract or payment info falls
                // back to 0.
                val orderCount = orderViewData?.addresses?.size ?: 0
                val estimate = estimatePriceRepository.estimateDvdPrice2(getApplication(), orderCount)
                // The contract's trial flag goes to the usecase with the estimate. The estimate is
                // posted only when both the contract and the estimate are non-null.
                if (contract != null && estimate != null) {
                    estimateData.postValue(usecase.estimate(contract.isTrial, estimate))
                }
                loadState.postValue(LoadState.LoadSucceeded)
            } catch (e: Throwable) {
                Logger.d(e)
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }

    fun estimatePrice(orderCount: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            loadState.postValue(LoadState.Loading)
            try {
                // The contract is fetched again on every call only to read isTrial for the
                // usecase.
                val contract = contractRepository.loadDvdContract(getApplication())
                val estimate = estimatePriceRepository.estimateDvdPrice2(getApplication(), orderCount)
                if (contract != null && estimate != null) {
                    estimateData.postValue(usecase.estimate(contract.isTrial, estimate))
                }
                loadState.postValue(LoadState.LoadSucceeded)
            } catch (e: Throwable) {
                Logger.d(e)
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }

    fun getPaymentInfo() {
        viewModelScope.launch(Dispatchers.Default) {
            loadState.postValue(LoadState.Loading)
            try {
                val info = paymentRepository.getPaymentInfo(getApplication())
                if (info != null) {
                    paymentInfoData.postValue(usecase.buildPaymentInfoData(info))
                }
                loadState.postValue(LoadState.LoadSucceeded)
            } catch (e: Throwable) {
                Logger.d(e)
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }

    fun cancelDvd() {
        viewModelScope.launch(Dispatchers.Default) {
            loadState.postValue(LoadState.Loading)
            try {
                val result = cancelRepository.cancelDvd2(getApplication())
                // Comparing with true turns a null response into false instead of leaving the
                // value unset.
                cancelSucceeded.postValue(result?.isResult == true)
                loadState.postValue(LoadState.LoadSucceeded)
            } catch (e: Throwable) {
                Logger.d(e)
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }

    fun orderUpdate(ids: List<Int>) {
        viewModelScope.launch(Dispatchers.Default) {
            loadState.postValue(LoadState.Loading)
            try {
                val result = orderUpdateRepository.update(getApplication(), ids)
                updateSucceeded.postValue(result?.isResult == true)
                loadState.postValue(LoadState.LoadSucceeded)
            } catch (e: Throwable) {
                Logger.d(e)
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }

    fun orderDvd(addressIds: List<Int>) {
        viewModelScope.launch(Dispatchers.Default) {
            loadState.postValue(LoadState.Loading)
            try {
                val result = orderRepository.order(getApplication(), addressIds)
                // This response's flag is read from result, unlike isResult on the update and
                // cancel responses.
                orderSucceeded.postValue(result?.result == true)
                loadState.postValue(LoadState.LoadSucceeded)
            } catch (e: Throwable) {
                Logger.d(e)
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }

    /**
     * Both this property and isJapanUser read isJapanFamily again on every access, so they always
     * return the same value.
     */
    val isJapanRegion: Boolean
        get() {
            return isJapanFamily
        }

    val isJapanUser: Boolean
        get() {
            return isJapanFamily
        }

    /**
     * All methods share this single state. With postValue, only the latest pending value is
     * delivered, so overlapping calls can hide each other's intermediate states.
     */
    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }
}
