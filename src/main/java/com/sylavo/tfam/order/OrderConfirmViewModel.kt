/*
 * Builds the order confirmation screen's item list and places the order, publishing results
 * through LiveData. loadItems fetches the cart, addresses, payment info and country code on the IO
 * dispatcher. It then adds the cart, address, payment, coupon, points, estimate and country items
 * in that order. It posts the list with the chosen address ids and the estimate's taxed total.
 * placeOrder reads back that same OrderConfirmItemsData, so it needs a successful loadItems first.
 * It maps each server error code to a PlaceOrderState.
 */
package com.sylavo.tfam.order

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import com.sylavo.tfam.api.structure.ProductsEstimate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.Logger
import app.album.OrderSummaryBuilder
import order.OrderConfirmAddressItem
import order.OrderConfirmItemsData
import order.OrderItem
import app.remote.AddressApi
import app.remote.CartRepository
import app.remote.PaymentRepository
import app.remote.ProductsEstimateRepository
import app.remote.ProductsOrderRepository

class OrderConfirmViewModel(app: Application) : AndroidViewModel(app) {
    enum class OrderLoadState { LOADING, SUCCESS, FAILURE }
    val orderResult = MutableLiveData<OrderConfirmItemsData>()
    val status = MutableLiveData<OrderLoadState>()

    enum class PlaceOrderState {
        PROCESSING,
        SUCCESS,
        EMAIL_IS_NOT_REGISTERED,
        ERROR_THEN_REFRESH,
        FAILED_PAYMENT,
        INSUFFICIENT_POINT_BALANCE,
        POINT_NOT_AVAILABLE_GOODS
    }

    val processingState = MutableLiveData<PlaceOrderState>()
    private val cartRepository = CartRepository.getInstance()
    private val addressRepository = AddressApi.getInstance()
    private val paymentRepository = PaymentRepository.getInstance()
    private val estimateRepository = ProductsEstimateRepository.getInstance()
    private val orderRepository = ProductsOrderRepository.getInstance()
    private val itemBuilder = OrderSummaryBuilder(getApplication())

    /**
     * Uses blockingSingle, so the calling thread waits for the family info. It is only called
     * inside the IO coroutine of loadItems, never on the main thread.
     */
    private fun loadCountryCode(): String? {
        return FamilyManager.getInstance()
            .getInfoOrFetch(getApplication()).blockingSingle().get()?.family?.countryCode
    }

    // 独自にポイント情報を保持
    private var pointBalance: Int = 0
    /**
     * Both values stay 0 until an estimate loads. They keep the last estimate's values when a
     * later load has no addresses, because that branch does not assign them.
     */
    private var appliedPoints: Int = 0
    /**
     * Returns (balance, applied) as first and second, and is read from outside while loadItems may
     * write these fields on an IO thread.
     */
    fun getPoints(): Pair<Int, Int> {
        return Pair(pointBalance, appliedPoints)
    }

