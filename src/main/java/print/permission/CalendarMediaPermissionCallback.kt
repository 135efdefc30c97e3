/*
 * Lets the rationale step resume or drop the calendar media request: proceed asks the system again
 * for READ_MEDIA_IMAGES under REQUEST_CALENDAR_MEDIA_PERMISSION, and cancel reports the denial to
 * the activity.
 */
package print.permission

import androidx.core.app.ActivityCompat
import com.sylavo.tfam.print2.edit.PrintEditCalendarActivity
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

/** Continues or cancels the media permission request after the rationale has been shown. */
internal class CalendarMediaPermissionCallback(
    target: PrintEditCalendarActivity
) : PermissionRequest {
    /**
     * The reference is weak so this callback does not keep the activity alive; both methods return
     * silently once it has been collected.
     */
    private val activityRef = WeakReference(target)
    override fun proceed() {
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(
            activity,
            calendarMediaPermissions,
            REQUEST_CALENDAR_MEDIA_PERMISSION
        )
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        activity.onMediaPermissionDenied()
    }
}
