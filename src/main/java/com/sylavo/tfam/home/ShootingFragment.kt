/*
 * Hosts a WebView whose start URL comes from a view model and which fills a form page with the
 * user's data. Observers registered in a() tie the view model's load state to the refresh spinner,
 * load each location URL they receive, and cache autofill data in shootingInfo. onViewCreated then
 * sets up the WebView client and calls loadAutoFill. Whenever a page under the form prefix
 * finishes loading, fillAutofillForm builds a javascript: URL with ScriptBuilder and loads it,
 * looking up a region name from the country code and location id. Links to hosts outside
 * allowedHosts go to an outside app, and handleBackPressed steps back through WebView history.
 */
package com.sylavo.tfam.home

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import timber.log.Timber
import com.sylavo.tfam.R
import com.sylavo.tfam.address.country.AddressFormatter
import app.network.Logger
import kotlinx.android.synthetic.main.fragment_shooting.*
import java.util.Locale

@SuppressLint("SetJavaScriptEnabled")
class ShootingFragment : Fragment() {

    companion object {

        /**
         * Uses the same matching rules as in isHostAllowed: dotted entries match subdomains only.
         */
        private val allowedHosts = arrayListOf("studio-pages.example", ".studio-app.example")

        fun newInstance(): Fragment = ShootingFragment()
    }

    /**
     * Holds the last non-null autofill data. While it is null, fillAutofillForm does nothing.
     */
    private var shootingInfo: ShootingViewModel.AutoFillData? = null

    /**
     * Created on first access and scoped to this fragment through ViewModelProviders.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(ShootingViewModel::class.java) }

    override fun a(savedInstanceState: Bundle?) {
        super.a(savedInstanceState)

        // Loading shows the spinner, and both success and failure hide it again.
        viewModel.stateLiveData.observe(this, Observer {
            when (it) {
                ShootingViewModel.LoadState.Loading -> {
                    refreshLayout.isRefreshing = true
                }
                ShootingViewModel.LoadState.LoadSucceeded -> {
                    refreshLayout.isRefreshing = false
                }
                ShootingViewModel.LoadState.LoadFailed -> {
                    refreshLayout.isRefreshing = false
                }
            }
        })
        // A null location means no URL was obtained: the user sees a toast, the error is logged,
        // and the WebView keeps its current page.
        viewModel.locationLiveData.observe(this, Observer {
            if (it != null) {
                webView.loadUrl(it)
            } else {
                Toast.makeText(q(), R.string.load_failed, Toast.LENGTH_SHORT).show()
                Logger.logError("Failed get shooting url.", null)
            }
        })
        // Null values are ignored, so earlier data is kept rather than cleared.
        viewModel.autoFillLiveData.observe(this, Observer {
            if (it != null) {
                shootingInfo = it
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shooting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout
                .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        webView.reload()
                    }
                })
        refreshLayout.setColorSchemeResources(R.color.colorAccent)

        webView.setWebViewClient(object : WebViewClient() {
            // Both overloads go through handleUrl, and returning true keeps the WebView from
            // loading the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = handleUrl(url)

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return handleUrl(request?.url?.toString())
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Timber.d("onPageStarted(): url(%s)", url)
                refreshLayout.isRefreshing = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Timber.d("onPageFinished(): url(%s)", url)
                // Autofill runs each time a form page finishes, reloads included. If shootingInfo
                // is not set yet at that moment, the form stays empty until the next load.
                if (isFormUrl(url)) {
                    fillAutofillForm()
                }
                refreshLayout.isRefreshing = false
            }

            private fun handleUrl(url: String?): Boolean {
                return if (isExternalUrl(url)) {
                    openInBrowser(url)
                    true
                } else {
                    false
                }
            }
        })
        webView.settings.javaScriptEnabled = true

        // This runs after the WebView client is set up. Autofill values reach shootingInfo only
        // through the autoFillLiveData observer.
        viewModel.loadAutoFill()
    }

    // URLs whose host is not one of the allowed domains are handed to another app.
    private fun isExternalUrl(url: String?): Boolean {
        // A null URL, or a URI without a host, counts as external.
        if (url != null) {
            val uri = Uri.parse(url)
            val host = uri.host
            return allowedHosts.none {
                host != null && isHostAllowed(host, it)
            }
        }
        return true
    }

    private fun isHostAllowed(host: String, allowed: String): Boolean {
        // A leading dot means subdomains only, so "x.studio-app.example" passes and
        // "studio-app.example" does not.
        return if (allowed.startsWith(".")) {
            host.endsWith(allowed)
        } else {
            host == allowed || host.endsWith(".$allowed")
        }
    }

    private fun openInBrowser(url: String?) {
        try {
            // If no app can handle the intent, the error is logged and a toast is shown instead of
            // the exception propagating.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
            Logger.logError("Cannot load web page: (%s).".format(url), e)
            Toast.makeText(p(), R.string.web_view_url_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun isFormUrl(url: String?): Boolean {
        // Only HTTPS pages under this exact prefix count as forms, and a null URL yields false.
        return url?.startsWith("https://studio-pages.example/ja/studio/app/form/") ?: false
    }

    fun handleBackPressed(): Boolean {
        val canGoBack = webView.canGoBack()
        if (canGoBack) {
            webView.goBack()
        }
        // Returns false when there is no history left.
        return canGoBack
    }

    override fun c() {
        // Loading is stopped before the superclass call.
        webView.stopLoading()
        super.c()
    }

    override fun k() {
        // The WebView is destroyed before the superclass call and must not be used after this.
        webView.destroy()
        super.k()
    }

    // Runs a script that fills the form on the loaded page with the user's data.
    private fun fillAutofillForm() {
        // Nothing happens when shootingInfo is null. Null fields inside it are simply left out of
        // the script.
        shootingInfo?.let {
            val script = AutofillScripts.ScriptBuilder()
                    .setUserId(it.userId)
                    .setEmail(it.email)
                    .setPhoneNumber(it.address?.phoneNumber)
                    .setRegion(getRegionName(it.address?.countryCode, it.address?.locationId))
                    .setAddress1(it.address?.address1)
                    .buildScript()
            // Loading a javascript: URL runs the script in the current page instead of navigating
            // away.
            webView.loadUrl(script)
        }
    }

    private fun getRegionName(countryCode: String?, locationId: Int?): String? {
        // Returns null when either input is null, no formatter exists, the map lookup throws, or
        // no key matches.
        countryCode ?: return null
        locationId ?: return null
        val formatter = getCountryInfo(countryCode)
        if (formatter != null) {
            val compat = formatter.resourceId()
            try {
                val regionMap = Logger.loadLocationMap(p()?.resources, compat)
                // Keys are strings, so locationId is compared as text: locationId 13 matches the
                // key "13" but not "013".
                for (id in regionMap.keys) {
                    if (id == locationId.toString()) {
                        return regionMap[id]
                    }
                }
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
        return null
    }

    private fun getCountryInfo(countryCode: String): AddressFormatter? {
        return try {
            AddressFormatter.fromCountryCode(countryCode)
        } catch (e: Throwable) {
            Timber.e(e)
            Logger.logError("failed to get country compat", e)
            null
        }
    }

    /**
     * It has an empty companion and only groups ScriptBuilder.
     */
    class AutofillScripts {

