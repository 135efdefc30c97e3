package popup

import android.content.Context
import com.sylavo.tfam.api.structure.UserAlertAndPopups

/**
 * Picks the server popup that home shows: the first one whose code this device has not shown
 * yet. RemoteRichPopupActivity records it as shown (PopupTracker), so each popup shows once.
 */
class PopupSet(context: Context) {
    private val prefs = context.getSharedPreferences("shown_popups", Context.MODE_PRIVATE)

    fun findPopupToShow(popups: List<UserAlertAndPopups.Popup>?): UserAlertAndPopups.Popup? {
        val shown = prefs.getStringSet("codes", null) ?: emptySet()
        return popups?.firstOrNull { it.code !in shown }
    }
}
