/*
 * Runs two parallel permission flows for DvdJacketEditActivity: read external storage under
 * request code 5 and read media images under code 6. Each request function calls initViews when
 * the permission is already granted, hands a rationale request object to the activity when the
 * system asks for one, or prompts directly. The result handler then routes by code to initViews, a
 * permission message, or finishing with a toast.
 */
package app.list

import android.Manifest.permission
import androidx.core.app.ActivityCompat
import com.sylavo.tfam.dvd.DvdJacketEditActivity
import permissions.dispatcher.PermissionUtils

/**
 * Permission used to read files from external storage.
 */
internal val readExternalStoragePermissions = arrayOf(permission.READ_EXTERNAL_STORAGE)

/**
 * Permissions used to read media images.
 */
internal val readMediaImagesPermissions = arrayOf(permission.READ_MEDIA_IMAGES)

/**
 * Checks for and requests storage permissions if necessary.
 */
fun DvdJacketEditActivity.requestStoragePermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *readExternalStoragePermissions)) {
        initViews()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *readExternalStoragePermissions)) {
        // The request object's proceed re-prompts with the same code 5, and its cancel finishes
        // the activity.
        showLegacyRationale(ExternalStoragePermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(
            this,
            readExternalStoragePermissions,
            5
        )
    }
}

/**
 * Checks for and requests media images permissions if necessary.
 */
fun DvdJacketEditActivity.requestImagePermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *readMediaImagesPermissions)) {
        initViews()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *readMediaImagesPermissions)) {
        showMediaRationale(MediaImagesPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(
            this,
            readMediaImagesPermissions,
            6
        )
    }
}

/**
 * Handles permission result behavior for activity.
 * @param requestCode The requested permission request code.
 * @param grantResults The granted permissions.
 */
fun DvdJacketEditActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Codes other than 5 and 6 fall through and are ignored.
    when (requestCode) {
        5 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                initViews()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(
                    this,
                    *readExternalStoragePermissions
                )
            ) {
                // Reached when denied and no rationale would be shown, as after a permanent
                // denial; a denial that could still be explained finishes with a toast instead.
                showLegacyStoragePermissionMessage()
            } else {
                finishWithLegacyStorageToast()
            }
        }

        6 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                initViews()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(
                    this,
                    *readMediaImagesPermissions
                )
            ) {
                // Same split as code 5, using the media images permission and its messages.
                showMediaPermissionMessage()
            } else {
                finishWithMediaToast()
            }
        }

        else -> {}
    }
}
