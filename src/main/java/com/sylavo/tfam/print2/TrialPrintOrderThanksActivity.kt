/*
 * Thanks the user after a trial print order and offers two actions: open the pricing web page, or
 * fetch a referral code and share an invite text through the system chooser. Each view, tap and
 * cancel is logged as an analytics event. The view model's state drives the screen: Loading shows
 * a progress dialog, Success opens the share chooser, and Failure shows a dialog that closes the
 * activity. Back and home both go through one callback that logs a cancel before finishing.
 */
package com.sylavo.tfam.print2

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.calendar.ui.LoadingDialog
import app.network.Analytics
import app.network.IntentFactory
import app.ui.binding.ImageTwoButtonBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity

class TrialPrintOrderThanksActivity : AppCompatActivity() {

    private lateinit var binding: ImageTwoButtonBinding
    private val viewModel by lazy {
        ViewModelProvider(this).get(TrialPrintOrderThanksViewModel::class.java)
    }
    private val loadingDialog by lazy { LoadingDialog(this) }
    /**
     * Created enabled, so it takes every back press while the activity is at least started. It
     * replaces the default back behaviour.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            sendTracking("t_cancel", "order_thanks_lp_remove")
            this@TrialPrintOrderThanksActivity.finish()
        }
    }

    /**
     * The label becomes the event name inside the parameters, and event is the name that is
     * logged. For example, ("t_click", "order_thanks_lp_friendinvite_click") logs t_click with
     * that label as its event name.
     */
    private fun sendTracking(event: String, label: String) {
        val params = Analytics.EventBuilder(this)
            .setEventName(label)
            .build()
        Analytics.logEvent(this, event, params)
    }

    private fun onStateChanged(state: TrialPrintOrderThanksViewModel.ThanksState?) {
        when (state) {
            null -> return
            is TrialPrintOrderThanksViewModel.ThanksState.Loading -> loadingDialog.show()
            is TrialPrintOrderThanksViewModel.ThanksState.Success -> {
                loadingDialog.dismiss()
                // The referral code from the Success state is put into the share text. The chooser
                // is started again for each Success value the observer receives.
                val shareText = getString(R.string.company_trial_share_text, state.referralCode)
                val shareIntent = IntentFactory.createShareChooser(shareText, null)
                startActivity(shareIntent)
            }
            is TrialPrintOrderThanksViewModel.ThanksState.Failure -> {
                loadingDialog.dismiss()
                // The dialog cannot be cancelled, so its OK button, which finishes the activity,
                // is the only way out.
                AlertDialog.Builder(this)
                    .setMessage(state.errorMessage)
                    .setPositiveButton(android.R.string.ok, this::onErrorDialogOk)
                    .setCancelable(false)
                    .show()
            }
        }
    }

    private fun onErrorDialogOk(dialog: DialogInterface, which: Int) {
        finish()
    }

    private fun onPricesClicked(view: View) {
        sendTracking("t_click", "order_thanks_lp_nextmonths_prices_tap")
        startActivity(WebViewActivity.createCalendarPricingIntent(this))
    }

    /**
     * This only requests the code. The result arrives later through the state observer in
     * onStateChanged.
     */
    private fun onInviteClicked(view: View) {
        viewModel.getReferralCode()
        sendTracking("t_click", "order_thanks_lp_friendinvite_click")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageTwoButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            val backDrawable =
                ContextCompat.getDrawable(this@TrialPrintOrderThanksActivity, R.drawable.ic_arrow_left)
                    ?.also {
                        val iconTint =
                            ContextCompat.getColor(this@TrialPrintOrderThanksActivity, R.color.navigation_icons_orange)
                        it.setTint(iconTint)
                        it.setTintMode(PorterDuff.Mode.SRC_IN)
                    }
            setHomeAsUpIndicator(backDrawable)
            elevation = 0f // No Drop Shadow
        }
        viewModel.state.observe(this) { onStateChanged(it) }
        // This is logged on every onCreate, so a recreated activity logs the view again.
        sendTracking("t_view", "order_thanks_lp_view")
        binding.leftButton.setOnClickListener { onPricesClicked(it) }
        binding.rightButton.setOnClickListener { onInviteClicked(it) }
        // Passing this activity ties the callback to its lifecycle, so the callback is removed
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Home is sent through the dispatcher, so it runs backPressedCallback and logs the same cancel
     * event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed(); return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun createIntent(context: Context): Intent =
            // returns the intent to launch this activity
            Intent(context, TrialPrintOrderThanksActivity::class.java)
    }
}
