/*
 * Drives a credit-card edit screen through three LiveData streams: loading, cardEditState and
 * errorMessageRes, all written with postValue from background coroutines in viewModelScope.
 * getPaymentInfo checks the existing payment status. updateCreditCard runs a chain: it resolves
 * the user's card payment type, saves the card through CardRepository to get a secure URL, then
 * posts that URL with the email to the card API. A failed step in the chain posts LoadFailed with
 * a request-failed message, and a successful post goes to handleUpdateResult, which picks the
 * final state.
 */
package com.sylavo.tfam.yearly

import app.network.Logger
import app.album.IdFormatter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavo.tfam.R
import com.sylavo.tfam.api.fieldmap.PaymentPostMap
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.api.structure.PaymentPostResult
import com.sylavo.tfam.payment.PaymentType
import app.cloud.FamilyManager
import app.card.CardRepository
import app.remote.CalendarDescriptionBinding
import app.remote.CreditCardApi
import app.remote.PaymentRepository

class YearlyContractCreditCardEditViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * States the view observes; LoadSucceeded carries a URL only when the API answers with msg
     * "start_3ds", and carries null otherwise.
     */
    sealed class CardEditState {
        data class LoadSucceeded(val secureUrl: String?) : CardEditState()

        data object LoadFailed : CardEditState()

        data object Loading : CardEditState()
    }

    private val contractRepository = CalendarDescriptionBinding.getInstance()
    private val cardUpdateService = CreditCardApi.getInstance()
    private val paymentInfoService = PaymentRepository.getInstance()
    private val paymentHelper = IdFormatter()
    private val createCardUseCase =
        CardRepository(getApplication(), contractRepository, paymentHelper)

    val loading = MutableLiveData<Boolean>()
    val cardEditState = MutableLiveData<CardEditState>()
    val errorMessageRes = MutableLiveData<Int>()

    /**
     * Waits on the family info stream with blockingSingle, so it runs on Dispatchers.Default
     * rather than on the caller's thread; it resolves to null when the info, its user or the
     * payment type code is missing.
     */
    private fun getAvailableCreditCardPaymentTypeAsync(): Deferred<PaymentType?> = viewModelScope.async(Dispatchers.Default) {
        FamilyManager.getInstance()
            .getInfoOrFetch(getApplication())
            .blockingSingle()
            .get()
            ?.user
            ?.availableCreditCardPaymentType
            ?.let(PaymentType::fromCode)
    }

    /**
     * Shared exit for the update chain when a step yields null or an unsuccessful result; unlike
     * the failure path in getPaymentInfo, it also posts the error message.
     */
    private fun showLoadFailure() {
        loading.postValue(false)
        errorMessageRes.postValue(R.string.request_failed_message)
        cardEditState.postValue(CardEditState.LoadFailed)
    }

    /**
     * Relies on the caller having already checked that result.result is true. The loading flag is
     * posted before the state, because it is evaluated inside the if-expression that builds the
     * posted value.
     */
    private fun handleUpdateResult(result: PaymentPostResult) {
        cardEditState.postValue(if (result.msg == "start_3ds") {
            CardEditState.LoadSucceeded(result.url)
        } else {
            // 카드 등록 완료
            loading.postValue(true)
            CardEditState.LoadSucceeded(null)
        })
    }

    private fun updateCardAsync(map: PaymentPostMap): Deferred<Pair<PaymentPostResult?, Error?>> = viewModelScope.async(Dispatchers.Default) {
        cardUpdateService.postCreditCardInfo2(getApplication(), map)
    }

    /**
     * Only a non-null info whose paymentStatus is exactly 1 counts as success; any other value, or
     * a thrown exception, posts LoadFailed without an error message.
     */
    fun getPaymentInfo() {
        viewModelScope.launch(Dispatchers.Default) {
            cardEditState.postValue(CardEditState.Loading)
            runCatching {
                val paymentInfo = paymentInfoService.getPaymentInfo(getApplication())
                if (paymentInfo != null && paymentInfo.paymentStatus == 1) {
                    loading.postValue(true)
                    cardEditState.postValue(CardEditState.LoadSucceeded(null))
                } else {
                    loading.postValue(false)
                    cardEditState.postValue(CardEditState.LoadFailed)
                }
            }.onFailure { throwable ->
                Logger.d(throwable)
                loading.postValue(false)
                cardEditState.postValue(CardEditState.LoadFailed)
            }
        }
    }

    fun updateCreditCard(
        cardNumber: String,
        expMon: Int,
        expYear: Int,
        securityCode: String,
        holderName: String,
        email: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                cardEditState.postValue(CardEditState.Loading)
                // await rethrows an exception from the async block, and the surrounding
                // runCatching catches it; return@launch leaves the coroutine without reaching
                // onFailure.
                val availableCardType = getAvailableCreditCardPaymentTypeAsync().await()
                if (availableCardType == null) {
                    showLoadFailure()
                    return@launch
                }

                // -> 결제유형에 따른 카드 정보 생성
                val secureUrl = createCardUseCase.save(
                    cardNumber,
                    expMon,
                    expYear,
                    securityCode,
                    holderName,
                    availableCardType,
                ).await()

                if (secureUrl == null) {
                    showLoadFailure()
                    return@launch
                }

                // The map is built from the payment type's code, not from the enum value itself.
                val map = PaymentPostMap.from(
                    availableCardType.code,
                    secureUrl,
                    email
                )

                // -> 카드 등록
                updateCardAsync(map).await()
                    .let { apiResult ->
                        val (paymentResult, error) = apiResult

                        // A non-null result whose result flag is false is handled the same way as
                        // a missing result.
                        if (paymentResult != null && paymentResult.result) {
                            handleUpdateResult(paymentResult)
                        } else {
                            showLoadFailure()
                        }
                    }
            }.onFailure { throwable ->
                Logger.d(throwable)
                loading.postValue(false)
                cardEditState.postValue(CardEditState.LoadFailed)
                errorMessageRes.postValue(R.string.request_failed_message)
            }
        }
    }

}
