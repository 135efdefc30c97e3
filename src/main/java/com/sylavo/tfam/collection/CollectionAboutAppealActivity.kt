/*
 * Shows a web page in a full-screen WebView with pull-to-refresh, a close icon in the action bar
 * and a button that closes the screen. When the screen is created, it records the appeal through
 * FirstCollectionAppealPreferences, the same object CollectionActivity checks before launching
 * this screen. The page address is the base URL from WebUrlProvider plus a path chosen by device
 * language, and it is loaded in onStart. The WebViewClient keeps the refresh spinner in step with
 * page loads, and back presses walk the WebView history before the screen closes.
 */
package com.sylavo.tfam.collection

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.ui.binding.ConstraintWebButtonBinding
import com.sylavo.tfam.R
import app.network.AppPreferences.FirstCollectionAppealPreferences
import app.screens.WebUrlProvider
import java.util.Locale

class CollectionAboutAppealActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context) =
            Intent(context, CollectionAboutAppealActivity::class.java)
    }
    private lateinit var binding: ConstraintWebButtonBinding

    /**
     * Enabled from the start, it steps back through the WebView history and finishes the screen
     * only when there is no earlier page.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when {
                binding.webView.canGoBack() -> binding.webView.goBack()
                else -> finish()
            }
        }
    }

    /**
     * This is read on every access: a device language of "ja" gives the first path, and any other
     * language gives the second.
     */
    private val pageUrl: String
        get() = when (Locale.getDefault().language) {
            "ja" -> "/marketing_campaign/771"
            else -> "/marketing_campaign/772"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConstraintWebButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This runs on creation, before any page has loaded, so the appeal counts as recorded even
        // if the page never appears.
        FirstCollectionAppealPreferences.markFirstCollectionAppeal(this)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(
                ContextCompat.getDrawable(this@CollectionAboutAppealActivity, R.drawable.ic_close)?.apply {
                    setTint(ContextCompat.getColor(this@CollectionAboutAppealActivity, R.color.red))
                    setTintMode(PorterDuff.Mode.SRC_IN)
                }
            )
        }

        binding.swipeRefresh.setOnRefreshListener { binding.webView.reload() }
        binding.swipeRefresh.setColorSchemeResources(R.color.accent)
        binding.button.setOnClickListener { finish() }

        // Page start and finish drive the spinner, so it shows both for the load from onStart and
        // for a reload started by swipe-to-refresh.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.swipeRefresh.isRefreshing = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.swipeRefresh.isRefreshing = false
            }
        }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so returning to the screen loads the page again from scratch,
        // including after onPause stopped an earlier load.
        binding.webView.loadUrl(WebUrlProvider.getBaseUrl(this) + pageUrl)
    }

    override fun onPause() {
        binding.webView.stopLoading()
        super.onPause()
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
