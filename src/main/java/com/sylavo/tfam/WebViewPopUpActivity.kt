/*
 * Shows one http(s) page from the "url" extra, sized to the screen width. Any navigation to the
 * app scheme's "://launch" prefix fires an ACTION_VIEW intent for that URL and closes the screen.
 * finish() is overridden to do nothing, so the screen closes only through onBackPressed, which
 * calls the superclass finish directly.
 */
package com.sylavo.tfam

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import app.extensions.setInsetPadding
import app.network.Logger
import app.ui.binding.WebViewBinding3

class WebViewPopUpActivity : AppCompatActivity() {
    private lateinit var binding: WebViewBinding3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding3.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setInsetPadding()

        val settings = binding.webView.settings
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true

        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith(Logger.getAppScheme(this@WebViewPopUpActivity) + "://launch")) {
                    startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                    onBackPressed()
                    return true
                }
                return false
            }
        }

        val url = intent.getStringExtra("url")
        // A URL that is empty, null or does not start with "http" closes the screen without
        // loading anything.
        if (!TextUtils.isEmpty(url) &&
            url != null &&
            url.startsWith("http")
        ) {
            binding.webView.loadUrl(url)
        } else {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        super.finish()
    }

    override fun finish() {
    }

    companion object
}
