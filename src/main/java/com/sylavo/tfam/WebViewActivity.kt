/*
 * Hosts a WebView screen that loads one URL, taken either from a "load_url" extra or from the path
 * of an ACTION_VIEW deep link, and decides for each navigation whether the page stays in the
 * WebView or goes to another activity. onCreate ties the swipe-to-refresh spinner to page start
 * and finish. It installs a WebViewClient whose handleUrl checks each URL against an ordered list
 * of special cases, and a WebChromeClient that sends file chooser requests through an
 * activity-result launcher. The chooser's ValueCallback is kept in a field between
 * onShowFileChooser and handleFilePickerResult. The companion builds launch Intents for fixed site
 * paths, and each one goes through createLoadUrlIntent.
 */
package com.sylavo.tfam

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.firebase.AnalyticsLogger
import app.network.Analytics
import app.network.CookieHelper
import app.network.CustomTabs
import app.network.IntentFactory
import app.network.Logger
import app.screens.WebUrlProvider
import app.ui.binding.SwipeWebViewBinding2
import com.sylavo.tfam.print2.PrintOrderActivity
import com.sylavo.tfam.upload.UploadPermissionActivity
import java.io.UnsupportedEncodingException
import java.net.URISyntaxException
import java.net.URLDecoder

/**
 * Declared open so subclasses can override configureCookies; as the OnRefreshListener, a swipe
 * reloads the page currently shown.
 */
