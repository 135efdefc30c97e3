/*
 * Shows a web page in a WebView, chosen from a "url" extra or from the path of a VIEW intent, but
 * only after the view model has tried to load auto-fill form data. The fillData observer stores
 * that data and then calls handleIntent. handleIntent may load a page directly, send the link to
 * an external browser, or ask the view model for a URL that comes back through the url LiveData.
 * Links tapped inside the page go through handleUrl, which picks one of three routes: app-launch
 * URLs start another activity, hosts outside allowedUrls open externally, and all other links stay
 * in the WebView. File chooser requests open a photo picker, and its result is returned through
 * the stored filePathCallback.
 */
package com.sylavo.tfam.squarespace

import app.network.Logger
import app.ui.binding.WebRefreshBinding
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.network.IntentFactory
import app.network.CookieHelper
import app.screens.WebUrlProvider
import com.sylavo.tfam.OpenExternalBrowserActivity
import com.sylavo.tfam.R
import com.sylavo.tfam.upload.PhotoUploadActivity
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class SquareSpaceActivity : AppCompatActivity()
{

   /**
    * ValueCallback for File Chooser
    */
   private var filePathCallback: ValueCallback<Array<Uri>>? = null

   /**
    * UI components
    */
   private lateinit var binding: WebRefreshBinding

   /**
    * View model for getting data.
    */
   private val viewModel: SquareSpaceViewModel by lazy {
      ViewModelProvider(this).get(SquareSpaceViewModel::class.java)
   }

   /** Form data for auto filling **/
   private var formData: AutoFillWebView.FormData? = null

   /**
    * Empty when the launching intent has no "url" extra, and handleIntent treats empty as absent
    * and falls back to the intent's action and path.
    */
   private val initialUrl : String by lazy {
      intent.getStringExtra("url") ?: ""
   }

   private
   /**
    * Registered as a property initializer so the launcher exists before the activity reaches
    * STARTED, which the Activity Result API requires.
    */
   val photoLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult())
   {
      this.handlePhotoResult(it)
   }

   private
   /**
    * Each back press steps back through WebView history and only closes the screen once there is
    * no history left.
    */
   val backPressedCallback = object : OnBackPressedCallback(true)
   {
      override
      fun handleOnBackPressed()
      {
         if (binding.webView.canGoBack().not())
         {
            finish()
         }
         else
         {
            binding.webView.goBack()
         }
      }
   }

   private fun
   loadPage(
      url: String
   )
   {
      // Runs before loadUrl so any app cookies it sets are already in place when the request
      // begins.
      checkAppLink(url)
      binding.webView.loadUrl(url)
   }

   private fun
   handleIntent()
   {
      //
      // Initial URL should be set if there is any.
      //
      if (initialUrl.isNotEmpty())
      {
         loadPage(initialUrl)
         // The chrome client is installed only on this branch and the squarespace branch, so the
         // free_present and studio pages get no page-driven titles and no file chooser handling.
         setupChromeClient()
      }
      //
      // Otherwise getting it from the Intent.
      //
      else if (intent.action == Intent.ACTION_VIEW)
      {
         val path = intent.data?.path

         if (path == null)
         {
            showError()
         }
         else
         {
            when
            {
               // The first matching keyword wins. A path that contains none of the three keywords
               // loads nothing and shows no error.
               path.contains("free_present") ->
               {
                  title = getString(R.string.free_present_title)
                  loadPage(WebUrlProvider.getBaseUrl(this) + "/free_present")
               }

               path.contains("squarespace") ->
               {
                  val encodedUrl = path.replace("/squarespace/", "")
                  try
                  {
                     // A malformed percent sequence makes decode throw IllegalArgumentException,
                     // which shows the error dialog below.
                     val decodedUrl = URLDecoder.decode(encodedUrl, "UTF-8")
                     if (isExternalUrl(decodedUrl))
                     {
                        openInExternalBrowser(decodedUrl)
                        // The screen is closed after handing off, so no empty WebView stays behind
                        // the browser.
                        finish()
                     }
                     else
                     {
                        setupChromeClient()
                        loadPage(decodedUrl)
                     }
                  }
                  catch (e: UnsupportedEncodingException)
                  {
                     showError()
                     Logger.error(e)
                  }
                  catch (e: IllegalArgumentException)
                  {
                     showError()
                     Logger.error(e)
                  }
               }

               path.contains("studio") ->
               {
                  title = getString(R.string.studio_title)
                  // The URL arrives asynchronously through viewModel.url and is loaded by
                  // loadFromLiveData.
                  viewModel.createUrl()
               }
            }
         }
      }
      //
      // Otherwise close current Activity.
      //
      else
      {
         showError()
      }
   }

   private fun reloadPage()
   {
      binding.webView.reload()
   }

   private fun loadFromLiveData(
      url: String?
   )
   {
      // A null URL from the view model shows the error dialog, whose OK button closes the screen.
      url?.also {
         loadPage(url)
      } ?: run {
         showError()
      }
   }

   private fun openInExternalBrowser(url: String?)
   {
      try
      {
         // A null URL is passed on as an empty string.
         startActivity(OpenExternalBrowserActivity.createIntent(this, url ?: ""))
      }
      catch (e: ActivityNotFoundException)
      {
         Logger.error(e)
         Logger.error(String.format("Cannot load web page: (%s).", url), e)
         Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show()
      }
   }

   private fun
   checkAppLink(
      url: String
   )
   {
      // A URL without a parsable host sets nothing. The suffix check matches only subdomains such
      // as "a.vendor-app.example", not the bare "vendor-app.example".
      Uri
         .parse(url)
         .host?.apply {
            if (endsWith(".vendor-app.example"))
            {
               CookieHelper.setAppCookies(this@SquareSpaceActivity)
            }
         }
   }

   private fun setupChromeClient()
   {
      binding.webView.webChromeClient = object : WebChromeClient()
      {

         override fun
         onReceivedTitle(
            view: WebView,
            title: String
         )
         {
            super.onReceivedTitle(view, title)

            // A title that is empty, or that appears inside the current URL, is ignored, so the
            // previous title stays.
            if (TextUtils.isEmpty(title).not() && view.url?.contains(title) == false)
            {
               this@SquareSpaceActivity.title = title
            }
         }

         override fun
         onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?,
         ): Boolean
         {
            // Kept so handlePhotoResult can answer later. Returning true tells the WebView the app
            // will deliver the chosen files, and every branch of handlePhotoResult calls
            // onReceiveValue.
            this@SquareSpaceActivity.filePathCallback = filePathCallback
            photoLauncher.launch(PhotoUploadActivity.createIntent(this@SquareSpaceActivity))

            return true
         }
      }
   }

   /**
    * Returns false when the host of the URL is one of the allowed hosts or a subdomain of one.
    */
   private fun
   /**
    * Leading dots are stripped before comparing, so "vendor.example" and ".vendor.example" act the
    * same. Host "shop.vendor.example" ends with ".vendor.example" and gives false. Host
    * "myvendor.example" matches no entry and gives true. A null URL or host also gives true.
    */
   isExternalUrl(
      url: String?
   ): Boolean
   {
      if (url != null)
      {
         val host = Uri.parse(url).host

         allowedUrls.forEach {
            val domain = it.removePrefix(".")
            if (host != null &&
               (host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)))
            {
               return false
            }
         }
      }

      return true
   }

   private fun showError()
   {
      AlertDialog.Builder(this)
         .setMessage(R.string.error_occurred)
         .setPositiveButton(android.R.string.ok) { dialog: DialogInterface, which: Int ->
            finishOnError(dialog, which)
         }
         .show()
   }

   private fun finishOnError(dialog: DialogInterface, which: Int)
   {
      finish()
   }

   override fun
   onCreate(
      savedInstanceState: Bundle?
   )
   {
      super.onCreate(savedInstanceState)
      binding = WebRefreshBinding.inflate(layoutInflater).apply {
         setContentView(root)
      }
      // Cookies are set once at creation and cleared in onDestroy.
      CookieHelper.setAppCookies(this)
      supportActionBar?.setDisplayHomeAsUpEnabled(true)

      binding.refreshLayout.setOnRefreshListener {
         reloadPage()
      }

      binding.refreshLayout.setColorSchemeResources(R.color.errorColor)

      binding.webView.webViewClient = object : WebViewClient()
      {

         private fun
         handleUrl(
            url: String?
         ): Boolean
         {
            // Returning true stops the WebView from loading the URL itself. Returning false lets
            // it load in place.
            Logger.debug("shouldOverrideUrlLoading(): url($url)")

            if (url == null)
            {
               return false
            }

            if (Logger.isAppLaunchUrl(this@SquareSpaceActivity, url))
            {
               return try
               {
                  // The "<scheme>://launch" prefix is removed, so a URL of the form scheme +
                  // "://launch/abc" passes "/abc" to the intent factory.
                  startActivity(IntentFactory.createAppLaunchIntent(this@SquareSpaceActivity,
                     url.replace("${Logger.getAppScheme(this@SquareSpaceActivity)}://launch", ""),
                  ))
                  true
               }
               catch (e: ActivityNotFoundException)
               {
                  Logger.error(e)
                  showError()
                  // Still returns true so the WebView never tries to load the app-launch URL as a
                  // page.
                  true
               }
            }
            else if (isExternalUrl(url))
            {
               openInExternalBrowser(url)
            }
            else
            {
               checkAppLink(url)
               return false
            }

            return true
         }

         override fun
         onPageFinished(
            view: WebView?,
            url: String?
         )
         {
            super.onPageFinished(view, url)
            // Runs after every finished page, and formData is still null if the auto-fill load
            // failed.
            binding.webView.fillForm(formData)
            binding.refreshLayout.isRefreshing = false
         }

         override fun
         onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?
         )
         {
            super.onPageStarted(view, url, favicon)
            // The spinner shows while a page loads and is cleared in onPageFinished, which also
            // ends a pull-to-refresh.
            binding.refreshLayout.isRefreshing = true
         }

         override fun
         shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
         ): Boolean
         {
            return handleUrl(request?.url?.toString())
         }
      }

      binding.webView.settings.apply {
         javaScriptEnabled = true
         // Appended directly with no separator, so the marker is joined onto the last token of the
         // default agent string.
         userAgentString = "${userAgentString}com.example-vendor.app.android"
      }

      // handleIntent runs on every emission, whether or not form data arrived, so the page only
      // starts loading after loadFillData reports back.
      viewModel.fillData.observe(this) {
         if (it == null)
         {
            Logger.error("Failed to get auto fill data.", null)
         }
         else
         {
            formData = it
         }

         handleIntent()
      }

      viewModel.url.observe(this) {
         loadFromLiveData(it)
      }

      // Starts the chain that ends in handleIntent through the fillData observer above.
      viewModel.loadFillData()

      onBackPressedDispatcher.addCallback(this, backPressedCallback)
   }

   override fun
   onCreateOptionsMenu(
      menu: Menu?
   ): Boolean
   {
      return super.onCreateOptionsMenu(menu)
   }

   override fun onDestroy()
   {
      // Cookies are cleared and the WebView destroyed before super.onDestroy.
      CookieHelper.clearAllCookies()
      binding.webView.destroy()
      super.onDestroy()
   }

   override fun
   onOptionsItemSelected(
      item: MenuItem
   ): Boolean
   {
      when (item.itemId)
      {
         R.id.copy_url ->
         {
            //
            // Copy to clipboard
            //
            (getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager)
               ?.setPrimaryClip(ClipData.newPlainText("", initialUrl))

            // Copies initialUrl, not the page currently shown, so the copied text is empty when
            // the screen was opened from a VIEW intent.
            Toast.makeText(applicationContext, "The URL has been copied successfully!", Toast.LENGTH_LONG).show()
         }

         android.R.id.home     ->
         {
            finish()
         }
      }

      return super.onOptionsItemSelected(item)
   }

   override fun onPause()
   {
      // Stops any page load in progress whenever the screen is paused.
      binding.webView.stopLoading()
      super.onPause()
   }

   /**
    * Handle result from photo selection
    *
    * @param result Result from selected photo from user
    */
   private fun handlePhotoResult(result: ActivityResult?)
   {
      // A cancelled or empty result delivers null to the callback, which the WebView treats as no
      // file chosen.
      if (result != null && result.resultCode == RESULT_OK && result.data != null)
      {
         @Suppress("UNCHECKED_CAST")
         val selectedPhotos: ArrayList<Uri>? =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) result.data?.getSerializableExtra("photos", ArrayList::class.java)
            else
               @Suppress("DEPRECATION") result.data?.getSerializableExtra("photos") as? ArrayList<*>) as ArrayList<Uri>?

         if (selectedPhotos != null)
         {
            filePathCallback?.onReceiveValue(selectedPhotos.toTypedArray())
         }
         else
         {
            filePathCallback?.onReceiveValue(null)
         }
      }
      else
      {
         filePathCallback?.onReceiveValue(null)
      }
   }

   companion object Launcher
   {
      // Hosts that stay inside the WebView, matched exactly or as subdomains by isExternalUrl.
      private val allowedUrls = arrayListOf(
         "vendor-website.example",
         ".vendor-app.example", "vendor.example", ".vendor.example",
      )

      // Sets the "url" extra that initialUrl reads, which makes handleIntent load this URL before
      // it checks any VIEW intent.
      fun createIntent(context: Context, url: String): Intent
      {
         return Intent(context, SquareSpaceActivity::class.java).putExtra("url", url)
      }
   }
}
