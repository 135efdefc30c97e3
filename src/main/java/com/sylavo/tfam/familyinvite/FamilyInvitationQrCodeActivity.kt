/*
 * Shows the invitation from the intent extra as a QR code of its URL, and lets the user share its
 * message or finish and go back to the home screen. onCreate reads the extra, wires the buttons
 * and back handling, and then waits for the image view's first layout before encoding, because the
 * bitmap size comes from the view. Back, share and done each log an analytics event before acting.
 */
package com.sylavo.tfam.familyinvite

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import barcode.QrCodeEncoder
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BarcodeFormat
import com.sylavo.tfam.HomeActivity
import com.sylavo.tfam.R
import app.ui.binding.FamilyInvitationQrCodeBinding
import app.network.Logger
import app.screens.PrintMenuItem
import app.network.Analytics
import app.network.IntentFactory

class FamilyInvitationQrCodeActivity : AppCompatActivity() {

    private lateinit var binding: FamilyInvitationQrCodeBinding

    private lateinit var invitationData: FamilyInvitationData

    /**
     * Enabled from the start, so every back press, and through onOptionsItemSelected every Up tap,
     * logs a cancel event and finishes.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            trackEvent("t_cancel", "family_invite_qr_back")
            finish()
        }
    }

    private fun shareInvite() {
        trackEvent("t_click", "family_invite_qr_othershare_tap")
        val intent = IntentFactory.createShareChooser(invitationData.message, null)
        startActivity(intent)
    }

    private fun finishInvite() {
        trackEvent("t_done", "family_invite_qr_complete")
        // Opens home on the page given by the OTHERS rank, then finishes so this screen does not
        // stay on the back stack.
        val target = HomeActivity.newInitialPageIntent(this, PrintMenuItem.OTHERS.rank())
        startActivity(target)
        finish()
    }

    private fun generateQrCode(url: String) {
        try {
            // Density is cut to an integer, so a density of 2.75 scales by 2: a 300 by 300 px view
            // gives a 600 by 600 bitmap.
            val density = resources.displayMetrics.density.toInt()
            val width = binding.qrCodeImage.width * density
            val height = density * binding.qrCodeImage.height
            val qrCodeBitmap =
                QrCodeEncoder().encodeBitmap(url, BarcodeFormat.QR_CODE, width, height)
            binding.qrCodeImage.setImageBitmap(qrCodeBitmap)
        } catch (e: Exception) {
            Logger.d(e)
            Snackbar
                .make(binding.qrCodeImage, R.string.family_invitation_qr_error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.family_invitation_qr_retry) {
                    generateQrCode(url)
                }.show()
        }
    }

    /**
     * Each event is built from this activity and logged under the given event type.
     */
    private fun trackEvent(eventType: String, eventName: String) {
        Analytics.logEvent(
            this,
            eventType,
            Analytics.EventBuilder(this)
                .setActivity(this)
                .setEventName(eventName).build()
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FamilyInvitationQrCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // API 33 and later use the typed lookup. Older versions read an untyped Parcelable and
        // cast it, which gives null for any other type.
        val parcelableExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("invite_data", FamilyInvitationData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra<Parcelable>("invite_data") as? FamilyInvitationData
        }
        // A missing extra makes onCreate throw, so invitationData is never read uninitialized.
        invitationData = parcelableExtra
            ?: throw IllegalStateException("invite data must not be null")
        binding.shareButton.setOnClickListener {
            shareInvite()
        }
        binding.doneButton.setOnClickListener {
            finishInvite()
        }
        // The QR code is sized from the image view, so wait for its first layout
        binding.qrCodeImage.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Removes itself after the first layout pass, so later layouts do not encode the QR
            // code again.
            override fun onGlobalLayout() {
                generateQrCode(invitationData.url)
                binding.qrCodeImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // Registered with this activity as lifecycle owner, so the callback only works while the
        // activity is started.
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    companion object {
        fun createIntent(context: Context, data: FamilyInvitationData): Intent {
            return Intent(context, FamilyInvitationQrCodeActivity::class.java).also {
                // This key must match the one onCreate reads.
                it.putExtra("invite_data", data)
            }
        }
    }
}
