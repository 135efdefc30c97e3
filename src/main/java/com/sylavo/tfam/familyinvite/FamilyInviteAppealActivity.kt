/*
 * Shows an invite landing screen with QR and link buttons, and each button asks
 * FamilyInviteAppealViewModel for invite data of that type. The activity observes the view model's
 * state. Loading shows a loading dialog, success opens the QR code screen or a share chooser for
 * the URL, and failure shows an alert whose OK button finishes the screen. The back key and the
 * toolbar home button both go through backCallback, which logs a cancel event and finishes.
 * Analytics events are sent on each resume, each button tap and each cancel.
 */
package com.sylavo.tfam.familyinvite

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import com.sylavo.tfam.R
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ActivityFamilyInviteAppealBinding
import app.network.Analytics
import app.network.AppPreferences
import app.network.IntentFactory
import app.calendar.ui.LoadingDialog

internal class FamilyInviteAppealActivity : AppCompatActivity() {

    companion object

    private lateinit var binding: ActivityFamilyInviteAppealBinding
    /**
     * Created on first access through ViewModelProvider, so the same view model and its state
     * survive a configuration change.
     */
    val viewModel by lazy { ViewModelProvider(this).get(FamilyInviteAppealViewModel::class.java) }
    val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * Enabled from construction and registered in onCreate with this activity as owner, so it
     * takes over back handling while the activity is alive.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            logEvent("t_cancel", "family_invite_lp_cancel")

            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFamilyInviteAppealBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs on every creation, including recreation after a configuration change.
        AppPreferences.FamilyInviteAppealPreferences.clearFamilyInviteAppeal(this)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)

            val drawable = ContextCompat.getDrawable(
                this@FamilyInviteAppealActivity,
                R.drawable.ic_toolbar_back_24dp
            )?.apply {
                setTint(
                    ContextCompat.getColor(
                        this@FamilyInviteAppealActivity,
                        R.color.t_primary_dark_text
                    )
                )
                // SRC_IN keeps the icon's shape and replaces its colour with the tint.
                setTintMode(PorterDuff.Mode.SRC_IN)
            }
            setHomeAsUpIndicator(drawable)
            elevation = 0f
        }

        // After recreation, the last finished result was already handled by the previous instance.
        var handledState = if (savedInstanceState != null) viewModel.state.value else null
        // handledState is compared by identity against the first emission only and is then
        // cleared, so every later emission runs. A remembered Loading still passes, so the loading
        // dialog reappears on the new instance.
        viewModel.state.observe(this) { state ->
            val alreadyHandled = state === handledState
            handledState = null
            if (alreadyHandled && state !is FamilyInviteAppealViewModel.UiState.Loading) {
                return@observe
            }
            when (state) {
                is FamilyInviteAppealViewModel.UiState.Loading -> {
                    loadingDialog.show()
                }
                is FamilyInviteAppealViewModel.UiState.LoadSucceeded -> {
                    loadingDialog.dismiss()

                    when (state.type) {
                        FamilyInviteAppealViewModel.InviteType.QR -> {
                            startActivity(
                                FamilyInvitationQrCodeActivity.createIntent(
                                    this@FamilyInviteAppealActivity,
                                    state.data
                                )
                            )
                        }
                        FamilyInviteAppealViewModel.InviteType.LINK -> {
                            startActivity(IntentFactory.createShareChooser(state.data.url, null))
                        }
                    }
                }
                is FamilyInviteAppealViewModel.UiState.LoadFailed -> {
                    loadingDialog.dismiss()

                    // The dialog can be dismissed with back or by tapping outside, and that leaves
                    // the screen open, because only the OK button finishes it.
                    AlertDialog.Builder(this)
                        .setMessage(state.errorMessage)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            finish()
                        }
                        .setCancelable(true)
                        .show()
                }
            }
        }

        binding.qrButton.setOnClickListener {
            logEvent("t_click", "family_invite_qr_tap")

            viewModel.getInviteData(FamilyInviteAppealViewModel.InviteType.QR)
        }

        binding.linkButton.setOnClickListener {
            logEvent("t_click", "family_invite_link_tap")

            viewModel.getInviteData(FamilyInviteAppealViewModel.InviteType.LINK)
        }

        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity. Accessing the
        // lazy property creates the dialog if it was never shown.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Sending the toolbar arrow through the dispatcher runs backCallback, so it logs the
            // same cancel event as the back key.
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        logEvent("t_view", "family_invite_lp_view")
    }

    /**
     * Builds the event with this activity and the given label and sends it under eventType.
     */
    private fun logEvent(eventType: String, eventLabel: String) {
        Analytics.logEvent(
            this, eventType,
            Analytics.EventBuilder(this)
                .setActivity(this)
                .setEventName(eventLabel)
                .build()
        )
    }
}
