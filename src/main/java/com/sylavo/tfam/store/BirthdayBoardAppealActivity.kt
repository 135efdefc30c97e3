/*
 * Shows the page from AppUrls.birthdayBoardAppealUrl() in a WebView with pull-to-refresh, plus a
 * button that opens BirthdayBoardTopActivity. The refresh spinner follows page loading through the
 * WebViewClient: it turns on when a page starts and off when it finishes, and a swipe reloads the
 * current page. Back navigation walks the WebView history before leaving the activity. The WebView
 * stops loading on pause and is destroyed before the activity's own teardown.
 */
package com.sylavo.tfam.store

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sylavo.tfam.R
import com.sylavo.tfam.birthdayboard.BirthdayBoardTopActivity
import com.sylavo.tfam.util.AppUrls
import kotlinx.android.synthetic.main.activity_birthday_board_appeal.*

class BirthdayBoardAppealActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_birthday_board_appeal)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                webView.reload()
            }
        })
        refreshLayout.setColorSchemeResources(R.color.theme_linktext)

        next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(BirthdayBoardTopActivity.createIntent(this@BirthdayBoardAppealActivity))
            }
        })

        // The URL is requested before the WebViewClient below is attached, and the spinner state
        // comes only from that client's start and finish callbacks.
        webView.loadUrl(AppUrls.birthdayBoardAppealUrl())

        with(webView) {
            setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    refreshLayout.setRefreshing(false)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    refreshLayout.setRefreshing(true)
                }
            })
        }

        with(webView.getSettings()) {
            javaScriptEnabled = true
            // Appends a fixed app identifier directly to the default user agent string, with no
            // space between them.
            userAgentString = userAgentString + "com.timers-inc.tfam.android"
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.getItemId()
        // The Up button closes the screen, but the event still goes on to super, and super's
        // result is returned.
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        webView.stopLoading()
        super.onPause()
    }
}
