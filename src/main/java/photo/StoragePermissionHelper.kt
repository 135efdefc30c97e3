package photo

import android.Manifest
import androidx.core.app.ActivityCompat
import com.sylavo.tfam.studiodata.StudioDataDetailActivity
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

/**
 * Asks for WRITE_EXTERNAL_STORAGE before the studio data download and routes the outcome to the
 * activity's callbacks: granted starts the download, a rationale lets the user proceed or cancel,
 * a denial offers the settings screen, and a denial with "don't ask again" closes the screen.
 */
object StoragePermissionHelper {
    private const val REQUEST_STORAGE = 0
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun request(activity: StudioDataDetailActivity) {
        if (PermissionUtils.hasSelfPermissions(activity, *permissions)) {
            activity.startDownload()
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *permissions)) {
            activity.onPermissionRationale(StorageRequest(activity))
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_STORAGE)
        }
    }

    fun handleResult(activity: StudioDataDetailActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_STORAGE) return
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            activity.startDownload()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, *permissions)) {
            activity.onPermissionPermanentlyDenied()
        } else {
            activity.onPermissionDenied()
        }
    }

    private class StorageRequest(activity: StudioDataDetailActivity) : PermissionRequest {
        private val activityRef = WeakReference(activity)

        override fun proceed() {
            val activity = activityRef.get() ?: return
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_STORAGE)
        }

        override fun cancel() {
            activityRef.get()?.onPermissionDenied()
        }
    }
}
