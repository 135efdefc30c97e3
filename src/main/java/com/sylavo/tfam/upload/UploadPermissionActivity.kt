/*
 * Requests media permissions for the upload flow and then opens the upload screen chosen by the
 * intent action. onCreate asks by Android version only on a fresh start, and the system's answer
 * is passed to the onRequestPermissionsResult extension from app.gallery. The internal handlers
 * either launch the target through permissionLauncher or show a rationale dialog, a settings
 * dialog or a toast. The launcher copies a RESULT_OK result back to the caller and then finishes.
 * The companion builds the launch intents, whose actions and extra keys must match
 * handleIntentAction.
 */
package com.sylavo.tfam.upload

import permissions.dispatcher.PermissionRequest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.gallery.onRequestPermissionsResult
import app.gallery.requestLegacyMediaPermissions
import app.gallery.requestMediaPermissions
import app.gallery.requestStoragePermissions
import app.network.IntentFactory
import app.network.PermissionHelper
import com.sylavo.tfam.R

class UploadPermissionActivity : AppCompatActivity() {

    /**
     * Registered as a field initializer, before the activity is started, as the Activity Result
     * API requires. Only RESULT_OK and its data are passed back; any other result leaves this
     * activity's result unset, and it finishes either way.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result != null && result.resultCode == Activity.RESULT_OK) {
                setResult(result.resultCode, result.data)
            }
            finish()
        }

    /**
     * restartAction, resumeAction and reloadAction all do the same thing: read the current intent
     * and launch its target.
     */
    internal fun restartAction() {
        handleIntentAction()
    }

    internal fun resumeAction() {
        handleIntentAction()
    }

    internal fun reloadAction() {
        handleIntentAction()
    }

