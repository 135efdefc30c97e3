/*
 * Shows a pairing guide page in a WebView and chooses the back behaviour by whether the user has a
 * valid session. The URL is the provider's base URL plus a campaign path picked by the default
 * locale. Without a session, the action bar gets an up arrow and back navigates through
 * NavigationUtils. With a session, back just finishes the activity. The up arrow goes through the
 * back dispatcher, so both kinds of back share one callback.
 */
package com.sylavo.tfam.entrance.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import databinding.HowToPairingBinding
import navigation.NavigationUtils
import app.network.Logger
import app.screens.WebUrlProvider
import java.util.Locale

class EntranceHowToPairingActivity : AppCompatActivity() {
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, EntranceHowToPairingActivity::class.java)
        }
    }

    private lateinit var binding: HowToPairingBinding
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!Logger.hasValidSession(this@EntranceHowToPairingActivity)) {
                NavigationUtils.navigateBack(this@EntranceHowToPairingActivity)
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HowToPairingBinding.inflate(layoutInflater)

        setContentView(binding.root)

        if (!Logger.hasValidSession(this)) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        val url = buildString {
            append(WebUrlProvider.getUrl(this@EntranceHowToPairingActivity))
            // Only a default locale equal to Locale.JAPAN (ja_JP) gets the 644 path. Any other
            // locale gets 649, including plain "ja" with no country.
            append(if (Locale.getDefault() == Locale.JAPAN) "/marketing_campaign/644" else "/marketing_campaign/649")
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            // The page title becomes the activity title unless it is empty, the URL is null, or
            // the title is a substring of the current URL.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (title.isNotEmpty()) {
                    if (view.url?.contains(title) == false) {
                        this@EntranceHowToPairingActivity.title = title
                    }
                }
            }
        }

        binding.webView.loadUrl(url)

        onBackPressedDispatcher.addCallback(this@EntranceHowToPairingActivity, backCallback)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routes the up arrow through the dispatcher so it takes the same session-dependent
            // path as a hardware back press.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
