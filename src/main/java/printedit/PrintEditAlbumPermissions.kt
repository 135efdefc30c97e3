package printedit

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import androidx.core.app.ActivityCompat
import com.sylavo.tfam.print2.edit.PrintEditAlbumActivity
import permission.PermissionCallback
import permissions.PermissionUtils

/**
 * Asks for the photo permission of the album editor: media images from API 33 (request code 1),
 * external storage before (code 0). Granted fills the photo tabs; a rationale, a refusal and a
 * "don't ask again" each go to their own method of the activity.
 */
object PrintEditAlbumPermissions {
    private val storagePermissions = arrayOf(READ_EXTERNAL_STORAGE)
    private val mediaPermissions = arrayOf(READ_MEDIA_IMAGES)

    fun requestStoragePermission(activity: PrintEditAlbumActivity) {
        if (PermissionUtils.hasSelfPermissions(activity, *storagePermissions)) {
            activity.setupTabsGallery()
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *storagePermissions)) {
            activity.showStorageRationale(Request(activity, storagePermissions, 0))
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 0)
        }
    }

    fun requestMediaPermission(activity: PrintEditAlbumActivity) {
        if (PermissionUtils.hasSelfPermissions(activity, *mediaPermissions)) {
            activity.setupTabsPhotos()
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *mediaPermissions)) {
            activity.showMediaRationale(Request(activity, mediaPermissions, 1))
        } else {
            ActivityCompat.requestPermissions(activity, mediaPermissions, 1)
        }
    }

    fun onRequestPermissionsResult(activity: PrintEditAlbumActivity, requestCode: Int, grantResults: IntArray) {
        val granted = PermissionUtils.verifyPermissions(*grantResults)
        when (requestCode) {
            0 -> when {
                granted -> activity.setupTabsGallery()
                !PermissionUtils.shouldShowRequestPermissionRationale(activity, *storagePermissions) ->
                    activity.showStoragePermissionRequired()
                else -> activity.onStoragePermissionDenied()
            }
            1 -> when {
                granted -> activity.setupTabsPhotos()
                !PermissionUtils.shouldShowRequestPermissionRationale(activity, *mediaPermissions) ->
                    activity.showMediaPermissionRequired()
                else -> activity.onMediaPermissionDenied()
            }
        }
    }

    private class Request(
        private val activity: PrintEditAlbumActivity,
        private val permissions: Array<String>,
        private val requestCode: Int
    ) : PermissionCallback {
        override fun proceed() = ActivityCompat.requestPermissions(activity, permissions, requestCode)

        override fun cancel() =
            if (requestCode == 0) activity.onStoragePermissionDenied() else activity.onMediaPermissionDenied()
    }
}
