/*
 * Shows a web page built from the app's base URL plus a fixed path, with JavaScript enabled. Its
 * single button sends the user to `HomeActivity` on the album page and closes this screen.
 */
package com.sylavo.tfam.studiodata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import androidx.appcompat.app.AppCompatActivity
import app.screens.PrintMenuItem
import app.screens.WebUrlProvider
import app.ui.binding.WebPageBinding
import com.sylavo.tfam.HomeActivity

class StudioDataCompleteActivity : AppCompatActivity() {
    private lateinit var binding: WebPageBinding

    // region=================================
    // Activity Lifecycle
    // endregion=============================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url = WebUrlProvider.baseUrl(this) + "/marketing_campaign/477"
        // A `WebChromeClient` is set so the page gets browser UI callbacks, which a bare `WebView`
        // does not handle.
        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.loadUrl(url)
        binding.button.setOnClickListener { goToHome() }
    }
    // endregion=============================

    // region=================================
    // Operations
    // endregion=============================
    private fun goToHome() {
        // The album item's rank is the page index that `HomeActivity` opens on.
        val initialPage = PrintMenuItem.ALBUM.rank()
        val intent = HomeActivity.newInitialPageIntent(this, initialPage)
        startActivity(intent)
        // Finished so that going back from the home screen does not return to this page.
        finish()
    }
    // endregion=============================

    companion object Launcher {
        fun createIntent(context: Context): Intent = Intent(context, StudioDataCompleteActivity::class.java)
    }
}
