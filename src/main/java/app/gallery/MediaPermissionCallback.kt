/*
 * Rationale callback that on proceed requests the READ_MEDIA permissions with
 * PERMISSIONS_REQUEST_MEDIA, which onRequestPermissionsResult handles, and on cancel shows the
 * media denied toast.
 */
package app.gallery

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import com.sylavo.tfam.upload.UploadPermissionActivity
import java.lang.ref.WeakReference

internal class MediaPermissionCallback(activity: UploadPermissionActivity) : PermissionRequest {
    /**
     * A weak reference keeps the callback from holding the activity; once it is collected both
     * methods return without effect.
     */
    private val activityRef = WeakReference(activity)
    override fun proceed() {
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(
            activity,
            mediaPermissions,
            PERMISSIONS_REQUEST_MEDIA
        )
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        activity.showMediaDeniedToastAndFinish()
    }
}
