/*
 * Receives completion of the login-info update through UpdateLoginInfoFragment.OnUpdateCallback,
 * then creates a family and either moves to the main screen or shows an error. onComplete clears
 * the force-update flag before asking the view model to create the family, and the resultCode
 * observer then decides where to go. Every back press, from the system or the toolbar Up button,
 * is intercepted to delete the dummy account. The events flow then sends the user to sign-in
 * whether the deletion succeeded or failed. Both paths show and dismiss the shared loadingDialog.
 */
package com.sylavo.tfam.entrance.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.calendar.ui.LoadingDialog
import app.entrance.viewmodel.EntranceUpdateLoginInfoViewModel
import app.network.AppPreferences
import app.ui.binding.LinearRootBinding
import app.network.Logger
import navigation.NavigationUtils
import com.sylavo.tfam.R
import com.sylavo.tfam.setting.UpdateLoginInfoFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * ログイン情報の更新画面.
 */
class EntranceUpdateLoginInfoActivity :
    AppCompatActivity(),
    UpdateLoginInfoFragment.OnUpdateCallback {

    private lateinit var binding: LinearRootBinding

    private val viewModel: EntranceUpdateLoginInfoViewModel by lazy {
        ViewModelProvider(this).get(EntranceUpdateLoginInfoViewModel::class.java)
    }

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Enabled from creation and never disabled, so every back press runs this instead of finishing
     * the activity. The user leaves only through the navigation that the events flow triggers.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            loadingDialog.show()
            viewModel.deleteDummyAccount(this@EntranceUpdateLoginInfoActivity)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, EntranceUpdateLoginInfoActivity::class.java)
        }
    }

    override fun onComplete() {
        // The flag is cleared before createFamily is requested, so it stays cleared even if family
        // creation later reports an error code.
        AppPreferences.UserInfoPreferences.clearForceUpdateUserInfo(applicationContext)
        viewModel.createFamily()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // View binding
        binding = LinearRootBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Null states are skipped, and states other than the three named leave the dialog as it
        // is.
        viewModel.updateState.observe(this) { state ->
            if (state == null) return@observe
            when (state) {
                EntranceUpdateLoginInfoViewModel.UpdateLoadState.Loading -> {
                    loadingDialog.show()
                }

                EntranceUpdateLoginInfoViewModel.UpdateLoadState.LoadSucceeded,
                EntranceUpdateLoginInfoViewModel.UpdateLoadState.LoadFailed -> {
                    loadingDialog.dismiss()
                }

                else -> {}
            }
        }

        viewModel.resultCode.observe(this) { resultCode ->
            when (resultCode) {
                // Only code 5 navigates to main. Codes 0, 1 and 2 show a generic error and keep
                // the user on this screen, and any other code is ignored.
                5 -> {
                    AppPreferences.FamilyInviteAppealPreferences.markFamilyInviteAppeal(this)
                    NavigationUtils.navigateToMain(this)
                }

                0,
                1,
                2 -> {
                    AlertDialog.Builder(this)
                        .setMessage(R.string.dialog_common_error_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }

                else -> {}
            }
        }

        // lifecycleScope keeps this collector running until the activity is destroyed, including
        // while it is stopped. collectLatest cancels an event's handling when a newer one arrives,
        // though the handler here does no suspending work.
        lifecycleScope.launch {
            viewModel.events.collectLatest { event ->
                loadingDialog.dismiss()
                if (event is EntranceUpdateLoginInfoViewModel.UpdateEvent.Success) {
                    NavigationUtils.navigateToSignIn(this@EntranceUpdateLoginInfoActivity)
                } else if (event is EntranceUpdateLoginInfoViewModel.UpdateEvent.Failure) {
                    // Failure is only logged, and the user is sent to sign-in the same way as on
                    // success.
                    Logger.error("Failed to delete dummy-user")
                    NavigationUtils.navigateToSignIn(this@EntranceUpdateLoginInfoActivity)
                }
            }
        }

        // 戻る操作でダミーユーザーを削除する
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        // Dismissed before destruction so the dialog's window is not left attached to a finished
        // activity.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Sends the Up button through the dispatcher so it reaches backCallback and
                // deletes the dummy account, just like the system back press.
                onBackPressedDispatcher.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
