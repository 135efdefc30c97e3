/*
 * Backs the print order screen. It loads the print for the month held by DateParser, plus payment
 * and family info, turns them into view data through PrintOrderUsecase, and then asks the server
 * for a price estimate of the chosen packages. Each load goes from fetch to viewData to
 * estimateOrder, which fills orderSummary, estimateMap and rewardPoints and reports progress
 * through loadState; order() reports separately through orderState. Work runs on
 * Dispatchers.Default and results are published with postValue. saveState and restoreInstanceState
 * keep viewData in a bundle under one shared key, and restoring starts a fresh estimate.
 */
package com.sylavo.tfam.print2

import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.remote.PaymentRepository
import app.remote.PrintRepository
import com.sylavo.tfam.api.fieldmap.PackagesEstimateMap
import com.sylavo.tfam.usecase.PrintOrderUsecase
import dates.DateParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrintOrderViewModel(application: Application) : AndroidViewModel(application) {
    companion object {}

    /**
     * Progress of loading the view data and of each estimate, published through loadState.
     */
    enum class ViewState {
        Loading, LoadSucceeded, LoadFailed
    }

    /**
     * Progress of submitting the order, published through orderState independently of loadState.
     */
    enum class OrderState {
        Loading, LoadSucceeded, LoadFailed
    }

    private val printRepository = PrintRepository.getInstance()
    private val paymentRepository = PaymentRepository.getInstance()
    private val orderUsecase = PrintOrderUsecase(application)

    val viewData = MutableLiveData<PrintOrderUsecase.ViewData?>()
    val orderSummary = MutableLiveData<PrintOrderUsecase.ChargeData?>()
    /**
     * Holds the estimate request behind the current orderSummary; it is updated only when the
     * estimate call returns a response.
     */
    val estimateMap = MutableLiveData<PackagesEstimateMap?>()
    val rewardPoints = MutableLiveData<Int>()
    val loadState = MutableLiveData<ViewState>()
    val orderState = MutableLiveData<OrderState>()

    // Copies the checked flags from the matching old addresses, then appends the old ones with id 0.
    private fun mergeAddresses(newData: PrintOrderUsecase.ViewData, oldSheets: List<PrintOrderUsecase.ViewAddress>) {
        for (newAddress in newData.addresses) {
            val index = oldSheets.indexOfFirst { it.addressId == newAddress.addressId }
            if (index == -1) continue

            val oldSheet = oldSheets[index]
            newAddress.calendarChecked = oldSheet.calendarChecked
            newAddress.albumChecked = oldSheet.albumChecked
        }
        val newAddresses = oldSheets.filter { it.addressId == 0 }
        (newData.addresses as MutableList).addAll(newAddresses)
    }

    /**
     * Builds the estimate request from the current view data and fetches the charge; this class
     * calls it only from coroutines on Dispatchers.Default.
     */
    private fun estimateOrder(viewData: PrintOrderUsecase.ViewData) {
        loadState.postValue(ViewState.Loading)
        // This local shadows the estimateMap field, which is why the field is reached through
        // this.estimateMap below.
        val estimateMap = orderUsecase.buildEstimateMap(viewData)
        // An empty request clears the summary and counts as a successful load without a network
        // call, while estimateMap and rewardPoints keep their previous values.
        if (estimateMap.isEmpty()) {
            orderSummary.postValue(null)
            loadState.postValue(ViewState.LoadSucceeded)
            return
        }
        val response = printRepository.fetchPackagesEstimate(getApplication(), estimateMap)
        if (response != null) {
            orderSummary.postValue(orderUsecase.buildChargeData(response))
            this.estimateMap.postValue(estimateMap)
            rewardPoints.postValue(response.rewardPoints)
            loadState.postValue(ViewState.LoadSucceeded)
        } else {
            loadState.postValue(ViewState.LoadFailed)
        }
    }

    /**
     * With loadForced false and view data already present, the call does nothing and posts no
     * state. For example, loadViewData(false) on a screen that has data returns at once, while
     * loadViewData(true) reloads and passes true on to fetchPrintV4.
     */
    fun loadViewData(loadForced: Boolean, selectedPageIndex: Int? = null) {
        viewModelScope.launch(Dispatchers.Default) {
            val oldSheets = viewData.value?.addresses
            if (loadForced || oldSheets == null) {
                loadState.postValue(ViewState.Loading)
                val dateParser = DateParser.getInstance()
                // The month must already be set in DateParser; a null value throws at the !!
                // below.
                val printYearMonth = dateParser.value
                val print = printRepository.fetchPrintV4(getApplication(), printYearMonth!!, loadForced)
                val paymentInfo = paymentRepository.getPaymentInfo(getApplication())
                val familyManagerInfo = FamilyManager.getInstance().getInfoOrFetch(getApplication()).blockingSingle()
                        .get()
                // Any missing piece, including a family without a country code, fails the whole
                // load and leaves viewData unchanged.
                if (print != null && paymentInfo != null && familyManagerInfo != null &&
                        familyManagerInfo.family.countryCode != null) {
                    var newData = orderUsecase.createViewData(print, paymentInfo, familyManagerInfo.family.countryCode!!)

                    if (selectedPageIndex != null) {
                        newData = orderUsecase.markCalendarChecked(selectedPageIndex, newData)
                    }
                    // The merge runs after selectedPageIndex is applied, so for addresses found in
                    // the old list the old calendarChecked and albumChecked values replace
                    // whatever the new data held.
                    if (oldSheets != null) {
                        mergeAddresses(newData, oldSheets)
                    }

                    // Posted before estimateOrder runs, so observers receive the new addresses
                    // before the charge result arrives.
                    viewData.postValue(newData)
                    estimateOrder(newData)
                } else {
                    loadState.postValue(ViewState.LoadFailed)
                }
            }
        }
    }

    /**
     * Refetches the print without forcing and submits the order built from the current viewData. A
     * missing print, missing view data or a null server result each end in LoadFailed.
     */
    fun order() {
        orderState.postValue(OrderState.Loading)
        viewModelScope.launch(Dispatchers.Default) {
            val dateParser = DateParser.getInstance()
            val printYearMonth = dateParser.value
            val print = printRepository.fetchPrintV4(getApplication(), printYearMonth!!, false)
            val viewData = viewData.value
            if (print != null && viewData != null) {
                val orderMap = orderUsecase.buildOrderMap(viewData)
                val result = printRepository.postPackagesOrder(getApplication(), orderMap)
                if (result != null) {
                    orderState.postValue(OrderState.LoadSucceeded)
                } else {
                    orderState.postValue(OrderState.LoadFailed)
                }
            } else {
                orderState.postValue(OrderState.LoadFailed)
            }
        }
    }

    /**
     * Sets viewData with setValue, which LiveData allows only on the main thread; the estimate
     * then runs in the background. API 33 and above use the typed getParcelable, while older
     * versions cast the untyped result.
     */
    fun restoreInstanceState(savedInstanceState: Bundle?) {
        val viewData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState?.getParcelable("view_data", PrintOrderUsecase.ViewData::class.java)
        } else {
            @Suppress("DEPRECATION")
            savedInstanceState?.getParcelable<Parcelable>("view_data") as? PrintOrderUsecase.ViewData
        }

        if (viewData != null) {
            this.viewData.value = viewData
            viewModelScope.launch(Dispatchers.Default) {
                estimateOrder(viewData)
            }
        }
    }

    /**
     * On success it calls loadViewData(true), which launches its own coroutine and posts Loading
     * again before reloading everything; a false result ends in LoadFailed.
     */
    fun resumeCreditCard() {
        viewModelScope.launch(Dispatchers.Default) {
            loadState.postValue(ViewState.Loading)
            val result = printRepository.resumePrintPayment(getApplication())
            if (result) {
                loadViewData(true)
            } else {
                loadState.postValue(ViewState.LoadFailed)
            }
        }
    }

    /**
     * Stores viewData under the key that restoreInstanceState reads; a null viewData is stored as
     * null and restores as nothing.
     */
    fun saveState(bundle: Bundle?) {
        bundle?.putParcelable("view_data", viewData.value)
    }

    /**
     * Re-estimates the charge for the current viewData and does nothing before any view data
     * exists.
     */
    fun updateChargeData() {
        viewModelScope.launch(Dispatchers.Default) {
            viewData.value?.let { viewData ->
                estimateOrder(viewData)
            }
        }
    }
}
