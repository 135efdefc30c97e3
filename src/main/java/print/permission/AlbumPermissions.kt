/*
 * Drives the album editor's runtime permission flow for two separate permissions, storage
 * (READ_EXTERNAL_STORAGE) and media images (READ_MEDIA_IMAGES). Each request function first checks
 * for an existing grant and opens the tabs at once. Otherwise it hands a rationale callback to the
 * activity when a rationale should be shown, or asks the system directly. The system's answer is
 * routed by request code through onRequestPermissionsResult, so a code other than 18 or 19 is
 * ignored there.
 */
package print.permission

import android.Manifest
import androidx.core.app.ActivityCompat
import com.sylavo.tfam.print2.edit.PrintEditAlbumActivity
import permissions.dispatcher.PermissionUtils

/**
 * The result handler tells the two flows apart only by this code, so each flow's request and
 * result must use the same constant.
 */
internal const val REQUEST_ALBUM_STORAGE_PERMISSION = 18

internal const val REQUEST_ALBUM_MEDIA_PERMISSION = 19

internal val albumStoragePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

internal val albumMediaPermissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)

fun PrintEditAlbumActivity.requestStoragePermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *albumStoragePermissions)) {
        // Storage permissions are available
        setupTabsGallery()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *albumStoragePermissions)) {
        // Explain why the permission is needed before asking for it.
        showStorageRationale(AlbumStoragePermissionCallback(this))
    } else {
        ActivityCompat.requestPermissions(this, albumStoragePermissions, REQUEST_ALBUM_STORAGE_PERMISSION)
    }
}

fun PrintEditAlbumActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_ALBUM_STORAGE_PERMISSION -> {
            // A grant opens the gallery tabs. A denial with no rationale to show usually means
            // further prompts are blocked, so the required-permission message is shown instead of
            // the plain denial.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                setupTabsGallery()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(
                    this,
                    *albumStoragePermissions
                )
            ) {
                showStoragePermissionRequired()
            } else {
                onStoragePermissionDenied()
            }
        }

        // Media uses the same three-way split and opens the photo tabs on success.
        REQUEST_ALBUM_MEDIA_PERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                setupTabsPhotos()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(
                    this,
                    *albumMediaPermissions
                )
            ) {
                showMediaPermissionRequired()
            } else {
                onMediaPermissionDenied()
            }
        }
    }
}

fun PrintEditAlbumActivity.requestMediaPermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *albumMediaPermissions)) {
        // Media permissions are available
        setupTabsPhotos()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *albumMediaPermissions)) {
        // Explain why the permission is needed before asking for it.
        showMediaRationale(AlbumMediaPermissionCallback(this))
    } else {
        ActivityCompat.requestPermissions(this, albumMediaPermissions, REQUEST_ALBUM_MEDIA_PERMISSION)
    }
}
