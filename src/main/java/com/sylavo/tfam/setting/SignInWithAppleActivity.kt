/*
 * Runs Apple's web sign-in inside a WebView and turns the outcome into an activity result.
 * onCreate sets up the swipe-to-refresh spinner and installs a WebViewClient that catches
 * navigation to the redirect address, passing it with the companion's state value to the view
 * model. It then observes the view model's LoginState LiveData and, once a final state arrives,
 * sets a result code and finishes. A Success state is not final: it sends the id token on through
 * loginWithAppleToken, and the activity stays open for the next state.
 */
package com.sylavo.tfam.setting

import app.network.Logger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import app.ui.binding.SwipeWebBinding
import java.util.UUID
import com.sylavo.tfam.setting.SignInWithAppleViewModel as AppleSignInViewModel

class SignInWithAppleActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context): Intent = Intent(context, SignInWithAppleActivity::class.java)
        /**
         * The state is generated once, when the companion is first used, and stays the same for
         * every instance of this activity in the process. This keeps the value sent in the
         * authorize URL equal to the one later passed to handleRedirect.
         */
        val state get() = redirectState
        private val redirectState = UUID.randomUUID().toString()
        /**
         * With response_mode set to fragment, Apple returns the code, id token and state in the
         * redirect URL's fragment rather than its query string. The URL is built once and reused
         * for every load.
         */
        private val authorizeUrl =
            Uri.parse("https://appleid.apple.com/auth/authorize").buildUpon().run {
                appendQueryParameter("response_type", "code id_token")
                appendQueryParameter("client_id", "YOUR_APPLE_SERVICES_ID")
                appendQueryParameter("redirect_uri", "https://auth.example/index.html")
                appendQueryParameter("state", redirectState)
                appendQueryParameter("response_mode", "fragment")
                build().toString()
            }
    }

    private val viewModel by lazy { ViewModelProvider(this).get(AppleSignInViewModel::class.java) }
    private lateinit var binding: SwipeWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SwipeWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.apply { setDisplayHomeAsUpEnabled(true) }
        binding.swipeRefresh.setOnRefreshListener { binding.webView.reload() }
        binding.swipeRefresh.setColorSchemeResources(R.color.purple_200)

        binding.webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        binding.webView.webViewClient = object : WebViewClient() {
            // Keeps Apple's pages in the web view and hands the redirect back to the view model.
            fun handleUrl(webView: WebView?, uri: Uri?): Boolean {
                if (uri == null) return false
                when {
                    // Matching is a substring test on the whole URL string, checked in this order.
                    // Apple pages are loaded explicitly and true is returned, so the WebView does
                    // not start a second navigation of its own.
                    uri.toString().contains("appleid.apple.com") -> webView?.loadUrl(uri.toString())
                    // The redirect page itself is never loaded: returning true stops that
                    // navigation, and the view model reads the result from the URI.
                    uri.toString().contains("https://auth.example/index.html") -> {
                        viewModel.handleRedirect(state, uri)
                    }
                    else -> return false
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The spinner shows for every page load, including reloads from the swipe gesture,
                // and onPageFinished clears it.
                binding.swipeRefresh.isRefreshing = true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return handleUrl(view, request?.url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.swipeRefresh.isRefreshing = false
            }
        }
        viewModel.getState().observe(this) {
            when (it) {
                is AppleSignInViewModel.LoginState.Failure -> {
                    Logger.error("Received error from Apple Sign In %s", it.error.message)
                    // Failure finishes with a custom result code that differs from RESULT_OK and
                    // RESULT_CANCELED, so the caller can tell an error from a cancel.
                    setResult(101003)
                    finish()
                }
                is AppleSignInViewModel.LoginState.Idle -> {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                is AppleSignInViewModel.LoginState.LoggedIn -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is AppleSignInViewModel.LoginState.Success -> {
                    // The activity stays open while the token is exchanged, and a later state is
                    // what finishes it.
                    viewModel.loginWithAppleToken(this, it.idToken)
                }
                else -> {}
            }
        }
        binding.webView.loadUrl(authorizeUrl)
    }

    override fun onBackPressed() {
        // With no other back handlers, super finishes the activity first, and only then is the
        // view model told to cancel.
        super.onBackPressed()
        viewModel.cancelLogin()
    }

    override fun onPause() {
        // Stops any in-progress load so the page does not keep loading while the activity is
        // paused.
        binding.webView.stopLoading()
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow counts as a cancel, and super is still called afterwards.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity so its resources are released with it.
        binding.webView.destroy()
        super.onDestroy()
    }
}
