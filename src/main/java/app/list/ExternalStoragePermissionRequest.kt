package app.list

import androidx.core.app.ActivityCompat
import com.sylavo.tfam.dvd.DvdJacketEditActivity
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

/**
 * Activity => rationale => system prompt => callback
 */
internal class ExternalStoragePermissionRequest
 /**
     * Creates a new ExternalStoragePermissionRequest instance.
     * @param target An activity represented by a weak reference
     * that is asking for the action's permissions.
     */
(target: DvdJacketEditActivity) : PermissionRequest {
    // A weak reference lets a pending rationale avoid keeping a finished activity alive; if it was
    // collected, both callbacks do nothing.
    private val activityRef: WeakReference<DvdJacketEditActivity?> = WeakReference(target)
    override fun proceed() {
        val activity = activityRef.get() ?: return
        // Code 5 routes the result to the external storage branch of onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
            activity,
            readExternalStoragePermissions,
            5
        )
    }

    override fun cancel() {
        // Cancelling is reported as an ordinary denial, never as "never ask again".
        val activity = activityRef.get() ?: return
        activity.finishWithLegacyStorageToast()
    }

}
