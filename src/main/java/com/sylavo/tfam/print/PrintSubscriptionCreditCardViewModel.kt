/*
 * Registers a new credit card and starts a print subscription with it, publishing progress through
 * loadState and messages through errorMessage. registerCreditCard runs on the main thread and
 * awaits four background steps in order: it reads the user's allowed payment type, saves the card
 * to get a token, reads the user's email, then submits the subscription map. A null from any of
 * the first three steps, or any thrown error, ends in LoadFailed with the generic message;
 * otherwise the subscription result code decides between success and a code-specific error. Both
 * LiveData fields are written only from the Main dispatcher, which is why value is used rather
 * than postValue.
 */
package com.sylavo.tfam.print

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.IdFormatter
import app.cloud.FamilyManager
import app.error.ErrorMapper
import app.network.Logger
import app.remote.CalendarDescriptionBinding
import app.remote.PrintSubscriptionRepository
import app.card.CardRepository
import com.sylavo.tfam.api.fieldmap.PrintSubscriptionCreditCardMap
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import com.sylavo.tfam.payment.PaymentType
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PrintSubscriptionCreditCardViewModel(application: Application) : AndroidViewModel(application) {

    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }

    /**
     * The card saver below is built from the user binding and formatter created here, so these
     * field initialisers must stay in this order.
     */
    private val repository = PrintSubscriptionRepository.getInstance()
    private val userRepository = CalendarDescriptionBinding.getInstance()
    private val printDataHelper = IdFormatter()
    private val printUseCase =
        CardRepository(getApplication(), userRepository, printDataHelper)

    val errorMessage = MutableLiveData<String>()
    val loadState = MutableLiveData<LoadState>()

    /**
     * Blocks a Default-dispatcher thread until getInfoOrFetch emits; errors are not caught here
     * but rethrown at await, where registerCreditCard's catch handles them. Missing info or a
     * missing user yields null.
     */
    private fun fetchPaymentTypeAsync(): Deferred<PaymentType?> {
        return viewModelScope.async(Dispatchers.Default) {
            val info: FamilyManagerInfo? = FamilyManager.getInstance().getInfoOrFetch(getApplication())
                .blockingSingle().get()
            info?.user?.let { PaymentType.fromCode(it.availableCreditCardPaymentType) }
        }
    }

    /**
     * Unlike the payment type lookup, this one logs failures and turns them into null, so the
     * caller reports them through its null check rather than its catch.
     */
    private fun fetchEmailAsync(): Deferred<String?> {
        return viewModelScope.async(Dispatchers.Default) {
            try {
                FamilyManager.getInstance().getInfoOrFetch(getApplication())
                    .blockingSingle().get()?.user?.email
            } catch (e: Throwable) {
                Logger.d(e)
                null
            }
        }
    }

    private fun getSubscriptionAsync(
        map: PrintSubscriptionCreditCardMap
    ): Deferred<Int> {
        return viewModelScope.async(Dispatchers.Default) {
            repository.subscribeWithNewCreditCard(getApplication(), map)
        }
    }

    /**
     * The same fixed code 2 serves every failure before the subscription call and every caught
     * exception, so the user sees the same text for all of these cases.
     */
    private fun resolveGenericError(): String {
        return ErrorMapper.getErrorMessage(getApplication(), 2)
    }

    fun registerCreditCard(
        cardNumber: String,
        expirationMonth: Int,
        expirationYear: Int,
        securityCode: String,
        holderName: String,
        printSubscriptionInfo: PrintSubscriptionInfo
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // Loading is published first, so observers can show progress before any await
                // suspends.
                loadState.value = LoadState.Loading

                val selectedPaymentType = fetchPaymentTypeAsync().await()
                if (selectedPaymentType == null) {
                    errorMessage.value = resolveGenericError()
                    loadState.value = LoadState.LoadFailed

                    return@launch
                }
                val token = printUseCase.save(
                    cardNumber = cardNumber,
                    expiryMonth = expirationMonth,
                    expiryYear = expirationYear,
                    securityCode = securityCode,
                    holderName = holderName,
                    paymentType = selectedPaymentType
                ).await()

                if (token == null) {
                    errorMessage.value = resolveGenericError()
                    loadState.value = LoadState.LoadFailed

                    return@launch
                }

                val userEmail = fetchEmailAsync().await()
                if (userEmail == null) {
                    errorMessage.value = resolveGenericError()
                    loadState.value = LoadState.LoadFailed

                    return@launch
                }

                val map = PrintSubscriptionCreditCardMap.from(
                    email = userEmail,
                    token = token,
                    printSubscriptionInfo = printSubscriptionInfo
                )
                // The Int returned by the repository is the result code matched below.
                val result = getSubscriptionAsync(map = map).await()
                // Result codes 9, 11 and 12 count as a successful registration
                when (result) {
                    9,
                    11,
                    12 -> {
                        // In both outcome branches, loadState changes before errorMessage is
                        // written.
                        loadState.value = LoadState.LoadSucceeded
                        // Success still sets a message, built from the result code together with
                        // the subscription's limit values.
                        errorMessage.value = ErrorMapper.messageWithDetails(
                            context = getApplication(),
                            errorCode = result,
                            limitAmount = printSubscriptionInfo.beforeLimitCount,
                            limitCount = printSubscriptionInfo.limitCount
                        )
                    }
                    else -> {
                        // Any other code, unknown ones included, becomes a failure carrying the
                        // mapper's message for that code.
                        loadState.value = LoadState.LoadFailed
                        errorMessage.value = ErrorMapper.getErrorMessage(getApplication(), result)
                    }
                }
            } catch (e: Throwable) {
                // Catches exceptions rethrown by any awaited step, such as a failed payment type
                // lookup or card save, and also coroutine cancellation, because Throwable is
                // caught.
                Logger.d(e)

                loadState.value = LoadState.LoadFailed
                errorMessage.value = resolveGenericError()
            }
        }
    }
}