        companion object

        /**
         * Each setter stores a value that may be null and returns the builder for chaining.
         * buildScript skips any value that is still null.
         */
        class ScriptBuilder {

            private var userId: String? = null
            private var email: String? = null
            private var phoneNumber: String? = null
            private var region: String? = null
            private var address1: String? = null

            fun setUserId(userId: String?): ScriptBuilder {
                this.userId = userId
                return this
            }

            fun setEmail(email: String?): ScriptBuilder {
                this.email = email
                return this
            }

            fun setPhoneNumber(phoneNumber: String?): ScriptBuilder {
                this.phoneNumber = phoneNumber
                return this
            }

            fun setRegion(region: String?): ScriptBuilder {
                this.region = region
                return this
            }

            fun setAddress1(address1: String?): ScriptBuilder {
                this.address1 = address1
                return this
            }

            /**
             * Snippets are appended in a fixed order: email, phone, region, address1, then user
             * id. Each snippet is guarded, so a missing page element is skipped. The trailing
             * "void 0" makes the whole URL evaluate to undefined, so the WebView keeps the page
             * instead of showing a result string. With only an email set, the result is
             * "javascript:", one famm-autofill-email snippet, then "void 0;".
             */
            fun buildScript(): String {
                val builder = StringBuilder()
                builder.append("javascript:")
                email?.let {
                    builder.append(buildFieldByIdScript("famm-autofill-email", it))
                }
                phoneNumber?.let {
                    builder.append(buildFieldByIdScript("famm-autofill-phonenumber", it))
                }
                region?.let {
                    builder.append(buildFieldByIdScript("famm-autofill-region", it))
                }
                address1?.let {
                    builder.append(buildFieldByIdScript("famm-autofill-address1", it))
                }
                userId?.let {
                    builder.append(buildFieldByNameScript("SQF_USER_ID", it))
                }
                builder.append("void 0;")
                return builder.toString()
            }

            private fun buildFieldByIdScript(fieldId: String, value: String): String {
                // Finds the marker element by id, climbs two parents to its container, and sets
                // the first input found there, because the marker itself is not the input.
                // Locale.US keeps the formatting independent of the device locale.
                return ("var element = document.getElementById('%s'); if (element != null) { var input = element.parentNode.parentNode.getElementsByTagName('input')[0]; if (input != null) { input.value = '%s'; }" +
                        "}").format(Locale.US, fieldId, escapeJs(value))
            }

            private fun buildFieldByNameScript(fieldName: String, value: String): String {
                // Sets only the first element with this name attribute, if there is one.
                return "var element = document.getElementsByName('%s')[0]; if (element != null) { element.value = '%s';}".format(Locale.US, fieldName, escapeJs(value))
            }

            // Escapes characters that would end a single-quoted JavaScript string.
            private fun escapeJs(value: String): String {
                // Backslashes are doubled first, so the backslashes added later for quotes and
                // line breaks are not doubled again. Example: O'Neil becomes O\'Neil.
                return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
            }
        }
    }
}
