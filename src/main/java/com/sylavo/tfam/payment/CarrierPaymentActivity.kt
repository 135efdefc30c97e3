/*
 * Hosts a carrier-billing web flow in a WebView. The companion builds an Intent whose extra holds
 * a register or resume URL under the server base URL, and onCreate loads it. The WebView client
 * then decides which navigations close the screen, which are swallowed and which load in place.
 * Back presses go through one callback: it leaves at once on a success, error or cancel page and
 * otherwise asks the user to confirm. ConnectivityTracker is started in onCreate and stopped in
 * onDestroy, and the WebView is destroyed there as well.
 */
package com.sylavo.tfam.payment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.sylavo.tfam.R
import app.screens.WebUrlProvider
import app.ui.binding.WebViewBinding2
import util.ConnectivityTracker
import app.calendar.ui.LoadingDialog

class CarrierPaymentActivity : AppCompatActivity() {

    /**
     * Each value is the path segment appended to the payment URLs, so AU gives "/sbp/register/au"
     * or "/sbp/au?resume=1".
     */
    private enum class Carrier(val value: String) {
        DOCOMO("docomo"),
        SOFTBANK("softbank"),
        AU("au")
    }

    private lateinit var binding: WebViewBinding2
    private var progressDialog: LoadingDialog? = null

    /**
     * Read once from the launching Intent. It is null when the Intent was not built by the
     * companion factories, and then no page is loaded.
     */
    private val loadUrl: String? by lazy {
        intent.getStringExtra(EXTRA_LOAD_URL)
    }

    /**
     * These getters recompute from WebUrlProvider on every access, so the three result URLs follow
     * the current base URL rather than one captured at creation.
     */
    private val resultUrls: Array<String> get() = arrayOf(successUrl, errorUrl, cancelUrl)
    private val cancelUrl: String get() = WebUrlProvider.getBaseUrl(this) + "/sbp/cancel"
    private val errorUrl: String get() = WebUrlProvider.getBaseUrl(this) + "/sbp/error"
    private val successUrl: String get() = WebUrlProvider.getBaseUrl(this) + "/sbp/success"

    /**
     * True when url starts with one of the result URLs, so a result page with a query counts. A
     * null page URL arrives here as "", which is no result page.
     */
    private fun isResultUrl(url: String): Boolean {
        return resultUrls.any { url.startsWith(it) }
    }

    private fun isCloseUrl(url: String): Boolean {
        return url == CLOSE_URL
    }

    /**
     * On a result page the flow has ended, so it finishes at once. On any other page, OK in the
     * dialog finishes and Cancel keeps the page open.
     */
    private fun handleBackPressed() {
        val url = binding.webView.url ?: ""
        if (isResultUrl(url)) {
            finish()
        } else {
            AlertDialog.Builder(this)
                .setMessage(R.string.warning_leave_screen)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    finish()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    /**
     * Enabled from construction and never disabled, so every back press reaches handleBackPressed
     * instead of WebView history or the default finish.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = LoadingDialog(this)

        // WebViewのセットアップ
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            // Dismisses the loading dialog whenever any page finishes, including intermediate
            // redirects and result pages.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressDialog?.dismiss()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning true tells the WebView not to load the URL, so a request without a URL
                // is dropped.
                val url = request?.url?.toString() ?: return true
                if (isCloseUrl(url)) {
                    finish()
                    return true
                } else if (url.startsWith(CONTROL_URL) || url.startsWith(AU_ID)) {
                    return true
                }
                return false
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (title.isNotEmpty() && view.url?.contains(title) == true) {
                    setTitle(title)
                }
            }
        }

        // Paired with ConnectivityTracker.stop in onDestroy.
        ConnectivityTracker.start(this)

        // URLのロード
        loadUrl?.let {
            binding.webView.loadUrl(it)
        }

        // 戻るボタンの処理
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        ConnectivityTracker.stop()
        // Destroyed before super so its resources are released while the activity is still valid;
        // the WebView must not be used after this.
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        // Halts any page still loading whenever the activity pauses.
        binding.webView.stopLoading()
        super.onPause()
    }

    companion object {
        /**
         * CLOSE_URL is compared for equality, while CONTROL_URL and AU_ID are prefix checks in
         * shouldOverrideUrlLoading.
         */
        private const val CLOSE_URL = "native://close"
        private const val EXTRA_LOAD_URL = "load_url"
        private const val CONTROL_URL = "control-auoneidsetting://"
        private const val AU_ID = "au"

        fun createDocomoIntent(context: Context, isResume: Boolean = false): Intent {
            return createIntent(context, Carrier.DOCOMO, isResume)
        }

        fun createSoftbankIntent(context: Context, isResume: Boolean = false): Intent {
            return createIntent(context, Carrier.SOFTBANK, isResume)
        }

        fun createAuIntent(context: Context, isResume: Boolean = false): Intent {
            return createIntent(context, Carrier.AU, isResume)
        }

        /**
         * isResume picks the URL form. For SOFTBANK, false gives base + "/sbp/register/softbank"
         * and true gives base + "/sbp/softbank?resume=1"; the two Intents differ only in that
         * extra.
         */
        private fun createIntent(
            context: Context,
            carrier: Carrier,
            isResume: Boolean
        ): Intent {
            return if (isResume) {
                createResumeIntent(context, carrier)
            } else {
                createRegisterIntent(context, carrier)
            }
        }

        private fun createRegisterIntent(context: Context, carrier: Carrier): Intent {
            val url = WebUrlProvider.getBaseUrl(context) + "/sbp/register/" + carrier.value
            return Intent(context, CarrierPaymentActivity::class.java)
                .putExtra(EXTRA_LOAD_URL, url)
        }

        private fun createResumeIntent(context: Context, carrier: Carrier): Intent {
            val url = WebUrlProvider.getBaseUrl(context) + "/sbp/" + carrier.value + "?resume=1"
            return Intent(context, CarrierPaymentActivity::class.java)
                .putExtra(EXTRA_LOAD_URL, url)
        }
    }
}
