/*
 * Builds a payment summary by resolving the payment type code to a catalog method, picking a
 * localized title, deriving flags from payment status and formatting a date one month after now.
 * The PrintV4 record supplies the error flag through its own paymentInfo. The separate PaymentInfo
 * argument supplies the method code, card details and pending flag.
 */
package app.album

import android.content.Context
import android.text.format.DateFormat
import dates.DateParser
import app.payment.PaymentMethodCatalog.PaymentMethod
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.PaymentInfo
import com.sylavo.tfam.api.structure.printv4.PrintV4
import java.time.format.DateTimeFormatter
import java.util.Locale

class PaymentViewDataMapper(private val context: Context) {

    fun buildPaymentData(data: PrintV4, paymentInfo: PaymentInfo): PaymentData {
        val paymentMethod = PaymentMethod.fromCode(paymentInfo.paymentType)
        val paymentMethodTitle = resolvePaymentMethodTitle(data, paymentInfo, paymentMethod)

        return PaymentData(
            paymentMethodTitle = paymentMethodTitle,
            hasPaymentMethod = paymentInfo.hasPendingPayment(),
            isPaymentError = data.hasPaymentError,
            paymentMethod = paymentMethod,
            paymentType = paymentInfo.paymentType,
            nextPaymentDate = DateParser.current.now().formatNextPaymentDate()
        )
    }

    /**
     * A null method and any method without its own branch share the default string. A credit card
     * shows its last digits only when a customer is present. On a payment error, whichever base
     * title was chosen is wrapped in a second format string.
     */
    private fun resolvePaymentMethodTitle(
        data: PrintV4,
        paymentInfo: PaymentInfo,
        paymentMethod: PaymentMethod?
    ): String {
        val base = when (paymentMethod) {
            null -> context.getString(R.string.mod_string20625)
            PaymentMethod.CREDIT_CARD -> {
                paymentInfo.customer?.let {
                    context.getString(R.string.mod_string17981, it.creditCardLastNumber)
                } ?: context.getString(R.string.mod_string20662)
            }
            PaymentMethod.DOCOMO -> context.getString(R.string.mod_string20664)
            PaymentMethod.SOFTBANK -> context.getString(R.string.mod_string20665)
            PaymentMethod.AU -> context.getString(R.string.mod_string20661)
            else -> context.getString(R.string.mod_string20625)
        }

        return if (data.hasPaymentError) {
            context.getString(R.string.mod_string17758, base)
        } else {
            base
        }
    }

    /**
     * Both conditions must hold: a zero payment type gives false even when the status is 1.
     */
    private fun PaymentInfo.hasPendingPayment(): Boolean {
        return paymentType != 0 && paymentStatus == 1
    }

    private val PrintV4.hasPaymentError: Boolean
        get() = paymentInfo.paymentStatus == 2

    // 日付文字列を1か月進め、端末ロケールの表記に整形する
    private fun String.formatNextPaymentDate(): String {
        // The skeleton lets Android order the month, day and time fields for the device locale.
        // The !! throws if the current time string cannot be parsed. plusMonths clamps the day, so
        // January 31 becomes the last day of February.
        val localeFormatter = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d hh:mm")
        return DateParser.toLocalDateTime(this)!!
            .plusMonths(1L)
            .format(DateTimeFormatter.ofPattern(localeFormatter))
    }

    data class PaymentData(
        val paymentMethodTitle: String,
        val hasPaymentMethod: Boolean,
        val isPaymentError: Boolean,
        val paymentMethod: PaymentMethod?,
        val paymentType: Int,
        val nextPaymentDate: String
    )
}
