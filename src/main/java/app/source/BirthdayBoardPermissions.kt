package app.source

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import androidx.core.app.ActivityCompat
import com.sylavo.tfam.birthdayboard.BirthdayBoardTopActivity
import permissions.dispatcher.PermissionUtils

/**
 * Used to get permissions required to interact with the external storage.
 */
object BirthdayBoardPermissions
{
    /** Tracks permissions requested to interact with the external storage. */
    val storagePermissions = arrayOf(WRITE_EXTERNAL_STORAGE)

    /**
     * Handles the result of the storage permission request: saves the board if granted, otherwise notifies
     * `activity` of the denial.
     *
     * @param activity The calling activity.
     * @param requestCode Code passed to receiver.
     * @param grantResults Granted permissions.
     */
    fun onRequestPermissionsResult(activity: BirthdayBoardTopActivity, requestCode: Int, grantResults: IntArray) {
        // Only code 0 is handled, the code used by requestStoragePermission and
        // PermissionRequestCallback.
        if (requestCode != 0) {
            return
        }

        if (PermissionUtils.verifyPermissions(*grantResults)) {
            // Storage permission granted.
            activity.saveBoard()
        } else {
            // After a denial, this flag is false when the user chose not to be asked again.
            val shouldShowRequestPermissionRationale =
                PermissionUtils.shouldShowRequestPermissionRationale(activity, *storagePermissions)
            if (shouldShowRequestPermissionRationale.not()) {
                // Denied and the rationale is not to be shown again.
                activity.showStoragePermissionRationale()
            } else {
                // Denied.
                activity.onPermissionDenied()
            }
        }
    }

    /**
     * Saves the board if the storage permission is granted, otherwise shows the rationale or requests the
     * permission.
     *
     * @param activity Calling activity.
     */
    fun requestStoragePermission(activity: BirthdayBoardTopActivity) {
        // When already granted, saves at once without any prompt.
        val granted = PermissionUtils.hasSelfPermissions(activity, *storagePermissions)
        if (granted) {
            activity.saveBoard()
            return
        }

        val shouldShowRequestPermissionRationale =
            PermissionUtils.shouldShowRequestPermissionRationale(activity, *storagePermissions)
        // The callback lets the rationale UI either send the request or report a denial.
        if (shouldShowRequestPermissionRationale) {
            activity.onPermissionRationale(PermissionRequestCallback(activity))
        } else {
            // Code 0 makes the result pass the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, storagePermissions, 0)
        }
    }
}
