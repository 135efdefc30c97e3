/*
 * Shows a web page loaded from the base URL plus a fixed path inside a swipe-to-refresh layout,
 * with a button that asks the view model for a referral code. The WebViewClient drives the refresh
 * spinner: it turns it on when a page starts and off when the page finishes, so both
 * pull-to-refresh and in-page navigation show progress. A button click starts a request, and its
 * states come back through LiveData to handleState. handleState shows a loading dialog, then
 * either opens a share chooser with the code or shows an error dialog whose OK closes the screen.
 * Back walks the WebView history before closing.
 */
package com.sylavo.tfam.referral

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sylavo.tfam.R
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.calendar.ui.LoadingDialog
import app.network.IntentFactory
import app.screens.WebUrlProvider
import app.ui.binding.ConstraintWebSwipeBinding

/**
 * Shows the referral appeal page and lets the user request a referral code.
 */
class ReferralAppealActivity : AppCompatActivity() {
    private lateinit var binding: ConstraintWebSwipeBinding
    /**
     * ViewModelProvider returns the same instance across configuration changes, so a request in
     * flight keeps posting to the state this activity observes after recreation.
     */
    private val viewModel: ReferralAppealViewModel by lazy {
        ViewModelProvider(this).get(ReferralAppealViewModel::class.java)
    }
    /**
     * Lazy, so onDestroy's dismiss creates the dialog if no request ever showed it.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    companion object {
        /**
         * Creates an Intent to open here.
         *
         * @param  context  Activity context
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ReferralAppealActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConstraintWebSwipeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.swipeRefresh.setOnRefreshListener({ onRefresh() })
        binding.swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_color)
        binding.button.setOnClickListener { onRequestClicked() }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.swipeRefresh.isRefreshing = false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.swipeRefresh.isRefreshing = true
            }
        }

        // A new observer after recreation receives the last posted state again, and states arrive
        // only while the activity is at least started.
        viewModel.state.observe(this) { state -> handleState(state) }
        // The callback is tied to this lifecycle owner, so it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        // The WebView is destroyed before super so it is released while the binding is still
        // valid.
        binding.webView.destroy()
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Handles the up/home action bar item by closing the screen.
     * @param  item   Menu item selected
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Any load still in progress is stopped when the screen leaves the foreground.
        binding.webView.stopLoading()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Because this runs in onStart, the page is requested again every time the activity
        // becomes visible, not only on first creation.
        binding.webView.loadUrl(WebUrlProvider.getBaseUrl(this) + "/marketing_campaign/671")
    }

    private fun onRefresh() {
        // reload fires onPageStarted, which keeps the spinner on until onPageFinished.
        binding.webView.reload()
    }

    private fun onRequestClicked() {
        viewModel.getReferralCode()
    }

    /**
     * Updates the screen for the current state of the referral code request.
     */
    private fun handleState(state: ReferralAppealViewModel.ReferralState?) {
        // Loading only shows the dialog, and each result branch dismisses it before showing its
        // result.
        when (state) {
            is ReferralAppealViewModel.ReferralState.Loading -> loadingDialog.show()
            is ReferralAppealViewModel.ReferralState.Success -> {
                loadingDialog.dismiss()
                // The code is formatted into the invite_ambassador string and handed to a share
                // chooser, with null as the second argument.
                startActivity(
                    IntentFactory.createShareChooser(
                        getString(R.string.invite_ambassador, state.referralCode), null
                    )
                )
            }
            is ReferralAppealViewModel.ReferralState.Failure -> {
                loadingDialog.dismiss()
                // The dialog is not cancelable, so OK is the only way out, and it finishes the
                // activity.
                AlertDialog.Builder(this)
                    .setMessage(state.errorMessage)
                    .setPositiveButton(android.R.string.ok, { dialog, id -> onErrorDialogDismissed(dialog, id) })
                    .setCancelable(false)
                    .show()
            }
            else -> {}
        }
    }

    private fun onErrorDialogDismissed(dialog: DialogInterface, id: Int) {
        finish()
    }

    /**
     * The callback is enabled from construction, so every back press reaches it instead of the
     * default handling.
     */
    private val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Pages visited inside the WebView are stepped back first, and the activity closes
            // only when there is no history left.
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
        }
    }
}
