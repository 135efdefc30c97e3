/*
 * Shows one web page in a WebView with pull-to-refresh, loading the base URL plus "/free_present"
 * once the view exists. The WebViewClient keeps navigation inside the view only for hosts that
 * match allowedHosts. Any other link, or one with no host, goes to an outside app through an
 * ACTION_VIEW intent. Page start and finish events switch the refresh spinner on and off.
 * handleBackPressed lets a caller step back through WebView history, and it returns false once
 * there is none.
 */
package com.sylavo.tfam.home

import android.annotation.SuppressLint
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
import com.sylavo.tfam.BaseUrlProvider
import com.sylavo.tfam.R
import app.network.Logger
import kotlinx.android.synthetic.main.fragment_present.*

@SuppressLint("SetJavaScriptEnabled")
class PresentFragment : Fragment() {

    companion object {

        /**
         * An entry with a leading dot matches subdomains only; an entry without one matches the
         * host itself or any subdomain (see isHostAllowed).
         */
        private val allowedHosts = arrayListOf("studio-pages.example", ".studio-app.example")

        fun newInstance(): Fragment = PresentFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_present, container, false)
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
            // The String overload serves older API levels and the request overload serves newer
            // ones, and both go through handleUrl. Returning true stops the WebView from loading
            // the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = handleUrl(url)

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return handleUrl(request?.url?.toString())
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Page events drive the spinner, so it also shows for the first load and for link
                // clicks, not only for swipes.
                refreshLayout.isRefreshing = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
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

        // When p() yields null, no page is loaded at all.
        p()?.let {
            val baseUrl = BaseUrlProvider.getBaseUrl(it)
            webView.loadUrl(baseUrl + "/free_present")
        }
    }

    // URLs whose host is not one of the allowed domains are handed to another app.
    private fun isExternalUrl(url: String?): Boolean {
        // A null URL, or a URI with no host such as a mailto: link, counts as external.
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
        // With ".studio-app.example", host "a.studio-app.example" matches but the bare
        // "studio-app.example" does not. With "studio-pages.example", both "studio-pages.example"
        // and "m.studio-pages.example" match, while "xstudio-pages.example" fails because of the
        // added dot.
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

    fun handleBackPressed(): Boolean {
        val canGoBack = webView.canGoBack()
        if (canGoBack) {
            webView.goBack()
        }
        // Returns false when there is no history, so the caller can handle back itself.
        return canGoBack
    }

    override fun c() {
        webView.stopLoading()
        super.c()
    }

    override fun k() {
        // The WebView is destroyed before the superclass call and must not be used after this.
        webView.destroy()
        super.k()
    }
}
