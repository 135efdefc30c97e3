/*
 * Asks the user to allow notifications, then routes on from the answer by application mode and
 * session. The continue button logs an analytics event, marks the appeal as shown and launches the
 * POST_NOTIFICATIONS permission request. Its result goes to onPermissionResult whether the
 * permission is granted or not. In mode 1 that opens the kindred home. In mode 0 it either loads
 * the user through the view model or, without a session, goes to the welcome screen. The load
 * result arrives on dummyEmailLiveData, which picks the next screen and finishes this one, while
 * stateLiveData drives the loading dialog.
 */
package com.sylavo.tfam.entrance.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.HomeActivity
import com.sylavo.tfam.kindred.KindredHomeActivity
import com.sylavo.tfam.setting.UpdateLoginInfoActivity
import databinding.NotificationAppealBinding
import app.extensions.dpToPx
import app.extensions.setInsetPadding
import app.network.Analytics
import app.network.AppPreferences
import app.network.Logger
import app.calendar.ui.LoadingDialog
import app.entrance.viewmodel.NotificationAppealViewModel

class EntranceNotificationAppealActivity : AppCompatActivity() {

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, EntranceNotificationAppealActivity::class.java)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this)[NotificationAppealViewModel::class.java]
    }
    private val loadingDialog by lazy { LoadingDialog(this) }
    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()) { onPermissionResult(it) }
    private lateinit var binding: NotificationAppealBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NotificationAppealBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.root.setInsetPadding(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx())

        binding.icon.setImageResource(viewModel.getIconResource())
        binding.button.setOnClickListener(::onContinueClick)

        // True opens UpdateLoginInfoActivity with behaviour 1, and false opens HomeActivity.
        // Either way this screen finishes, so back doesn't return to it.
        viewModel.dummyEmailLiveData.observe(this) {
            if (it) {
                val intent = UpdateLoginInfoActivity.createIntentWithBehavior(this, 1)
                this@EntranceNotificationAppealActivity.startActivity(intent)
            } else {
                this@EntranceNotificationAppealActivity
                    .startActivity(HomeActivity.newIntent(this))
            }
            finish()
        }
        // LOADING shows the dialog, both end states dismiss it, and any other value changes
        // nothing.
        viewModel.stateLiveData.observe(this) {
            when (it) {
                NotificationAppealViewModel.NotificationAppealState.LOADING -> {
                    loadingDialog.show()
                }

                NotificationAppealViewModel.NotificationAppealState.LOAD_SUCCEEDED,
                NotificationAppealViewModel.NotificationAppealState.LOAD_FAILED -> {
                    loadingDialog.dismiss()
                }

                else -> {}
            }
        }
    }

    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Routing depends on the stored mode and the session, not on whether the permission was
     * granted.
     */
    private fun onPermissionResult(granted: Boolean) {
        // Mode 1 opens the kindred home, mode 0 continues the regular flow
        val isKindMode =
            1 == AppPreferences.ApplicationModePreferences.getApplicationModeStatus(this)
        // The mode is read a second time. A status other than 0 or 1 matches neither branch, so
        // for example status 2 leaves the user on this screen.
        val isFaithMode =
            AppPreferences.ApplicationModePreferences.getApplicationModeStatus(this) == 0
        val isLoggedIn = Logger.hasValidSession(this)
        if (isKindMode) {
            // Unlike the welcome path, this one does not finish the current activity.
            startActivity(KindredHomeActivity.createIntent(this))
        } else {
            if (isFaithMode) {
                if (isLoggedIn) {
                    // Nothing navigates here yet. The result comes back through
                    // dummyEmailLiveData, observed in onCreate.
                    viewModel.loadMe()
                } else {
                    startActivity(EntranceWelcomeActivity.newIntent(this))
                    finish()
                }
            }
        }
    }

    private fun onContinueClick(view: View) {
        trackNextClick()
        // Saved before the request is launched, so it is kept whatever the user answers.
        AppPreferences.setNotificationAppealShown(this, true)
        permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
    }

    private fun trackNextClick() {
        val params = Analytics.EventBuilder(this)
            .setEventName("push_acceptance_next")
            .build()
        Analytics.logEvent(this, "t_click", params)
    }
}
