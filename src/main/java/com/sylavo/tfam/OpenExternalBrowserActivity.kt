/*
 * Opens a web URL handed over by an Intent, either the full Intent data when the action is
 * "explicit" or the deep-link path with "/external_browser/" removed. The URL is percent-decoded
 * and may get a tracker token appended before launch. For some URLs, onCreate asks the view model
 * for that token and waits for it; otherwise it opens the URL at once. Browser choice falls from a
 * listed Chrome package, to any browser offering a Custom Tabs service, to a plain ACTION_VIEW.
 * The activity finishes after each launch attempt, whether it succeeds or fails.
 */
package com.sylavo.tfam

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.screens.OpenExternalBrowserViewModel
import app.network.Logger
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Opens the URL carried by the incoming Intent in a Custom Tab, or in a plain browser
 * when no browser with Custom Tabs support is installed.
 **/
class OpenExternalBrowserActivity : AppCompatActivity() {

    companion object {

        /**
         * Order matters: findChromePackage returns the first entry here that is installed with
         * Custom Tabs support, so earlier entries win when several are present.
         */
        private val chromePackages = listOf(
            "com.android.chrome",
            "com.chrome.beta",
            "com.chrome.dev",
            "com.chrome.canary",
            "com.google.android.apps.chrome"
        )

        @JvmStatic
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, OpenExternalBrowserActivity::class.java).apply {
                // openExternalUrl checks this action to read the data as a complete URL instead of
                // a deep-link path.
                action = "explicit"
                data = Uri.parse(url)
            }
        }
    }

    val viewModel: OpenExternalBrowserViewModel by lazy {
        ViewModelProvider(this)
            .get(OpenExternalBrowserViewModel::class.java)
    }

    private fun buildUri(url: String, token: String?): Uri {
        // With token "abc", the query parameter tt=abc is added after any existing query
        // parameters; the builder encodes the value.
        return if (token != null) {
            Uri.parse(url).buildUpon()
                .appendQueryParameter("tt", token)
                .build()
        } else {
            Uri.parse(url)
        }
    }

    // First known Chrome package that is installed with Custom Tabs support
    private fun findChromePackage(): String? {
        val browsers = queryBrowsers()
        for (chromePackage in chromePackages) {
            // Only browsers returned by queryBrowsers are matched, so a Chrome package without a
            // Custom Tabs service is skipped.
            val browser = browsers.find { it.activityInfo.packageName == chromePackage }

            if (browser != null) return chromePackage
        }
        return null
    }

    // Browsers that also provide a Custom Tabs service
    private fun queryBrowsers(): List<ResolveInfo> {
        // A bare http URI resolves to every activity that handles web links, giving the list of
        // installed browsers.
        val activityIntent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("http", "", null))

        val resolvedBrowsers = packageManager.queryIntentActivities(activityIntent, 0)
        val customTabBrowsers = mutableListOf<ResolveInfo>()

        resolvedBrowsers.forEach { resolvedBrowser ->
            var serviceIntent = Intent().apply {
                action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
                setPackage(resolvedBrowser.activityInfo.packageName)
            }
            // A null result means the package exposes no Custom Tabs service, so it is left out.
            var resolved = packageManager.resolveService(serviceIntent, 0)
            if (resolved != null) customTabBrowsers.add(resolvedBrowser)
        }

        return customTabBrowsers
    }

    private fun launchCustomTab(url: String, token: String?) {
        val customTabBrowsers = queryBrowsers()
        val chromePackage = findChromePackage()
        val builder = CustomTabsIntent.Builder()
            .setShowTitle(true)
            .setToolbarColor(ContextCompat.getColor(this, R.color.tfam_paleGrey))
            .setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.tfam_greyishBrown))

        val customTabsIntent = builder.build()

        // A pinned Chrome package comes first. With no Custom Tabs browser at all, a plain view
        // intent is used and this method returns early. Otherwise the first Custom Tabs browser
        // found is pinned.
        if (chromePackage != null) {
            customTabsIntent.intent.setPackage(chromePackage)
        } else if (customTabBrowsers.isEmpty()) {
            launchView(buildUri(url, token))
            return
        } else {
            customTabsIntent.intent.setPackage(customTabBrowsers[0].activityInfo.packageName)
        }

        try {
            customTabsIntent.launchUrl(this, buildUri(url, token))
        } catch (e: ActivityNotFoundException) {
            showError()
            Logger.log(e.toString())
        }
    }

    private fun launchView(uri: Uri) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }  catch (e: ActivityNotFoundException) {
            showError()
            Logger.log(e.toString())
        } finally {
            // Runs after success or failure, so this activity never stays open behind the browser.
            finish()
        }
    }

    private fun openExternalUrl(token: String? = null) {
        // Explicit intents carry the whole URL as data; deep links carry it in the path
        val url = if (intent.action == "explicit") {
            intent.data?.toString()
        } else {
            intent.data?.path?.replace("/external_browser/", "")
        }

        try {
            // Malformed escapes such as "%zz" throw IllegalArgumentException, handled below with a
            // toast.
            val decodedUrl = URLDecoder.decode(url, "UTF-8")
            launchCustomTab(decodedUrl, token)
        } catch (e: UnsupportedEncodingException) {
            showError()
            Logger.logException(e)
            Logger.logError("Failed to encode url", e)
        } catch (e: IllegalArgumentException) {
            showError()
            Logger.logException(e)
        } catch (e: ActivityNotFoundException) {
            showError()
            Logger.logException(e)
            Logger.logError("Failed because activity not found", e)
        } finally {
            finish()
        }
    }

    private fun showError() {
        Toast.makeText(this, R.string.external_browser_toast_error, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.dataString

        // When the view model reports true, opening is deferred until the tracker token arrives
        // through the observer below.
        if (viewModel.isExternalBrowserUrl(url)) {
            viewModel.fetchTrackerToken()
        } else {
            openExternalUrl()
        }

        // If the emitted value is null, openExternalUrl gets a null token and the URL opens
        // without the tt parameter.
        viewModel.trackerToken.observe(this) { token -> openExternalUrl(token?.trackerToken) }
    }

}
