package app.card

import android.content.Context
import android.util.Base64
import app.album.IdFormatter
import app.remote.CalendarDescriptionBinding
import com.sylavo.tfam.payment.PaymentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.json.JSONObject

/**
 * Turns a card into the payment gateway's one-time token, which the app's server takes instead of
 * the card number. The card goes to the gateway only, as Base64 of its JSON fields (the gateway's
 * encryption key is not in the app; the stand-in gateway reads this form).
 */
class CardRepository(
    private val context: Context,
    private val client: CalendarDescriptionBinding,
    private val formatter: IdFormatter,
) {

    /**
     * The token, or null when the gateway refuses the card or can't be reached. The expiry goes
     * as YYMM.
     */
    fun save(
        cardNumber: String,
        expiryMonth: Int,
        expiryYear: Int,
        securityCode: String,
        holderName: String,
        paymentType: PaymentType,
    ): Deferred<String?> = CoroutineScope(Dispatchers.IO).async {
        when (paymentType) {
            PaymentType.GMOPG -> {
                val card = JSONObject()
                    .put("cardNo", cardNumber)
                    .put("expire", formatter.formatPhotoId(expiryYear % 100, expiryMonth))
                    .put("securityCode", securityCode)
                    .put("holderName", holderName)
                val encrypted = Base64.encodeToString(card.toString().toByteArray(), Base64.NO_WRAP)
                val result = client.getToken(context, encrypted)
                if (result?.resultCode?.firstOrNull() == "000") result.tokenObject.token.firstOrNull() else null
            }
        }
    }
}
