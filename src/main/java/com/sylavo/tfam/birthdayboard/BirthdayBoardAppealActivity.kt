/*
 * Shows a web page from AppealUrls in a WebView with pull-to-refresh, an up button and back
 * navigation through the page history. onCreate must run first, because it inflates the binding
 * that the back callback, the listeners and the lifecycle methods all read. Page start and finish
 * events drive the refresh spinner, so a swipe only calls reload and the WebViewClient clears the
 * spinner when loading ends. The reload button opens BirthdayBoardTopActivity instead of reloading
 * the page.
 */
package com.sylavo.tfam.birthdayboard

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.network.AppealUrls
import app.ui.binding.SwipeWebPageBinding
import com.sylavo.tfam.R

class BirthdayBoardAppealActivity : AppCompatActivity() {

    private lateinit var binding: SwipeWebPageBinding
    /**
     * Back steps through the WebView history first and closes the activity only when there is no
     * earlier page.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if(binding.webView.canGoBack()){
                binding.webView.goBack()
            }else{
                finish()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SwipeWebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.swipeRefresh.setOnRefreshListener(this::reloadPage)
        binding.swipeRefresh.setColorSchemeResources(R.color.past_calendar_refresh)
        binding.reloadButton.setOnClickListener(::openTopActivity)
        binding.webView.loadUrl(AppealUrls.appealUrl())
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
        // The extra text is appended to the existing user agent string rather than replacing it.
        binding.webView.settings.apply {
            javaScriptEnabled = true
            userAgentString += "com.example.photoapp.android"
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources are released while the
        // activity still exists.
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        binding.webView.stopLoading()
        super.onPause()
    }
    private fun reloadPage(){
        binding.webView.reload()
    }
    private fun openTopActivity(view: View) = startActivity(BirthdayBoardTopActivity.createIntent(this))

    companion object
}
