package tracking

import android.content.Context
import com.sylavo.tfam.api.structure.UserAlertAndPopups

/**
 * Records the codes of the server popups this device has shown, in the set that PopupSet reads.
 */
class PopupTracker(context: Context) {
    private val prefs = context.getSharedPreferences("shown_popups", Context.MODE_PRIVATE)

    fun markShown(popup: UserAlertAndPopups.Popup) {
        val shown = prefs.getStringSet("codes", null) ?: emptySet()
        prefs.edit().putStringSet("codes", shown + popup.code).apply()
    }
}
