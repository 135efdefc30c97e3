/*
 * Registers a new credit card and starts a print subscription with it, reporting the outcome
 * through LiveData. registerCreditCard runs on the main dispatcher and awaits a chain of
 * IO-dispatched Deferreds in a fixed order: the payment type from family info, a card token, the
 * user's email, then the subscription call. A null at any step, or a thrown error, ends the flow
 * with registerResult false and loadState LoadFailed. orderYearlyContract is a separate call that
 * posts its result to orderResult.
 */
package com.sylavo.tfam.yearly

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.IdFormatter
import app.cloud.FamilyManager
import app.network.ApiClientProvider
import app.remote.CalendarDescriptionBinding
import app.remote.PrintSubscriptionRepository
import com.sylavo.tfam.api.fieldmap.PrintSubscriptionCreditCardMap
import com.sylavo.tfam.payment.PaymentType
import com.sylavo.tfam.print.PrintSubscriptionInfo
import app.network.Logger
import app.card.CardRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class YearlyContractCreditCardCreateViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = PrintSubscriptionRepository.getInstance()
    private val sessionStore = CalendarDescriptionBinding.getInstance()
    private val requestTracker = IdFormatter()

    /**
     * Property initializers run in declaration order, so sessionStore and requestTracker must stay
     * declared above this line or they would still be null when passed here.
     */
    private val interactor = CardRepository(getApplication(), sessionStore, requestTracker)

    val registerResult = MutableLiveData<Boolean>()
    val orderResult = MutableLiveData<Boolean>()
    val loadState = MutableLiveData<LoadState>()

    /**
     * Blocks an IO thread until the first family info emission arrives. It yields null when the
     * info or its user is missing. It has no try, so a fetch error surfaces from await and is
     * caught by registerCreditCard.
     */
    private fun getAvailableCreditCardPaymentTypeAsync() : Deferred<PaymentType?> = viewModelScope.async(Dispatchers.IO) {
        val response = FamilyManager.getInstance().getInfoOrFetch(getApplication())
            .blockingSingle()
        val info = response.get()
        info?.user?.let { user ->
            val paymentType = user.availableCreditCardPaymentType
            PaymentType.fromCode(paymentType)
        }
    }

    /**
     * Repeats the same family info fetch but catches and logs failures. A fetch error therefore
     * reaches the caller as null, the same as a missing email.
     */
    private fun getEmailAsync() = viewModelScope.async(Dispatchers.IO) {
        try {
            val response = FamilyManager.getInstance().getInfoOrFetch(getApplication())
                .blockingSingle()
            val info = response.get()
            info?.let { fmi ->
                return@async fmi.user?.email
            }
            null
        } catch (e: Throwable) {
            Logger.d(e)
            null
        }
    }

    /**
     * A thrown error becomes null, which registerCreditCard counts as a failed registration.
     */
    private fun subscriptionAsync(map: PrintSubscriptionCreditCardMap) = viewModelScope.async(Dispatchers.IO) {
        try {
            return@async repository.subscribeWithNewCreditCardDetails(getApplication(), map)
        } catch (e: Throwable){
            Logger.d(e)
            return@async null
        }
    }

    @Suppress("unused")
    fun orderYearlyContract(planId: Int) {
        // Runs off the main thread, so results are posted with postValue rather than assigned. On
        // an exception, orderResult gets false.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ApiClientProvider.getApiService(getApplication()).orderYearlyContract(planId).blockingGet()
                orderResult.postValue(response.isResult)
                loadState.postValue(LoadState.LoadSucceeded)
            } catch (e: Throwable){
                Logger.d(e)
                orderResult.postValue(false)
            }
        }
    }

    fun registerCreditCard(cardNumber: String, expirationMonth: Int, expirationYear: Int,
                           securityCode: String, holderName: String, printSubscriptionInfo: PrintSubscriptionInfo) {
        // The main dispatcher lets the LiveData values be assigned directly. Each await suspends
        // without blocking the UI thread.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                loadState.value = LoadState.Loading
                val paymentTypeAsync = getAvailableCreditCardPaymentTypeAsync()
                val paymentType = paymentTypeAsync.await()
                if (paymentType == null) {
                    registerResult.value = false
                    loadState.value = LoadState.LoadFailed
                    return@launch
                }
                // The payment type resolved above must be non-null before the card is saved. A
                // null token stops the flow.
                val token = interactor.save(
                    cardNumber, expirationMonth, expirationYear, securityCode,
                    holderName, paymentType
                )
                val tokenValue = token.await()
                if (tokenValue == null) {
                    registerResult.value = false
                    loadState.value = LoadState.LoadFailed
                    return@launch
                }
                val emailAsyncResult = getEmailAsync()
                val emailValue = emailAsyncResult.await()
                if (emailValue == null) {
                    registerResult.value = false
                    loadState.value = LoadState.LoadFailed
                    return@launch
                }

                // Combines the email, token and subscription info gathered in the earlier steps.
                val map =
                    PrintSubscriptionCreditCardMap.from(emailValue, tokenValue, printSubscriptionInfo)
                val asyncResult = subscriptionAsync(map)
                val result = asyncResult.await()

                // Result codes 9, 11 and 12 count as a successful registration
                var registerSucceeded = false
                if (result != null) {
                    // For example, a resultCode of 11 sets registerResult true and loadState
                    // LoadSucceeded. A resultCode of 10, or a null result, gives false and
                    // LoadFailed.
                    if (result.resultCode == 9 ||
                        result.resultCode == 11 ||
                        result.resultCode == 12) {
                        registerSucceeded = true
                    }
                }

                registerResult.value = registerSucceeded
                loadState.value = if (registerSucceeded) LoadState.LoadSucceeded else LoadState.LoadFailed
            } catch (e: Throwable) {
                Logger.d(e)
                registerResult.value = false
                loadState.value = LoadState.LoadFailed
            }
        }
    }

    /**
     * Set to Loading first, then to LoadSucceeded or LoadFailed once a run ends.
     */
    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }

}
