/*
 * Shows the photos of one `EventUser`, received as an intent extra, in a three-column grid.
 * Tapping a photo opens `StudioDataPreviewActivity` at that index. One button opens a help page
 * and the other starts a download of every photo. On Android R and later the download goes
 * straight to a confirmation dialog. Older versions first go through `StoragePermissionHelper`,
 * whose results are forwarded from `onRequestPermissionsResult` and are paired with the public
 * `onPermission*` and `startDownload` methods. Once the confirmation is accepted,
 * `viewModel.downloadImages` reports `DetailState` values: `Doing` drives the progress dialog,
 * `Done` opens the completion page, and `Failed` and `Empty` each show their own dialog.
 */
package com.sylavo.tfam.studiodata

import permissions.dispatcher.PermissionRequest
import photo.OnPhotoClickListener
import photo.PhotoGridAdapter
import photo.StoragePermissionHelper
import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.calendar.ui.LoadingDialog
import app.network.IntentFactory
import app.network.PermissionHelper
import app.screens.WebUrlProvider
import app.ui.binding.DetailPageBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.api.structure.StudioData.EventUser
import com.sylavo.tfam.studiodata.StudioDataDetailViewModel.DetailState
import decoration.GridSpacingDecoration

class StudioDataDetailActivity : AppCompatActivity() {
    val viewModel by lazy { ViewModelProvider(this)[StudioDataDetailViewModel::class.java] }
    val progressDialog by lazy { LoadingDialog(this) }
    private lateinit var binding: DetailPageBinding
    /**
     * Set once in `onCreate`, before any listener or dialog that reads `photos` can run.
     */
    lateinit var studioData: EventUser

