/*
 * Resumes or abandons the media-images permission request after the activity's rationale, holding
 * the activity weakly so proceed and cancel do nothing once it is gone.
 */
package app.list

import androidx.core.app.ActivityCompat
import com.sylavo.tfam.dvd.DvdJacketEditActivity
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class MediaImagesPermissionRequest(target: DvdJacketEditActivity) :
    PermissionRequest {
    private val activityRef: WeakReference<DvdJacketEditActivity?> = WeakReference(target)

    override fun proceed() {
        val activity = activityRef.get() ?: return
        // Code 6 must match the media branch of onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
            activity,
            readMediaImagesPermissions,
            6
        )
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        activity.finishWithMediaToast()
    }
}
