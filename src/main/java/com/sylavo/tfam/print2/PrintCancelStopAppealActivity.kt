package com.sylavo.tfam.print2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.sylavo.tfam.R
import app.ui.binding.WebViewBinding
import app.screens.WebUrlProvider

class PrintCancelStopAppealActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context): Intent =
                Intent(context, PrintCancelStopAppealActivity::class.java)
    }

    private lateinit var binding: WebViewBinding

    /**
     * Built from the WebUrlProvider base URL plus a fixed path. It is assigned in onCreate before
     * onStart reads it; as a lateinit property, it would throw if read earlier.
     */
    private lateinit var cancelPageUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebViewBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        cancelPageUrl = WebUrlProvider.getBaseUrl(this) + "/marketing_campaign/945"

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        with(binding.refreshLayout) {
            setColorSchemeResources(R.color.green_active)

            // A pull reloads the current page, not necessarily cancelPageUrl; the spinner then
            // follows the page callbacks below.
            setOnRefreshListener {
                binding.webView.reload()
            }
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // onPageStarted turns the spinner on and onPageFinished turns it off, so the
                // spinner also shows for link navigation, not only for pulls.
                binding.refreshLayout.isRefreshing = false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                binding.refreshLayout.isRefreshing = true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // The whole URI is compared, so this address with an extra path or query does not
                // match and goes to the default handling.
                if (request?.url == Uri.parse("native://cancel_prints_subscription")) {
                    setResult(RESULT_OK)
                    finish()
                    return true
                }
                // The default returns false, which lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)

                // Titles that appear inside the page URL are skipped, which keeps a raw address
                // out of the toolbar; for example, a title equal to the URL is never shown.
                if (TextUtils.isEmpty(title) == false && view.url?.contains(title) == false) {
                    setTitle(title)
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Stops any load in progress; onStart begins a fresh load when the activity is shown
        // again.
        binding.webView.stopLoading()

        super.onPause()
    }

    override fun onStart() {
        super.onStart()

        // Loading here rather than in onCreate means that returning from another screen resets the
        // page to its start and drops its in-page history.
        binding.webView.loadUrl(cancelPageUrl)
    }

    private val backPressedCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back steps through the WebView history first and leaves the activity only
                    // when no history is left, without setting a result.
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                    } else {
                        finish()
                    }
                }
            }
}
