package app.source

import androidx.core.app.ActivityCompat
import com.sylavo.tfam.birthdayboard.BirthdayBoardTopActivity
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

/**
 * Sends the permission request or notifies the activity if denied.
 *
 * @constructor Creates the object with the activity reference.
 * @param target The activity.
 */
internal class PermissionRequestCallback(target: BirthdayBoardTopActivity) : PermissionRequest {

    override fun proceed() {
        val activity = activityRef.get() ?: return
        // Uses code 0 so onRequestPermissionsResult accepts the result.
        ActivityCompat.requestPermissions(activity, BirthdayBoardPermissions.storagePermissions, 0)
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        activity.onPermissionDenied()
    }

    /**
     * Weak reference so a pending callback does not keep the activity alive; both methods do
     * nothing once it is collected.
     */
    private val activityRef: WeakReference<BirthdayBoardTopActivity> = WeakReference(target)
}
