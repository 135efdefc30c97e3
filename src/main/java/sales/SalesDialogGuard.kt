package sales

import android.content.Context
import androidx.preference.PreferenceManager

/** Whether the user has dismissed the album binder sales dialog (kept in the default preferences). */
object SalesDialogGuard {
    private const val KEY_SALES_DIALOG_DISMISSED = "sales_dialog_dismissed"

    fun isDismissed(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            .getBoolean(KEY_SALES_DIALOG_DISMISSED, false)
}
