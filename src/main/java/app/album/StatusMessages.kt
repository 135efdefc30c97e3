/*
 * Maps a numeric print status code to a localized message from the context's string resources; any
 * code not listed falls back to the network error message.
 */
package app.album

import android.content.Context
import com.sylavo.tfam.R

/**
 * Helper class to get the message for a print status code.
 */

class StatusMessages(context: Context) {

    private val context = context

    /**
     * The default argument 101001 is not among the listed codes, so calling the method with no
     * argument returns the err_no_network string.
     */
    fun getMessageForCode(code: Int = 101001): String{
        return when (code){
            330001 -> context.getString(R.string.status_ty_print)
            330002 -> context.getString(R.string.err_no_print_orders)
            330003 -> context.getString(R.string.status_server_error)
            330004 -> context.getString(R.string.status_first)
            330005 -> context.getString(R.string.status_debit)
            330006 -> context.getString(R.string.status_check_address)
            330007 -> context.getString(R.string.status_ty_order)
            330009 -> context.getString(R.string.status_not_order_yet)
            330010 -> context.getString(R.string.status_calendar_yearly)
            330011 -> context.getString(R.string.status_waiting_payment)
            else -> context.getString(R.string.err_no_network)
        }
    }

}
