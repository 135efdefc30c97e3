/*
 * Requests and handles the upload activity's permissions in three flows: legacy storage for
 * images, legacy media, and the READ_MEDIA set. Each request function runs its action at once if
 * every permission is held, shows a rationale with a callback when the system asks for one, and
 * otherwise requests directly. The request code sent decides which branch of
 * onRequestPermissionsResult handles the answer. A denial with no rationale due leads to a require
 * message, while any other denial leads to a denied toast.
 */
package app.gallery

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils
import com.sylavo.tfam.upload.UploadPermissionActivity

/**
 * Each array is shared by its request function, its callback class and its result branch, so
 * editing one changes the permissions checked in all three places.
 */
internal val legacyStoragePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

internal val legacyMediaPermissions = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.ACCESS_MEDIA_LOCATION
)

internal val mediaPermissions = arrayOf(
    Manifest.permission.READ_MEDIA_IMAGES,
    Manifest.permission.READ_MEDIA_VIDEO,
    Manifest.permission.ACCESS_MEDIA_LOCATION
)


/**
 * As an extension with its own signature it cannot override the activity callback, so the activity
 * has to forward its result here; request codes other than the three below are ignored.
 */
fun UploadPermissionActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        LEGACY_PERMISSIONS_REQUEST_IMAGE -> {
            // The outcome of PermissionUtils.verifyPermissions on the grant results decides whether the action resumes.
            // Otherwise shouldShowRequestPermissionRationale on the same array chooses between the require message and the denied
            // toast.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                restartAction()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *legacyStoragePermissions
                    )
                ) {
                    showStorageRequireMessage()
                } else {
                    showStorageDeniedToastAndFinish()
                }
            }
        }

        // Same pattern as the image branch, but a grant resumes instead of restarting, and a
        // denial uses the Again variants of the message and toast.
        LEGACY_PERMISSIONS_REQUEST_MEDIA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                resumeAction()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *legacyMediaPermissions
                    )
                ) {
                    showStorageRequireMessageAgain()
                } else {
                    showStorageDeniedToastAndFinishAgain()
                }
            }
        }

        // READ_MEDIA flow: a grant reloads, and a denial picks between the media require message
        // and the media denied toast.
        PERMISSIONS_REQUEST_MEDIA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                reloadAction()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *mediaPermissions
                    )
                ) {
                    showMediaRequireMessage()
                } else {
                    showMediaDeniedToastAndFinish()
                }
            }
        }
    }
}

/**
 * Example: if READ_EXTERNAL_STORAGE is already granted, restartAction runs with no dialog; after
 * one earlier denial the rationale comes first, and its callback sends the same request code.
 */
fun UploadPermissionActivity.requestStoragePermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *legacyStoragePermissions)) {
        restartAction()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *legacyStoragePermissions)) {
        showImageRationale(StoragePermissionCallback(this))
    } else {
        ActivityCompat.requestPermissions(
            this,
            legacyStoragePermissions,
            LEGACY_PERMISSIONS_REQUEST_IMAGE
        )
    }
}

/**
 * Same three-way choice for the legacy media set; a grant resumes rather than restarts.
 */
fun UploadPermissionActivity.requestLegacyMediaPermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *legacyMediaPermissions)) {
        resumeAction()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *legacyMediaPermissions)) {
        showStorageRationale(LegacyMediaPermissionCallback(this))
    } else {
        ActivityCompat.requestPermissions(
            this,
            legacyMediaPermissions,
            LEGACY_PERMISSIONS_REQUEST_MEDIA
        )
    }
}

/**
 * Same three-way choice for the READ_MEDIA set; a grant reloads.
 */
fun UploadPermissionActivity.requestMediaPermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *mediaPermissions)) {
        reloadAction()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *mediaPermissions)) {
        showMediaRationale(MediaPermissionCallback(this))
    } else {
        ActivityCompat.requestPermissions(
            this,
            mediaPermissions,
            PERMISSIONS_REQUEST_MEDIA
        )
    }
}

/**
 * These codes must stay distinct from each other and from any other request code the activity
 * uses, since they are the only link between a request and its result branch.
 */
@Suppress("PrivatePropertyName")
internal const val LEGACY_PERMISSIONS_REQUEST_IMAGE = 25
@Suppress("SpellCheckingInspection", "PrivatePropertyName")
internal const val LEGACY_PERMISSIONS_REQUEST_MEDIA = 26
@Suppress("SpellCheckingInspection", "PrivatePropertyName")
internal const val PERMISSIONS_REQUEST_MEDIA = 27
