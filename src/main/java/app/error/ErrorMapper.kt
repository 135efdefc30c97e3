package app.error

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.squareup.moshi.JsonDataException
import com.sylavo.tfam.R
import com.sylavo.tfam.api.FammApi
import com.sylavo.tfam.api.structure.PrintSubscriptionResult
import com.sylavo.tfam.api.structure.PrintSubscriptionResult.ResultCode
import retrofit2.HttpException
import java.io.IOException

/**
 * Print subscription results: the message each result code shows, and the broadcast that carries
 * a finished update's message to the screen that started it.
 */
object ErrorMapper {

    private const val ACTION_UPDATE_DONE = "com.sylavo.tfam.PRINT_SUBSCRIPTION_UPDATE_DONE"
    private const val EXTRA_RESULT_MESSAGE = "result_message"

    /** The subscription result the server put in an error reply's body. */
    @JvmStatic
    @Throws(IOException::class)
    fun fromHttpException(exception: HttpException): PrintSubscriptionResult {
        val body = exception.response()?.errorBody() ?: throw IOException("No error body")
        try {
            return FammApi.createMoshi().adapter(PrintSubscriptionResult::class.java).fromJson(body.source())
                ?: throw IOException("Empty error body")
        } catch (e: JsonDataException) {
            throw IOException(e)
        }
    }

    /**
     * The message of a result code; "" for the two limit changes, whose message needs the counts
     * (see [messageWithDetails]). An unknown code gets the generic error message.
     */
    @JvmStatic
    fun getErrorMessage(context: Context, resultCode: Int): String = when (resultCode) {
        ResultCode.ERROR_IS_PROCESSING -> context.getString(R.string.subscription_result_processing)
        ResultCode.ERROR_PARTNER_EDITED -> context.getString(R.string.subscription_result_partner_edited)
        ResultCode.ERROR_CARD_NUMBER -> context.getString(R.string.subscription_result_card_number)
        ResultCode.ERROR_CARD_EXPIRATION -> context.getString(R.string.subscription_result_card_expiration)
        ResultCode.ERROR_CARD_OTHER, ResultCode.ERROR_CARD_INVALID -> context.getString(R.string.subscription_result_card_other)
        ResultCode.ERROR_PAYMENT_FAILED -> context.getString(R.string.subscription_result_payment_failed)
        ResultCode.ERROR_PAYMENT_NO_CUSTOMER -> context.getString(R.string.subscription_result_no_customer)
        ResultCode.ERROR_CHANGE_LIMIT -> context.getString(R.string.subscription_result_change_limit)
        ResultCode.SUCCESS -> context.getString(R.string.subscription_result_success)
        ResultCode.SUCCESS_INCREASE, ResultCode.SUCCESS_DECREASE -> ""
        ResultCode.ERROR_OFFLINE -> context.getString(R.string.error_offline)
        else -> context.getString(R.string.subscription_result_error)
    }

    /**
     * A limit change's message, from the monthly count before (limitAmount) and after
     * (limitCount); other codes give their plain message.
     */
    @JvmStatic
    fun messageWithDetails(context: Context, errorCode: Int, limitAmount: Int, limitCount: Int): String = when (errorCode) {
        ResultCode.SUCCESS_INCREASE, ResultCode.SUCCESS_DECREASE ->
            context.getString(R.string.subscription_result_success) + " " +
                context.getString(R.string.subscription_result_limit_changed, limitAmount, limitCount)
        else -> getErrorMessage(context, errorCode)
    }

    /** Every success message starts with the plain success message. */
    @JvmStatic
    fun isSuccess(context: Context, message: String?): Boolean =
        message != null && message.startsWith(context.getString(R.string.subscription_result_success))

    /** Shows a finished update's message; true when the update succeeded. */
    @JvmStatic
    fun handleResultMessage(context: Context, message: String?): Boolean {
        if (!message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
        return isSuccess(context, message)
    }

    @JvmStatic
    fun sendResult(context: Context, action: String, message: String) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(action).putExtra(EXTRA_RESULT_MESSAGE, message))
    }

    @JvmStatic
    fun createIntentFilter(): IntentFilter = IntentFilter(ACTION_UPDATE_DONE)
}
