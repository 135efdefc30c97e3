/*
 * Rationale callback for the image flow: proceed requests READ_EXTERNAL_STORAGE with
 * LEGACY_PERMISSIONS_REQUEST_IMAGE, which onRequestPermissionsResult handles, and cancel shows the
 * storage denied toast.
 */
package app.gallery

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import com.sylavo.tfam.upload.UploadPermissionActivity
import java.lang.ref.WeakReference

internal class StoragePermissionCallback(activity: UploadPermissionActivity) : PermissionRequest {
    /**
     * A weak reference keeps the callback from holding the activity; once it is collected both
     * methods do nothing.
     */
    private val activityRef = WeakReference(activity)
    override fun proceed() {
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(
            activity,
            legacyStoragePermissions,
            LEGACY_PERMISSIONS_REQUEST_IMAGE
        )
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        activity.showStorageDeniedToastAndFinish()
    }
}
