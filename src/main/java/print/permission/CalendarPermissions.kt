/*
 * Runs the calendar editor's runtime permission flow for storage (READ_EXTERNAL_STORAGE) and media
 * images (READ_MEDIA_IMAGES), each keyed by its own request code. A request function opens the
 * tabs at once when the permission is already held. When a rationale should be shown, it hands a
 * CalendarStoragePermissionCallback or CalendarMediaPermissionCallback to the activity's rationale
 * step. Otherwise it asks the system directly. onRequestPermissionsResult routes the answer by
 * request code, so a code other than 20 or 21 is ignored.
 */
package print.permission

import android.Manifest
import androidx.core.app.ActivityCompat
import com.sylavo.tfam.print2.edit.PrintEditCalendarActivity
import permissions.dispatcher.PermissionUtils

/**
 * Codes 20 and 21 are distinct from the album codes 18 and 19, and the result handler matches on
 * nothing else.
 */
internal const val REQUEST_CALENDAR_STORAGE_PERMISSION = 20

internal const val REQUEST_CALENDAR_MEDIA_PERMISSION = 21

internal val calendarStoragePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

internal val calendarMediaPermissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)

fun PrintEditCalendarActivity.requestStoragePermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *calendarStoragePermissions)) {
        // Storage permissions are available
        setupTabsMediator()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *calendarStoragePermissions)) {
        // Explain why the permission is needed before asking for it.
        requestStorageRationale(CalendarStoragePermissionCallback(this))
    } else {
        ActivityCompat.requestPermissions(this, calendarStoragePermissions, REQUEST_CALENDAR_STORAGE_PERMISSION)
    }
}

fun PrintEditCalendarActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_CALENDAR_STORAGE_PERMISSION -> {
            // A denial with no rationale to show usually means further prompts are blocked. That
            // case goes to the activity's requestStoragePermission rather than to the plain denial
            // handler.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                setupTabsMediator()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(
                    this,
                    *calendarStoragePermissions
                )
            ) {
                requestStoragePermission()
            } else {
                onStoragePermissionDenied()
            }
        }

        // A media grant opens the second tab set rather than the mediator tabs.
        REQUEST_CALENDAR_MEDIA_PERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                setupSecondTabs()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(
                    this,
                    *calendarMediaPermissions
                )
            ) {
                requestMediaPermission()
            } else {
                onMediaPermissionDenied()
            }
        }
    }
}

fun PrintEditCalendarActivity.requestMediaPermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *calendarMediaPermissions)) {
        // Media permissions are available
        setupSecondTabs()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *calendarMediaPermissions)) {
        // Explain why the permission is needed before asking for it.
        requestMediaRationale(CalendarMediaPermissionCallback(this))
    } else {
        ActivityCompat.requestPermissions(this, calendarMediaPermissions, REQUEST_CALENDAR_MEDIA_PERMISSION)
    }
}
