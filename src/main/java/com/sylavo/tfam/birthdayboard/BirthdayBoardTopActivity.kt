/*
 * Runs the birthday board screen. It shows a preview image sized to the image view, opens child
 * screens for editing info and photo, sharing and order confirmation, and runs a cart flow that
 * leads to the order screen. Buttons launch child activities through result launchers, and an OK
 * result usually asks the view model to reload the preview. LiveData observers show or dismiss one
 * shared loading dialog and raise alerts. The cart flow runs in order: createCart, then postCart
 * once cartState succeeds, then the order confirm screen once postState succeeds. On API levels
 * below R, saving first goes through a storage permission request whose outcome reaches the public
 * permission methods.
 */
package com.sylavo.tfam.birthdayboard

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.NestedScrollBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.birthdayboard.BirthdayBoardTopViewModel.LoadState
import permissions.dispatcher.PermissionRequest
import app.source.BirthdayBoardPermissions
import app.source.BirthdayBoardPreferences
import app.source.SampleAdapter
import app.calendar.ui.LoadingDialog
import app.network.Analytics
import app.network.IntentFactory
import app.network.PermissionHelper

class BirthdayBoardTopActivity : AppCompatActivity() {
    private lateinit var binding: NestedScrollBinding
    /**
     * Obtained through ViewModelProvider, so the view model and its LiveData outlive configuration
     * changes while this activity is recreated.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(BirthdayBoardTopViewModel::class.java)
    }
    /**
     * One dialog serves the image load, cart and post flows, so each flow's Loading shows it and
     * each end state dismisses it.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }
    private val userDataStore by lazy { BirthdayBoardPreferences(this) }
    // Set when the activity was recreated; an OK result delivered before the first layout then
    // skips one preview reload.
    private var wasRestored: Boolean = false

    /**
     * On R and above this reads the real display size; if display is null, outSize stays 0,0 and
     * the width is 0.
     */
    private val screenWidth: Int
        get() {
            val outSize = Point()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display?.getRealSize(outSize)
            } else {
                windowManager.defaultDisplay.getSize(outSize)
            }
            return outSize.x
        }

    companion object {
        /**
         * Carries no extras; the screen needs nothing from its caller.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, BirthdayBoardTopActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NestedScrollBinding.inflate(layoutInflater)

        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        observeViewModel()

        binding.firstButton.setOnClickListener {
            infoEditLauncher.launch(BirthdayBoardInfoEditActivity.createIntent(this))
        }
        binding.secondImage.setOnClickListener {
            photoEditLauncher.launch(BirthdayBoardPhotoEditActivity.createIntent(this))
        }
        // Before the first layout the image view's width and height are 0, so the first preview
        // load waits for layout and passes the measured size.
        binding.secondImage.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewModel.loadPreviewImage(
                    binding.secondImage.width,
                    binding.secondImage.height
                )
                // Removing the listener makes this a one-time load; later layouts, such as a new
                // bitmap, don't trigger reloads.
                binding.secondImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // After this first load, OK results from child screens reload the preview
                // normally.
                wasRestored = false
            }
        })
        binding.secondButton.setOnClickListener {
            // isBoardReady shows its own alert when it returns false, so the click just stops
            // here.
            if (!isBoardReady()) {
                return@setOnClickListener
            }
            viewModel.createCart()
        }
        binding.thirdButton.setOnClickListener {
            shareLauncher.launch(
                BirthdayBoardShareActivity.createIntent(this)
            )
        }
        binding.list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The width is read once at creation; the adapter keeps that value.
        binding.list.adapter = SampleAdapter(screenWidth)
        binding.list.setHasFixedSize(true)
        // Stays true from creation until the first layout callback or the first OK result clears
        // it.
        wasRestored = savedInstanceState != null
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window. Since the dialog
        // is lazy, this also creates it if it was never shown.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    private fun observeViewModel() {
        // A null bitmap is ignored, so the other two images stay hidden until a preview actually
        // arrives.
        viewModel.previewBitmap.observe(this, Observer {
            if (it != null) {
                binding.secondImage.setImageBitmap(it)
                binding.thirdImage.setVisibility(View.VISIBLE)
                binding.firstImage.setVisibility(View.VISIBLE)
            }
        })

        // The emitted URI itself is unused; every emission shows the saved alert and logs one
        // analytics event.
        viewModel.savedImageUri.observe(this, Observer {
            AlertDialog.Builder(this)
                .setTitle(R.string.app_globalalert_title_saved)
                .setMessage(R.string.app_globalalert_desc_saved)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .show()
            notifySaved()
        })

        viewModel.imageLoadState.observe(this) { state ->
            when (state) {
                LoadState.Loading -> loadingDialog.show()
                LoadState.LoadSucceeded -> loadingDialog.dismiss()
                LoadState.LoadFailed -> loadingDialog.dismiss()
            }
        }
        // A null message is skipped, so clearing the error in the view model shows nothing.
        viewModel.errorMessage.observe(this, Observer {
            it?.let {
                AlertDialog.Builder(this)
                    .setMessage(it)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        })
        viewModel.cartState.observe(this) { state ->
            when (state) {
                LoadState.Loading -> loadingDialog.show()
                // The loading dialog stays open here because postCart continues the flow, and
                // postState dismisses it on success or failure.
                LoadState.LoadSucceeded -> {
                    viewModel.postCart()
                }
                LoadState.LoadFailed -> {
                    loadingDialog.dismiss()
                    showErrorDialog()
                }
            }
        }

        // Loading is ignored because cartState already showed the dialog for this flow.
        viewModel.postState.observe(this) { state ->
            when (state) {
                LoadState.LoadSucceeded -> {
                    loadingDialog.dismiss()
                    // The session hash forms the route path; a hash "abc" gives
                    // "/order_confirm/abc".
                    val intent = IntentFactory.createAppLaunchIntent(this, "/order_confirm/${viewModel.sessionHash}")
                    orderConfirmLauncher.launch(intent)
                }
                LoadState.LoadFailed -> {
                    loadingDialog.dismiss()
                    showErrorDialog()
                }
                else -> {}
            }
        }
    }

    /**
     * Hands the grant results to BirthdayBoardPermissions, the same helper that starts the storage
     * request on the pre-R save path.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        BirthdayBoardPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.error_try_again)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Without a settings intent, the user gets only a non-cancelable notice. Otherwise the
     * positive button opens settings and closes this screen.
     */
    private fun showOpenSettingsDialog(message: String) {
        val settingsIntent = IntentFactory.createAppSettingsIntent(this)
        if (settingsIntent == null) {
            AlertDialog.Builder(this)
                .setMessage(R.string.globalerror_settingaccess)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .show()
        } else {
            AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(com.sylavo.tfam.R.string.app_alert_action_goto) { _, _ ->
                    startActivity(settingsIntent)
                    finish()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Both buttons settle the pending request, and the dialog can't be dismissed without a choice,
     * so the request is never left open.
     */
    private fun showPermissionRequestDialog(request: PermissionRequest, message: String) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> request.proceed() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> request.cancel() }
            .setCancelable(false)
            .show()
    }

    /**
     * The board counts as ready only when a cropped photo path is stored in the default shared
     * preferences and the info is saved. If either is missing, the alert's OK opens the info
     * editor, even when only the photo is missing.
     */
    private fun isBoardReady(): Boolean {
        val croppedImagePath = PreferenceManager.getDefaultSharedPreferences(this)
            .getString("pref_key_birthday_board_saved_cropped_photo_file_path", null)
        val userData = BirthdayBoardPreferences(this)
        val isInfoReady = userData.hasSavedInfo
        if (croppedImagePath == null || !isInfoReady) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.app_globalalert_title)
                    .setMessage(R.string.app_alert_information)
                    .setPositiveButton(R.string.app_globalcommon_ok) { _, _ ->
                        infoEditLauncher.launch(BirthdayBoardInfoEditActivity.createIntent(this))
                    }
                    .show()
            return false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Launchers are registered as property initializers, so registration happens before the
     * activity starts, as the Activity Result API requires.
     */
    private val photoEditLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // A restored activity's first OK result is dropped here, and wasRestored is
                    // cleared so the next result reloads.
                    if (wasRestored) {
                        wasRestored = false
                        return@registerForActivityResult
                    }
                    viewModel.loadPreviewImage(
                        binding.secondImage.width,
                        binding.secondImage.height
                    )
                }
            }

    /**
     * Follows the same reload rule as photo edits, because changed info also changes the preview.
     */
    private val infoEditLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (wasRestored) {
                    wasRestored = false
                    return@registerForActivityResult
                }
                viewModel.loadPreviewImage(
                    binding.secondImage.width,
                    binding.secondImage.height
                )
            }
        }

    /**
     * Only an OK result from sharing offers to save; any other result does nothing.
     */
    private val shareLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.app_birthdayboardtop_alert_title_save)
                    .setPositiveButton(R.string.app_birthdayboardtop_alert_action_save) { _, _ ->
                        val SDK_INT = Build.VERSION.SDK_INT
                        // On R and above the save starts at once; older versions first request
                        // WRITE_EXTERNAL_STORAGE.
                        if (SDK_INT >= Build.VERSION_CODES.R) {
                            saveBoard()
                        } else {
                            BirthdayBoardPermissions.requestStoragePermission(this)
                        }
                    }
                    .setNegativeButton(R.string.app_birthdayboardtop_alert_action_cancel, null)
                    .setCancelable(false)
                    .show()
            }
        }

    /**
     * Returning OK from order confirmation reloads the preview under the same restore rule as the
     * edit screens.
     */
    private val orderConfirmLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (wasRestored) {
                    wasRestored = false
                    return@registerForActivityResult
                }
                viewModel.loadPreviewImage(
                    binding.secondImage.width,
                    binding.secondImage.height
                )
            }
        }

    /**
     * Points the user to app settings with the denial message, since the request can't be shown
     * again from here.
     */
    fun showStoragePermissionRationale() {
        val message = PermissionHelper.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        showOpenSettingsDialog(message)
    }

    /**
     * Denial ends the screen after a long toast, so no save is attempted.
     */
    fun onPermissionDenied() {
        val message = PermissionHelper.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        finish()
    }

    /**
     * The user's answer in this dialog decides whether the pending storage request proceeds or is
     * cancelled.
     */
    fun onPermissionRationale(request: PermissionRequest) {
        val message = PermissionHelper.getRationaleMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        showPermissionRequestDialog(request, message)
    }

    /**
     * Public so the permission flow can call it too; success shows up later through savedImageUri.
     */
    fun saveBoard() {
        viewModel.savePrintImage()
    }

    private fun notifySaved() {
        val bundle = Bundle().apply {
            // Reloaded before reading, so the logged values match what the editors last stored.
            userDataStore.loadFromPreferences()
            // The stored birthday is multiplied by 1000 before logging, so 86400 becomes
            // "86400000"; a null birthday logs "0".
            putString("t_birthday", ((userDataStore.infoBirthday ?: 0) * 1000L).toString())
            putString("t_weight", userDataStore.weight.toString())
            putString("t_weightUnit", userDataStore.weightUnit.toString())
            putString("t_height", userDataStore.height.toString())
            putString("t_heightUnit", userDataStore.heightUnit.toString())
            putString("t_teethCount", userDataStore.teethCount.toString())
        }
        Analytics.logEvent(
            this,
            "t_done",
            Analytics.EventBuilder(this)
                .setEventName("save_birthday_board")
                .addParams(bundle)
                .build()
        )
    }
}
