/*
 * Drives a credit-card screen through LiveData: loadPaymentInfo reports whether a card is already
 * registered, and updateCreditCard registers a new one. Registration runs in order: it resolves
 * the allowed card type from the family user info, turns the card details into a token through the
 * card repository, then posts the type code, token and email. Outcomes are published with
 * postValue to cardRegistered and state, and registration failures also set errorMessage.
 * Observers therefore see Loading first, then a success or LoadFailed.
 */
package com.sylavo.tfam.print

import timber.log.Timber
import app.album.IdFormatter
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.card.CardRepository
import app.cloud.FamilyManager
import com.sylavo.tfam.R
import com.sylavo.tfam.api.fieldmap.PaymentPostMap
import com.sylavo.tfam.api.structure.PaymentPostResult
import com.sylavo.tfam.payment.PaymentType
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.remote.CalendarDescriptionBinding
import app.remote.CreditCardApi
import app.remote.PaymentRepository

class PrintEditCreditCardViewModel(application: Application) : AndroidViewModel(application) {
    private val cardClient = CreditCardApi.getInstance()
    private val paymentClient = PaymentRepository.getInstance()
    private val tokenClient = CalendarDescriptionBinding.getInstance()
    private val requestBuilder = IdFormatter()
    private val repository = CardRepository(getApplication(), tokenClient, requestBuilder)

    sealed class CardState {
        // secureUrl is filled only from a start_3ds post result; other successes carry null.
        data class LoadSucceeded(val secureUrl: String?) : CardState()
        data object LoadFailed : CardState()
        data object Loading : CardState()
    }

    val cardRegistered = MutableLiveData<Boolean>()
    val state = MutableLiveData<CardState>()
    val errorMessage = MutableLiveData<Int>()

    /**
     * Runs the blocking family-info lookup on the IO dispatcher and yields null when the info or
     * its user is absent, which updateCreditCard treats as a failure.
     */
    private fun loadCardTypeAsync(): Deferred<PaymentType?> = viewModelScope.async(Dispatchers.IO) {
        val info = FamilyManager.getInstance().getInfoOrFetch(getApplication()).blockingSingle().get()
        return@async info?.user?.let { PaymentType.fromCode(it.availableCreditCardPaymentType) }
    }

    /**
     * Shared registration failure path: marks the card unregistered, sets the failure message and
     * ends in LoadFailed.
     */
    private fun showError() {
        cardRegistered.postValue(false)
        errorMessage.postValue(R.string.creditCardRegistrationFailed)
        state.postValue(CardState.LoadFailed)
    }

    private fun handlePaymentResult(result: PaymentPostResult) {
        // A start_3ds message leaves cardRegistered untouched and hands result.url to observers;
        // any other successful result counts as registered at once.
        state.postValue(
            if (result.msg == "start_3ds") CardState.LoadSucceeded(result.url)
            else {
                cardRegistered.postValue(true)
                CardState.LoadSucceeded(null)
            }
        )
    }

    private fun postCreditCardAsync(map: PaymentPostMap) =
        viewModelScope.async(Dispatchers.IO) {
            cardClient.postCreditCardInfo2(getApplication(), map)
        }

    fun loadPaymentInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            state.postValue(CardState.Loading)
            try {
                val info = paymentClient.getPaymentInfo(getApplication())
                // Only a paymentStatus of exactly 1 counts as registered; null info, any other
                // status or a thrown error all end in LoadFailed.
                if (info?.paymentStatus == 1) {
                    cardRegistered.postValue(true)
                    state.postValue(CardState.LoadSucceeded(null))
                } else {
                    cardRegistered.postValue(false)
                    state.postValue(CardState.LoadFailed)
                }
            } catch (e: Throwable) {
                Timber.d(e)
                cardRegistered.postValue(false)
                state.postValue(CardState.LoadFailed)
            }
        }
    }

    fun updateCreditCard(
        cardNumber: String,
        expirationMonth: Int,
        expirationYear: Int,
        securityCode: String,
        holderName: String,
        email: String
    ) {
        viewModelScope.launch {
            try {
                state.postValue(CardState.Loading)
                // Each step returns early through showError on null, so a missing card type skips
                // both tokenizing and posting.
                val cardType = loadCardTypeAsync().await()
                    ?: return@launch showError()
                val token = repository.save(
                    cardNumber,
                    expirationMonth,
                    expirationYear,
                    securityCode,
                    holderName,
                    cardType
                ).await()
                    ?: return@launch showError()

                val map = PaymentPostMap.from(cardType.code, token, email)
                val (result, error) = postCreditCardAsync(map).await()
                // The post counts as a success only when a result exists and its result flag is
                // true.
                if (result != null && result.result) handlePaymentResult(result)
                else showError()
            } catch (e: Throwable) {
                // A thrown error ends in the same three updates as showError.
                Timber.d(e)
                cardRegistered.postValue(false)
                state.postValue(CardState.LoadFailed)
                errorMessage.postValue(R.string.creditCardRegistrationFailed)
            }
        }
    }
}
