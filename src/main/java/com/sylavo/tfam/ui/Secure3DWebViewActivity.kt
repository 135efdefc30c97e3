/*
 * Shows a web page in a WebView, taking its address and an origin label from the launching intent,
 * and reloads it on pull-to-refresh. createIntent packs both strings as extras, and the lazy
 * properties read them on first use inside onCreate, throwing when either is missing. The
 * WebViewClient keeps the refresh spinner showing from page start to page finish. The chrome
 * client copies page titles into the activity title unless the title is part of the current URL.
 * onRefresh reloads whatever page is showing.
 */
package com.sylavo.tfam.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.SwipeWebViewBinding
import com.sylavo.tfam.R
import app.network.Logger

class Secure3DWebViewActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Both extras are required: an intent built elsewhere without them makes onCreate throw.
         */
        fun createIntent(context: Context, isFrom: String, url: String): Intent {
            return Intent(context, Secure3DWebViewActivity::class.java)
                .putExtra(EXTRA_IS_FROM, isFrom)
                .putExtra(EXTRA_URL, url)
        }

        private const val EXTRA_URL = "EXTRA_URL"
        private const val EXTRA_IS_FROM = "EXTRA_IS_FROM"
    }

    private val url: String by lazy {
        // First read at webView.loadUrl in onCreate, so a missing extra throws
        // NullPointerException there instead of loading anything.
        intent.getStringExtra(EXTRA_URL) ?: throw NullPointerException("Secure3D url is null")
    }

    private val isFrom: String by lazy {
        // First read by the log call in onCreate, so a missing origin fails just after the layout
        // is set.
        intent.getStringExtra(EXTRA_IS_FROM)
            ?: throw NullPointerException("Secure3D isFrom is null")
    }


    /**
     * Assigned at the start of onCreate; onRefresh depends on that having happened.
     */
    private lateinit var binding: SwipeWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SwipeWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Logger.log("### isFrom:[$isFrom] ###")
        with(binding) {
            swipeRefresh.run {
                setColorSchemeResources(R.color.colorPrimary)
                setOnRefreshListener(this@Secure3DWebViewActivity)
            }

            webView.settings.javaScriptEnabled = true

            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    swipeRefresh.isRefreshing = false
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Any load turns the spinner on, including reloads and links followed inside
                    // the page, and onPageFinished turns it off.
                    swipeRefresh.isRefreshing = true
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // The default result leaves navigation inside this WebView.
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }

            webView.webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    // Only show titles that are not part of the page URL
                    if (!TextUtils.isEmpty(title) && view.url?.contains(title) == false) {
                        setTitle(title)
                    }

                }
            }

            webView.loadUrl(url)
        }
    }

    override fun onRefresh() {
        // The reload fires onPageStarted and onPageFinished again, so the spinner started by the
        // swipe clears when loading ends.
        binding.webView.reload()
    }
}
