package app.album

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.PrintCouponIssue
import retrofit2.HttpException
import java.net.UnknownHostException

/**
 * Maps a server error code or thrown [Throwable] to a localized user-facing
 * message string.
 */
class ErrorMessages(private val context: Context) {
    /**
     * Formats the message for a [PrintCouponIssue] with the coupon's
     * discount value.
     */
    fun couponMessage(printCouponIssue: PrintCouponIssue): String =
        context.getString(R.string.label_coupon_applied, printCouponIssue.coupon.discountValue)

    /**
     * Maps a server `errorCode` to a human-readable message string. Six
     * recognized codes; falls back to [R.string.coupon_error_unknown] for
     * unrecognized codes.
     */
    fun errorMessage(errorCode: Int): String = when (errorCode) {
        // Only 240001 through 240006 are recognized. Any other code, including an HttpException's
        // unparsed code, gets the unknown message.
        240001 -> context.getString(R.string.msg_coupon_exists)
        240002 -> context.getString(R.string.msg_coupon_has_no_prints)
        240003 -> context.getString(R.string.msg_coupon_used_by_current_user)
        240004 -> context.getString(R.string.msg_coupon_used_by_other_user)
        240005 -> context.getString(R.string.msg_coupon_not_found)
        240006 -> context.getString(R.string.msg_coupon_inactive)
        else -> context.getString(R.string.coupon_error_unknown)
    }

    /**
     * Maps a [Throwable]'s cause to a human-readable message string. For
     * [HttpException] reads the server error code and passes it to
     * [errorMessage]; for [UnknownHostException] returns
     * [R.string.dialog_no_internet]; for any other cause returns
     * [R.string.msg_something_went_wrong].
     */
    fun messageFor(e: Throwable?): String {
        val cause = e?.cause
        // Only the cause is inspected, never e itself. An HttpException thrown without a wrapper,
        // or a null e, gets the generic message.
        return when (cause) {
            is HttpException -> errorMessage(ApiClientProvider.parseHttpError(context, cause).code)
            is UnknownHostException -> context.getString(R.string.dialog_no_internet)
            else -> context.getString(R.string.msg_something_went_wrong)
        }
    }
}