open class WebViewActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var binding: SwipeWebViewBinding2
    /**
     * Set by onShowFileChooser and answered in handleFilePickerResult; a null value tells the page
     * that nothing was chosen.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Registered in a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val photoPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleFilePickerResult(result)
    }
    /**
     * Read from the "is_no_back_mode" extra in onCreate; when true, back and Up close the screen
     * instead of walking the WebView history.
     */
    private var noBackMode = false

    /**
     * Dispatches an in-app URI by its authority: "share" opens the photo calendar share screen
     * with the full URL, "content_path" goes to handlePaymentMenuUri, and any other authority is
     * ignored.
     */
    private fun handleAppUri(url: String) {
        val uri = url.toUri()
        when (uri.authority) {
            "share" -> startActivity(PhotoCalendarShareActivity.createIntent(this, url))
            "content_path" -> handlePaymentMenuUri(uri)
        }
    }

    /**
     * Hands the URL to OpenExternalBrowserActivity and closes this screen; if no activity can take
     * that intent, it logs the failure, shows a generic error toast and leaves this screen open.
     */
    private fun openInExternalBrowser(url: String) {
        try {
            startActivity(OpenExternalBrowserActivity.createIntent(this, url))
            finish()
        } catch (e: ActivityNotFoundException) {
            Logger.logException(e)
            val message = String.format("Cannot load web page: (%s).", url)
            Logger.logError(message, e)
            Toast.makeText(this, R.string.dialog_error_general, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Returns true when a URL must leave this WebView. A URL with no host counts as external, and
     * so does the single campaign path checked below, whatever its host. Otherwise the host is
     * compared with trustedHosts: "a.partner.example" ends with ".partner.example" and stays here,
     * while plain "partner.example" matches no entry and is external.
     */
    private fun isExternalUrl(url: String): Boolean {
        val host = url.toUri().host ?: return true
        val path = url.toUri().path.orEmpty()
        if (path == "/ext/marketing_campaign/10351") {
            return true
        }
        for (trustedHost in trustedHosts) {
            // Entries starting with a dot match subdomains, the others only the exact host.
            val matches = if (trustedHost.startsWith(".")) host.endsWith(trustedHost) else host == trustedHost
            if (matches) {
                return false
            }
        }
        return true
    }

    /**
     * Turns the picker activity's result into the array the chooser callback expects. The "photos"
     * extra is read as a serializable ArrayList, with the typed overload on API 33 and later and
     * the untyped call before that. A non-OK result, missing data or a missing list all answer
     * null, so the page sees a cancelled pick.
     */
    private fun handleFilePickerResult(result: ActivityResult?) {
        if (result != null && result.resultCode == RESULT_OK && result.data != null) {
            val intent = result.data
            val serializable =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent?.getSerializableExtra("photos", ArrayList::class.java)
                } else {
                    intent?.getSerializableExtra("photos")
                            as? ArrayList<*>
                }
            val photoUris = serializable as? ArrayList<Uri>
            if (photoUris != null) {
                filePathCallback?.onReceiveValue(photoUris.toTypedArray())
            } else {
                filePathCallback?.onReceiveValue(null)
            }
        } else {
            filePathCallback?.onReceiveValue(null)
        }
    }

    private val loadUrl: String?
        get() {
            var loadUrl: String?
            if (Intent.ACTION_VIEW == intent.action) {
                val rawUrl = intent.data?.path?.replace("/browser/", "")
                try {
                    loadUrl = URLDecoder.decode(rawUrl, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    Toast.makeText(this, R.string.dialog_error_general, Toast.LENGTH_LONG).show()
                    finish()
                    loadUrl = null
                } catch (e: IllegalArgumentException) {
                    Toast.makeText(this, R.string.dialog_error_general, Toast.LENGTH_LONG).show()
                    finish()
                    loadUrl = null
                }
            } else {
                loadUrl = intent.getStringExtra("load_url")
            }
            return loadUrl
        }

    /**
     * Called once in onCreate before the first load, so cookies set here apply to the first
     * request.
     */
    protected open fun configureCookies() {
        CookieHelper.setAppCookies(this)
    }

    override fun onRefresh() {
        binding.webView.reload()
    }

    /**
     * Order matters: no-back mode closes the screen even when the WebView has history; otherwise
     * the WebView steps back until its history is empty, and only then does the activity handle
     * back.
     */
    override fun onBackPressed() {
        if (noBackMode) {
            finish()
        } else if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SwipeWebViewBinding2.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        noBackMode = intent.getBooleanExtra("is_no_back_mode", false)
        // Up is shown unless the intent carries both NEW_TASK and CLEAR_TASK.
        val isNewTask = intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK ==
                Intent.FLAG_ACTIVITY_NEW_TASK
        val isClearTask = getIntent().flags and Intent.FLAG_ACTIVITY_CLEAR_TASK ==
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(!isNewTask || !isClearTask)
        }
        // In no-back mode the standard back arrow is tinted with the color_666666 resource and set
        // as the Up indicator.
        if (noBackMode) {
            val upArrow = ContextCompat.getDrawable(
                this, R.drawable.abc_ic_ab_back_material
            )
            if (upArrow != null) {
                upArrow.setTint(ContextCompat.getColor(this, R.color.color_666666))
                upArrow.setTintMode(PorterDuff.Mode.SRC_IN)
            }
            if (supportActionBar != null) {
                supportActionBar!!.setHomeAsUpIndicator(upArrow)
            }
        }
        binding.swipeRefresh.setColorSchemeResources(R.color.color_primary)
        binding.swipeRefresh.setOnRefreshListener(this@WebViewActivity)
        val settings = binding.webView.settings
        // Pages need JavaScript to call the AnalyticsLogger interface registered below.
        settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            // Returns true when the URL was handled outside the WebView and must not load in it,
            // and false to let the WebView load it. Checks run in a fixed order and the first
            // match wins. For example, an intent: URL is launched when some activity resolves it,
            // and only when none does, it falls through to the external-host check.
            private fun handleUrl(url: String): Boolean {
                if (Logger.isLeaveUrl(url)) {
                    startActivity(LeaveActivity.createIntent(this@WebViewActivity))
                    return true
                }
                if (Logger.isContentPathUrl(url)) {
                    // handle payment menu uri and photo calendar share
                    // uri here
                    handleAppUri(url)
                    return true
                }
                if (Logger.isMailtoUrl(url)) {
                    try {
                        startActivity(IntentFactory.createEmailIntent(url))
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(this@WebViewActivity, R.string.dialog_error_general, Toast.LENGTH_SHORT).show()
                    }
                    return true
                }
                if (Logger.isMarketUrl(url)) {
                    try {
                        startActivity(IntentFactory.createMarketIntentFromLink(url))
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(this@WebViewActivity, R.string.dialog_error_general, Toast.LENGTH_SHORT).show()
                    }
                    return true
                }
                // The app scheme's "://launch" prefix is stripped before the launch intent is
                // built; if nothing can handle that intent, the error is logged and a content-path
                // error dialog is shown.
                if (Logger.isAppSchemeUrl(this@WebViewActivity, url)) {
                    try {
                        val appScheme: String = Logger.getAppScheme(this@WebViewActivity)
                        startActivity(
                            IntentFactory.createAppLaunchIntent(
                                this@WebViewActivity,
                                url.replace(appScheme + "://launch", "")
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        showContentPathErrorDialog(url)
                    }
                    return true
                }
                // URLs with this help desk prefix open in a Custom Tab, and this screen closes.
                if (url.startsWith("https://helpdesk.example")) {
                    CustomTabs.helper.openUrl(this@WebViewActivity, url)
                    finish()
                    return true
                }
                if (Logger.isIntentUrl(url)) {
                    // A URL that fails to parse is reported as handled, so nothing loads.
                    val intent = try {
                        Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    } catch (e: URISyntaxException) {
                        Logger.logException(e)
                        return true
                    }
                    // The parsed intent is limited to browsable activities and its explicit
                    // component and selector are cleared, so only an activity that accepts
                    // browsable implicit intents can receive it.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                        return true // Stop loading this url in webview.
                    }
                }
                // Reached by ordinary links and by intent URLs that no activity resolved.
                if (isExternalUrl(url)) {
                    openInExternalBrowser(url)
                    return true
                }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The spinner follows page loading, so it also shows for navigations that no swipe
                // started.
                binding.swipeRefresh.isRefreshing = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.swipeRefresh.isRefreshing = false
            }

            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest,
            ): Boolean {
                val url = request.url.toString()
                return handleUrl(url)
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            // Uses the page title as the activity title unless it is empty or appears inside the
            // current URL, which skips titles that are just the address. When view.url is null the
            // comparison is not false, so the title is skipped too.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (!TextUtils.isEmpty(title) && view.url?.contains(title) == false) {
                    setTitle(title)
                }
            }

            // Stores the callback for handleFilePickerResult and opens UploadPermissionActivity
            // through the launcher instead of the system picker; returning true tells the WebView
            // that the request is being handled.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams,
            ): Boolean {
                this@WebViewActivity.filePathCallback = filePathCallback
                photoPickerLauncher.launch(UploadPermissionActivity.createIntent(this@WebViewActivity))
                return true
            }
        }
        // Cookies and the JavaScript interface are set before the first loadUrl; an added
        // interface takes effect from the next page load, so the first page already sees it.
        configureCookies()
        binding.webView.addJavascriptInterface(
            AnalyticsLogger(
                this,
            ), AnalyticsLogger.tag
        )
        // An empty or null URL shows an error and closes the screen. The first URL goes through
        // the same external check as later navigations, so an external starting URL never loads
        // here.
        val url = loadUrl
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.dialog_error_general, Toast.LENGTH_LONG).show()
            finish()
        } else if (url != null) {
            if (isExternalUrl(url)) {
                openInExternalBrowser(url)
            } else {
                binding.webView.loadUrl(url)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Clears all cookies when the screen is destroyed, and destroys the WebView before
     * super.onDestroy.
     */
    override fun onDestroy() {
        binding.swipeRefresh.cancelRefresh()
        CookieHelper.clearAllCookies()
        binding.webView.destroy()
        super.onDestroy()
    }

    /**
     * Up in no-back mode finishes directly; otherwise it goes through onBackPressed, so Up also
     * walks the WebView history. Copy URL puts the loadUrl value on the clipboard and then falls
     * through to the superclass result, while Up returns true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (noBackMode) {
                    finish()
                } else {
                    onBackPressed()
                }
                return true
            }

            R.id.copy_url -> {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData.newPlainText("", loadUrl)
                clipboard?.setPrimaryClip(clip)
                Toast.makeText(
                    applicationContext, "The URL has been copied successfully!",
                    Toast.LENGTH_LONG
                ).show()
            }

            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Loading stops each time the screen is paused.
        binding.webView.stopLoading()
        super.onPause()
    }

    /**
     * Logs a "content_path_error" event under "t_cancel" with the URL as the object name, then
     * shows an error dialog whose OK button only dismisses it.
     */
    private fun showContentPathErrorDialog(url: String) {
        Analytics.logEvent(
            this, "t_cancel",
            Analytics.EventBuilder(this)
                .setActivity(this)
                .setEventName("content_path_error")
                .setObjectName(url).build()
        )
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_error_content_path)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Only the "/print/payment_menu" path opens the print order screen; other content_path paths
     * do nothing.
     */
    private fun handlePaymentMenuUri(uri: Uri) {
        when (uri.path) {
            "/print/payment_menu" -> startActivity(PrintOrderActivity.createIntent(this))
        }
    }

    companion object {
        /**
         * Hosts whose pages stay inside the WebView; any other host goes to the external browser
         * activity.
         */
        private val trustedHosts: List<String> = listOf(
            ".photoapp.example", "photoapp.example", ".photoapp-web.example", ".partner.example"
        )

        /**
         * Like the factories below, it appends a fixed path to the base URL from WebUrlProvider.
         */
        fun createCampaign10601Intent(context: Context): Intent {
            return createLoadUrlIntent(
                context, String.format(
                    "%s/marketing_campaign/10601", WebUrlProvider.getBaseUrl(
                        context
                    )
                )
            )
        }

        /**
         * The id is appended as decimal text, so id 42 gives the base URL plus
         * "/products/order_histories/42".
         */
        fun createOrderHistoryIntent(context: Context, id: Int): Intent {
            return createLoadUrlIntent(
                context, WebUrlProvider.getBaseUrl(context) + "/products/order_histories/" +
                    id
            )
        }

        /**
         * Opens in no-back mode, so back and Up close the screen instead of stepping through page
         * history.
         */
        fun createYearlyContractIntent(context: Context): Intent {
            val url =
                String.format("%s/yearly_contract/view", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url, true)
        }

        fun createAboutCalendarIntent(context: Context): Intent {
            val url =
                String.format("%s/help/about_calendar", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createAboutAlbumIntent(context: Context): Intent {
            val url =
                String.format("%s/help/kindred_about_album", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createCampaign998Intent(context: Context): Intent {
            val url =
                String.format("%s/marketing_campaign/998", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createCampaign1008Intent(context: Context): Intent {
            val url =
                String.format("%s/marketing_campaign/1008", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createCalendarPricingIntent(context: Context): Intent {
            val url =
                String.format("%s/help/calendar_pricing", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createDeleteAddressIntent(context: Context): Intent {
            val url =
                String.format("%s/help/delete_address", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createContactFormIntent(context: Context): Intent {
            val url = String.format("%s/contact/form", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createPaymentDeleteHelpIntent(context: Context): Intent {
            val url = String.format(
                "%s/help/payment_delete_help",
                WebUrlProvider.getBaseUrl(
                    context
                )
            )
            return createLoadUrlIntent(context, url)
        }

        fun createDvdAboutIntent(context: Context): Intent {
            val url = String.format("%s/dvd/about", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createDvdNoteIntent(context: Context): Intent {
            val url = String.format("%s/help/v/dvd_note", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createCampaign20230116Intent(context: Context): Intent {
            val url = String.format(
                "%s/marketing_campaign/20230116",
                WebUrlProvider.getBaseUrl(
                    context
                )
            )
            return createLoadUrlIntent(context, url)
        }

        fun createDvdAboutContentsIntent(context: Context): Intent {
            val url = String.format(
                "%s/help/v/dvd_about_contents",
                WebUrlProvider.getBaseUrl(context)
            )
            return createLoadUrlIntent(context, url)
        }

        fun createHelpIntent(context: Context): Intent {
            val url = String.format("%s/help", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createCampaign20230117Intent(context: Context): Intent {
            val url = String.format(
                "%s/marketing_campaign/20230117",
                WebUrlProvider.getBaseUrl(
                    context
                )
            )
            return createLoadUrlIntent(context, url)
        }

        fun createCampaign20230114Intent(context: Context): Intent {
            val url = String.format(
                "%s/marketing_campaign/20230114",
                WebUrlProvider.getBaseUrl(
                    context
                )
            )
            return createLoadUrlIntent(context, url)
        }

        fun createPrintTermsIntent(context: Context): Intent {
            val url =
                String.format("%s/help/v/print_termofuse", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createPrivacyPolicyIntent(context: Context): Intent {
            val url =
                String.format("%s/help/privacy_policy", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        fun createTermsIntent(context: Context): Intent {
            val url = String.format("%s/help/terms", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url)
        }

        /**
         * Passes any URL through unchanged; onCreate still decides with isExternalUrl whether it
         * loads here.
         */
        fun createUrlIntent(context: Context, url: String): Intent {
            return createLoadUrlIntent(context, url)
        }

        /**
         * Also no-back mode: back and Up close the screen right away.
         */
        fun createPrintCancelIntent(context: Context): Intent {
            val url =
                String.format("%s/help/v/print_cancel", WebUrlProvider.getBaseUrl(context))
            return createLoadUrlIntent(context, url, true)
        }

        /**
         * Writes the two extras that loadUrl and onCreate read. The intent has no action, so
         * loadUrl reads the "load_url" extra rather than a deep-link path.
         */
        fun createLoadUrlIntent(context: Context, url: String, noBackMode: Boolean = false): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("load_url", url)
            intent.putExtra("is_no_back_mode", noBackMode)
            return intent
        }
    }
}