    private fun handleIntentAction() {
        // An action not listed here launches nothing and leaves the activity open. Missing long
        // extras fall back to -1, and uploadGrowthPopUp throws IllegalStateException when
        // t_rich_popup_id is absent.
        when (intent.action) {
            "uploadPhotoWithTerm" -> permissionLauncher.launch(
                PhotoUploadActivity.createRangeIntent(
                    context = this,
                    startDate = intent.getLongExtra(
                        "filterDateStart",
                        -1
                    ),
                    endDate = intent.getLongExtra(
                        "filterDateEnd",
                        -1
                    )
                )
            )

            "uploadPhotoFilterAfter" -> permissionLauncher.launch(
                PhotoUploadActivity.createLatestIntent(
                    this,
                    intent.getLongExtra(
                        "filterDateLatest",
                        -1
                    )
                )
            )

            "uploadPhoto" -> permissionLauncher.launch(
                PhotoUploadActivity.createIntent(
                    this
                )
            )

            "uploadGrowthPopUp" -> permissionLauncher.launch(
                PhotoUploadActivity.createPopUpIntent(
                    this,
                    checkNotNull(intent.getStringExtra("t_rich_popup_id")) { "richPopId must not be null" }
                )
            )

            "singleChoice" -> permissionLauncher.launch(
                PhotoUploadActivity.createSingleChoiceIntent(
                    this
                )
            )

            "uploadPhotoVideo" -> permissionLauncher.launch(
                PhotoVideoUploadActivity.createIntent(
                    this
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance skips the request, so recreation such as a rotation does not ask
        // again.
        if (savedInstanceState != null) return
        // TIRAMISU is API 33 and Q is API 29; each range calls a different request extension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestMediaPermissions()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestLegacyMediaPermissions()
        } else {
            requestStoragePermissions()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes only the request code and grant results to the app.gallery extension of the same
        // name.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    internal fun showStorageRequireMessage() {
        // Shows the read-storage denial text in a dialog that can open the app settings.
        val text = PermissionHelper.getDeniedMessage(this, "android.permission.READ_EXTERNAL_STORAGE")

        showSettingsDialog(text)
    }

    internal fun showStorageRequireMessageAgain() {
        val text = PermissionHelper.getDeniedMessage(this, "android.permission.READ_EXTERNAL_STORAGE")

        showSettingsDialog(text)
    }

    internal fun showMediaRequireMessage() {
        val text = PermissionHelper.getDeniedMessage(
            this,
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"
        )

        showSettingsDialog(text)
    }

    private fun showSettingsDialog(text: String) {
        // createAppSettingsIntent can return null; then a non-cancelable error dialog is shown,
        // and OK only finishes.
        val intent = IntentFactory.createAppSettingsIntent(this)

        if (intent == null) {
            AlertDialog.Builder(this).setMessage(R.string.permission_unknown_error)
                .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                .setCancelable(false)
                .show()
        } else {
            AlertDialog.Builder(this).setMessage(text)
                .setPositiveButton(R.string.setting) { _, _ ->
                    startActivity(intent)
                    // Finishes right after opening settings, without waiting for the user to
                    // return and without setting a result.
                    finish()
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> finish() }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Shows the toast and finishes without setting a result, so the caller sees the default
     * canceled result.
     */
    internal fun showStorageDeniedToastAndFinish() {
        val text = PermissionHelper.getDeniedMessage(this, "android.permission.READ_EXTERNAL_STORAGE")
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        finish()
    }

    internal fun showStorageDeniedToastAndFinishAgain() {
        val text = PermissionHelper.getDeniedMessage(this, "android.permission.READ_EXTERNAL_STORAGE")
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        finish()
    }

    /**
     * Same as the storage toast, but the text covers both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO.
     */
    internal fun showMediaDeniedToastAndFinish() {
        val text = PermissionHelper.getDeniedMessage(
            this,
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"
        )
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        finish()
    }

    /**
     * The user's choice in the dialog goes back to request through showRequestDialog.
     */
    internal fun showStorageRationale(request: PermissionRequest) {
        val text = PermissionHelper.getRationaleMessage(this, "android.permission.READ_EXTERNAL_STORAGE")

        showRequestDialog(request, text)
    }

    /**
     * Rationale text covers both media permissions; the choice goes back to request through
     * showRequestDialog.
     */
    internal fun showMediaRationale(request: PermissionRequest) {
        val text = PermissionHelper.getRationaleMessage(
            this,
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"
        )

        showRequestDialog(request, text)
    }

    internal fun showImageRationale(request: PermissionRequest) {
        val text = PermissionHelper.getRationaleMessage(this, "android.permission.READ_EXTERNAL_STORAGE")

        showRequestDialog(request, text)
    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it without a choice. OK calls
     * request.proceed(), Cancel calls request.cancel().
     */
    private fun showRequestDialog(request: PermissionRequest, text: String) {
        AlertDialog.Builder(this)
            .setMessage(text)
            .setPositiveButton(android.R.string.ok) { _, _ -> request.proceed() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> request.cancel() }
            .setCancelable(false)
            .show()
    }

    companion object {
        /**
         * Each builder targets this activity and sets the action string that handleIntentAction
         * switches on.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UploadPermissionActivity::class.java).apply {
                action = "uploadPhoto"
            }
        }

        /**
         * filterDateLatest is read back with a -1 default and passed on to createLatestIntent.
         */
        fun createIntentForDate(context: Context, filterDateLatest: Long): Intent {
            return Intent(context, UploadPermissionActivity::class.java).apply {
                action = "uploadPhotoFilterAfter"
                putExtra("filterDateLatest", filterDateLatest)
            }
        }

        /**
         * Puts the range under filterDateStart and filterDateEnd, the keys handleIntentAction
         * reads with a -1 default.
         */
        fun newTermIntent(context: Context, filterDateStart: Long, filterDateEnd: Long): Intent {
            return Intent(context, UploadPermissionActivity::class.java).apply {
                action = "uploadPhotoWithTerm"
                putExtra("filterDateStart", filterDateStart)
                putExtra("filterDateEnd", filterDateEnd)
            }
        }

        fun newPhotoVideoIntent(context: Context): Intent {
            return Intent(context, UploadPermissionActivity::class.java).apply {
                action = "uploadPhotoVideo"
            }
        }

        fun newSingleChoiceIntent(context: Context): Intent {
            // setAction sets the action the same way as the action assignment in the other
            // builders.
            return Intent(context, UploadPermissionActivity::class.java).setAction("singleChoice")
        }
    }
}