    /**
     * Loads the cart, addresses, payment info and estimate, and builds the confirm items
     */
    fun loadItems(sessionHash: String, selectedIds: ArrayList<Int>?) {
        // Set with value rather than postValue, so loadItems must be called on the main thread.
        // The background steps below use postValue.
        status.value = OrderLoadState.LOADING
        val app = getApplication<Application>()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val outputItems = ArrayList<OrderItem>()
                val cart = cartRepository.fetchProductsCart(app, sessionHash)
                val addresses = addressRepository.getAddresses(app)
                val payments = paymentRepository.getPaymentInfo(app)
                val countryCode = loadCountryCode()
                // Any missing piece fails the whole load, and nothing is posted to orderResult.
                if (cart == null || addresses == null || payments == null || countryCode == null) {
                    status.postValue(OrderLoadState.FAILURE)
                    return@launch
                }

                // カートアイテムの作成に使う住所数
                val numOfAddresses = selectedIds?.size ?: 1
                val extractedIds: List<Int>
                outputItems.addAll(itemBuilder.buildCartItems(cart, numOfAddresses))
                // デフォルトアドレスへの配送かを判定する
                if (selectedIds == null) {
                    // No addresses selected. Use default addresses
                    val defaultAddressesItems =
                        itemBuilder.buildDefaultAddressItems(addresses)
                    // Only OrderConfirmAddressItem entries give ids, so other row types from the
                    // builder are skipped. This list can end up empty when no default address
                    // exists.
                    extractedIds = defaultAddressesItems
                        .filterIsInstance<OrderConfirmAddressItem>()
                        .map { it.addressId }
                    outputItems.addAll(defaultAddressesItems)
                } else {
                    outputItems.addAll(itemBuilder.buildAddressItems(selectedIds, addresses))
                    extractedIds = selectedIds
                }
                outputItems.addAll(itemBuilder.buildPaymentItems(payments))
                outputItems.add(itemBuilder.buildCouponItem(cart))

                // Stays null when there are no address ids. The posted totalWithTax is then null,
                // and placeOrder answers with ERROR_THEN_REFRESH.
                var estimates: ProductsEstimate? = null
                // 住所がある場合は見積もりを取得し、ポイント情報を保持する
                if (extractedIds.isEmpty().not()) {
                    // コストの計算をする
                    val loadEstimates = estimateRepository.fetchProductsEstimate(
                        app, sessionHash, extractedIds.toIntArray()
                    )
                    if (loadEstimates == null) {
                        status.postValue(OrderLoadState.FAILURE)
                        return@launch
                    }
                    // 見積もりのポイント情報を保持する
                    estimates = loadEstimates
                    // Cached so getPoints can report them after the coroutine ends.
                    pointBalance = loadEstimates.estimates.points.balance
                    appliedPoints = loadEstimates.estimates.points.appliedAmount
                    outputItems.add(itemBuilder.buildPointsItem(pointBalance, loadEstimates.estimates.points.appliedAmount))
                    outputItems.addAll(itemBuilder.buildEstimateItems(loadEstimates))
                } else {
                    /* 住所がない場合はポイントアイテムのみを追加 */
                    outputItems.add(itemBuilder.buildPointsItem(0, 0))
                }

                // The country row always goes last, after either the estimate rows or the
                // zero-points row.
                outputItems.add(itemBuilder.buildCountryItem(countryCode))
                val hasPayment = itemBuilder.hasPayment(payments)

                // The ids are copied into a new ArrayList, so the posted data does not share the
                // selectedIds list passed in by the caller.
                orderResult.postValue(
                    OrderConfirmItemsData(
                        outputItems,
                        ArrayList(extractedIds),
                        hasPayment,
                        estimates,
                        sessionHash,
                        estimates?.estimates?.totalWithTax
                    )
                )
                status.postValue(OrderLoadState.SUCCESS)
            } catch (error: Throwable) {
                // Something went wrong, post failure.
                Logger.d(error)
                // Any exception from the repositories or the builder ends here, and no partial
                // list is posted.
                status.postValue(OrderLoadState.FAILURE)
            }
        }
    }

    /**
     * Places the order and posts the resulting state to processingState
     * @param data the data to place in order
     */
    fun placeOrder(data: OrderConfirmItemsData) {
        // Set synchronously, so observers see PROCESSING before the coroutine starts. It must be
        // called on the main thread.
        processingState.value = PlaceOrderState.PROCESSING

        // トータルコスト(税込)をPOST、"0"円でも受け渡す
        val totalCost = data.totalWithTax
        val sessionCode = data.sessionHash
        val selectedAddress = data.selectedIds.toIntArray()
        val app = getApplication<Application>()
        viewModelScope.launch(Dispatchers.IO) {
            // Only null is rejected, so a total of 0 still goes to the server.
            if (totalCost == null) {
                processingState.postValue(PlaceOrderState.ERROR_THEN_REFRESH)
                return@launch
            }
            // A null result means the order succeeded. Otherwise, the error's code picks the state
            // posted below.
            val error = orderRepository
                    .postProductsOrder(app, sessionCode, selectedAddress, totalCost)
            if (error == null) {
                // In the success case, post the new state
                processingState.postValue(PlaceOrderState.SUCCESS)
                return@launch
            }
            // Handle the error by posting the matching state
            when (error.getCode()) {
                300003 -> {
                    processingState.postValue(PlaceOrderState.ERROR_THEN_REFRESH)
                }
                101002 -> {
                    processingState.postValue(PlaceOrderState.ERROR_THEN_REFRESH)
                }
                220002 -> {
                    // FAILED_PAYMENT
                    processingState.postValue(PlaceOrderState.FAILED_PAYMENT)
                }
                220007 -> {
                    processingState.postValue(PlaceOrderState.ERROR_THEN_REFRESH)
                }
                320001 -> {
                    // EMAIL_IS_NOT_REGISTERED
                    processingState.postValue(PlaceOrderState.EMAIL_IS_NOT_REGISTERED)
                }
                320005 -> {
                    // POINT_NOT_AVAILABLE_GOODS
                    processingState.postValue(PlaceOrderState.POINT_NOT_AVAILABLE_GOODS)
                }
                350001 -> {
                    // INSUFFICIENT_POINT_BALANCE 所持ポイント不足
                    processingState.postValue(PlaceOrderState.INSUFFICIENT_POINT_BALANCE)
                }
                else -> {
                    processingState.postValue(PlaceOrderState.ERROR_THEN_REFRESH)
                }
            }
        }
    }
}