    // region=================================
    // Activity Lifecycle
    // endregion=============================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DetailPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // API 33 and later use the typed `getParcelableExtra`, and older versions use a cast. In
        // both, a missing extra or an extra of the wrong type gives null, which throws so the
        // screen never shows without data.
        studioData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent?.getParcelableExtra("studio_data", EventUser::class.java)
        else intent?.getParcelableExtra<Parcelable>("studio_data") as? EventUser) ?: throw IllegalStateException("studio data event user must not be null")

        // The grid and the preview both read `studioData.photos`, so grid position N opens photo N
        // in the pager.
        val adapter = PhotoGridAdapter(studioData.photos)
        adapter.setOnPhotoClickListener(object : OnPhotoClickListener {
            override fun onPhotoClick(position: Int) {
                openPreview(position, studioData.photos)
            }
        })
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(this))
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = adapter

        binding.secondButton.setOnClickListener { openHelp() }
        // Leads to the download confirmation, directly or after the permission flow.
        binding.firstButton.setOnClickListener { requestStoragePermission() }

        observeViewModel(viewModel)
    }

    override fun onDestroy() {
        progressDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Forwarded so the helper can match `requestCode` and read the grants.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        StoragePermissionHelper.handleResult(this, requestCode, grantResults)
    }
    // endregion=============================

    // region=================================
    // Init ViewModel
    // endregion=============================
    private fun observeViewModel(viewModel: StudioDataDetailViewModel) {
        viewModel.state.observe(this) { state ->
            if (state == null) return@observe
            when (state) {
                is DetailState.Doing -> {
                    // `show` is called for every `Doing` update and the message is rewritten each
                    // time. For example, progress 3 of 10 is formatted into the progress string
                    // with 3 then 10.
                    progressDialog.show()
                    progressDialog.setMessage(formatProgress(state.progressCount, state.totalCount))
                }
                is DetailState.Done -> {
                    progressDialog.hide()
                    // This activity is not finished, so back from the completion page returns
                    // here.
                    openCompleteScreen()
                }
                is DetailState.Failed -> {
                    progressDialog.hide()
                    // `Failed` uses the dialog with title 3 and message 3, while `Empty` uses the
                    // title-only dialog with title 4.
                    showInfoDialog()
                }
                is DetailState.Empty -> {
                    progressDialog.hide()
                    showFailureDialog()
                }
            }
        }
    }
    // endregion=============================

    // region=================================
    // Operations
    // endregion=============================
    fun onPermissionDenied() {
        // The permission is named only so `PermissionHelper` can build the message text.
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val message = PermissionHelper.getDeniedMessage(this, permission)
        openSettingsDialog(message)
    }

    fun onPermissionRationale(request: PermissionRequest) {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val message = PermissionHelper.getRationaleMessage(this, permission)
        // The dialog's buttons pass the user's choice back to the pending request.
        showRequestDialog(request, message)
    }

    fun onPermissionPermanentlyDenied() {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val message = PermissionHelper.getDeniedMessage(this, permission)
        // With no further way to get the permission, the message is shown as a toast and the
        // screen closes.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        finish()
    }

    private fun requestStoragePermission() {
        // From Android R onward no runtime storage permission is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startDownload()
        } else {
            StoragePermissionHelper.request(this)
        }
    }

    private fun openPreview(position: Int, photos: List<EventUser.Photo>) {
        val intent = StudioDataPreviewActivity.createIntent(this, photos, position)
        startActivity(intent)
    }

    private fun openHelp() {
        val baseUrl = WebUrlProvider.baseUrl(this)
        val url = baseUrl + "/help/studio_data"
        val intent = WebViewActivity.createLoadUrlIntent(this, url, true)
        startActivity(intent)
    }

    private fun openCompleteScreen() {
        val intent = StudioDataCompleteActivity.createIntent(this)
        startActivity(intent)
    }

    /**
     * This is the single entry to the confirmation dialog, reached directly or from the permission
     * flow.
     */
    fun startDownload() {
        showDownloadConfirmDialog()
    }
    // endregion=============================

    // region=================================
    // Dialog
    // endregion=============================
    private fun showDownloadConfirmDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.studio_data_dialog_title_5)
            .setMessage(R.string.permission_err_msg_write_storage)
            .setPositiveButton(R.string.studio_data_allow_download_positive) { _, _ -> viewModel.downloadImages(studioData.photos) }
            .setNegativeButton(R.string.studio_data_allow_download_negative, null)
            .setCancelable(false)
            .show()
    }

    private fun showRequestDialog(request: PermissionRequest, message: String) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> request.proceed() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> request.cancel() }
            .setCancelable(false)
            .show()
    }

    private fun openSettingsDialog(message: String) {
        val intent = IntentFactory.createAppSettingsIntent(this)
        // `createAppSettingsIntent` can return null. In that case the dialog only explains, and OK
        // closes the screen. Every button in both branches finishes the activity.
        if (intent == null) {
            AlertDialog.Builder(this)
                .setMessage(R.string.permission_err_cannot_open_settings)
                .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                .setCancelable(false)
                .show()
        } else {
            AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.open_ui_settings) { _, _ ->
                    startActivity(intent)
                    finish()
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> finish() }
                .setCancelable(false)
                .show()
        }
    }

    private fun showInfoDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.studio_data_dialog_title_3)
            .setMessage(R.string.studio_data_dialog_message_3)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun showFailureDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.studio_data_dialog_title_4)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
    // endregion=============================

    // region=================================
    // Utilities
    // endregion=============================
    private fun formatProgress(progressCount: Int, totalCount: Int): String {
        // The progress count fills the first placeholder and the total fills the second, so the
        // string resource must take them in that order.
        return String.format(getString(R.string.studio_data_progress_title_1),
            progressCount,
            totalCount)
    }
    // endregion=============================

    companion object Launcher {
        /**
         * `studioData` is stored under `"studio_data"`, the same key `onCreate` reads back.
         */
        fun createIntent(context: Context, studioData: EventUser): Intent {
            val intent = Intent(context, StudioDataDetailActivity::class.java)
            intent.putExtra("studio_data", studioData)
            return intent
        }
    }
}
