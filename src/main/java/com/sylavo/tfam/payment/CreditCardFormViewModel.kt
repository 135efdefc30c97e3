/*
 * Saves credit card details in three steps: look up the user's credit card payment type, get a
 * token for the card through the card repository, then post the token with the type's code and the
 * email. Both public entry points run this chain on an IO coroutine. They report only through
 * three LiveData fields: uiState moves from Loading to LoadSucceeded or LoadFailed, cardSavedFlag
 * carries true or false, and duplicateCardEvent fires for one error code. A null at any step ends
 * the chain as LoadFailed.
 */
package com.sylavo.tfam.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.IdFormatter
import app.card.CardRepository
import app.cloud.FamilyManager
import app.network.Logger
import app.remote.CalendarDescriptionBinding
import app.remote.CreditCardApi
import com.sylavo.tfam.api.fieldmap.PaymentPostMap
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.api.structure.PaymentPostResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * カード登録フォームの状態を管理する ViewModel。
 *
 * 保存フロー:
 *   1. 利用可能な支払い方式を取得
 *   2. カード情報からトークンを取得
 *   3. トークンを付けて支払い情報をPOST
 */
class CreditCardFormViewModel(application: Application) : AndroidViewModel(application) {

    private val client = CalendarDescriptionBinding.getInstance()
    /**
     * Used only by postCreditCardAsync to send the payment post map.
     */
    private val tokenStore = CreditCardApi.getInstance()

    // カード情報からトークンを取得するリポジトリ
    private val cardRepository = CardRepository(getApplication(), client, IdFormatter())

    /**
     * Handles a failed post. Code 220009 posts duplicateCardEvent and leaves cardSavedFlag
     * untouched. Any other code, including null when no Error came back, posts false. In every
     * case uiState ends as LoadFailed.
     */
    private fun handleErrorCode(code: Int?) {
        when (code) {
            // 220009 のときのみ専用イベントを通知する
            220009 -> duplicateCardEvent.postValue(Unit)
            else -> cardSavedFlag.postValue(false)
        }
        uiState.postValue(CardFormState.LoadFailed)
    }

    fun registerCard(
        cardNumber: String,
        expiryMonth: Int,
        expiryYear: Int,
        securityCode: String,
        holderName: String,
        email: String,
    ) {
        // postValue is needed because this block runs off the main thread. LiveData may hand
        // observers only the latest of several quick posts.
        viewModelScope.launch(Dispatchers.IO) {
            uiState.postValue(CardFormState.Loading)

            // ステップ0: ユーザーが利用可能な支払い方式を取得
            val type = getAvailableCreditCardPaymentTypeAsync().await()
            // Stopping here means no token request is made for a user without a usable payment
            // type.
            if (type == null) {
                Logger.v("Failed to register card.", null)
                cardSavedFlag.postValue(false)
                uiState.postValue(CardFormState.LoadFailed)
                return@launch
            }

            // ステップ1: カード情報からトークンを取得
            val token = cardRepository.save(
                cardNumber = cardNumber,
                expiryMonth = expiryMonth,
                expiryYear = expiryYear,
                securityCode = securityCode,
                holderName = holderName,
                paymentType = type,
            ).await()

            if (token == null) {
                Logger.v("Failed to register card.", null)
                cardSavedFlag.postValue(false)
                uiState.postValue(CardFormState.LoadFailed)
                return@launch
            }

            // ステップ2: トークンを付けて支払い情報登録APIにPOST
            val (result, error) = postCreditCardAsync(
                PaymentPostMap.from(type.code, token, email),
            ).await()
            // A non-null result whose result flag is false is handled the same way as a missing
            // one and routed by error code.
            if (result != null && result.result) {
                applyResult(result)
            } else {
                handleErrorCode(error?.code)
            }

        }
    }
    /**
     * Runs the same steps with the same outcomes as registerCard, but early failures are not
     * logged.
     */
    fun updateCard(
        cardNumber: String,
        expiryMonth: Int,
        expiryYear: Int,
        securityCode: String,
        holderName: String,
        email: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            uiState.postValue(CardFormState.Loading)

            // ステップ0: ユーザーが利用可能な支払い方式を取得
            val type = getAvailableCreditCardPaymentTypeAsync().await()
            if (type == null) {
                cardSavedFlag.postValue(false)
                uiState.postValue(CardFormState.LoadFailed)
                return@launch
            }

            // ステップ1: カード情報からトークンを取得
            val token = cardRepository.save(
                cardNumber = cardNumber,
                expiryMonth = expiryMonth,
                expiryYear = expiryYear,
                securityCode = securityCode,
                holderName = holderName,
                paymentType = type,
            ).await() ?: run {
                // return@launch leaves the whole coroutine, so the code below only ever sees a
                // non-null token.
                cardSavedFlag.postValue(false)
                uiState.postValue(CardFormState.LoadFailed)
                return@launch
            }

            // ステップ2: トークンを付けて支払い情報登録APIにPOST
            val (result, error) = postCreditCardAsync(
                PaymentPostMap.from(type.code, token, email),
            ).await()
            if (result != null && result.result) {
                applyResult(result)
            } else {
                handleErrorCode(error?.code)
            }
        }
    }

    // ── 内部実装 ──────────────────────────────────────────────────
    /** ユーザーが利用可能なクレジットカード支払い方式を取得 */
    private fun getAvailableCreditCardPaymentTypeAsync(): Deferred<PaymentType?> =
        viewModelScope.async(Dispatchers.Default) {
            // blockingSingle blocks the thread until the first value arrives, so this runs on
            // Default rather than the main thread. A null at any link of the chain gives null.
            FamilyManager.getInstance().getInfoOrFetch(getApplication())
                .blockingSingle().get()?.user?.availableCreditCardPaymentType
                ?.let(PaymentType::fromCode)
        }

    /** 送信して非同期で結果を返す。 */
    private fun postCreditCardAsync(map: PaymentPostMap): Deferred<Pair<PaymentPostResult?, Error?>> =
        viewModelScope.async(Dispatchers.Default) {
            // Either side of the pair may be null. Callers check result first and only look at
            // error when result is missing or false.
            tokenStore.postCreditCardInfo2(getApplication(), map)
        }

    private fun applyResult(data: PaymentPostResult) {
        // A msg of start_3ds sends the URL to the UI without posting cardSavedFlag. Any other msg
        // posts true and LoadSucceeded with a null URL.
        if (data.msg == "start_3ds") uiState.postValue(CardFormState.LoadSucceeded(data.url))
        else {
            cardSavedFlag.postValue(true)
            uiState.postValue(CardFormState.LoadSucceeded(null))
        }
    }

    sealed class CardFormState {
        data object Loading : CardFormState()
        /** 3DS認証必要時は [secureUrl] に認証URLが入る。null なら認証なしで完了。 */
        data class LoadSucceeded(val secureUrl: String?) : CardFormState()
        data object LoadFailed : CardFormState()
    }

    /**
     * Public and mutable, so outside code can also post states.
     */
    val uiState = MutableLiveData<CardFormState>()
    val cardSavedFlag = MutableLiveData<Boolean>()

    /**
     * Carries no data: each post of Unit is a signal, sent only for error code 220009.
     */
    val duplicateCardEvent = MutableLiveData<Unit>()
}
