/*
 * Rationale callback that on proceed requests the legacy media permissions with
 * LEGACY_PERMISSIONS_REQUEST_MEDIA, whose answer onRequestPermissionsResult handles, and on cancel
 * shows the denied toast.
 */
package app.gallery

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import com.sylavo.tfam.upload.UploadPermissionActivity
import java.lang.ref.WeakReference

internal class LegacyMediaPermissionCallback(activity: UploadPermissionActivity) : PermissionRequest {
    /**
     * A weak reference keeps a pending callback from holding a finished activity; once it is
     * collected both methods do nothing.
     */
    private val activityRef = WeakReference(activity)
    override fun proceed() {
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(
            activity,
            legacyMediaPermissions,
            LEGACY_PERMISSIONS_REQUEST_MEDIA
        )
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        activity.showStorageDeniedToastAndFinishAgain()
    }
}
