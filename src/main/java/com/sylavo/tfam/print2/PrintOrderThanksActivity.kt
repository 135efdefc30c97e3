/*
 * Shows the thank-you screen after a calendar print order: two preview images, a message
 * containing today's day of the month, a button that opens an info web page and a back button. The
 * activity subscribes to the view model's load state and image resources, then asks it to load the
 * images. A progress dialog is shown while the load state is Loading and dismissed on success or
 * failure. Both back paths go through the back-press dispatcher.
 */
package com.sylavo.tfam.print2

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.calendar.ui.LoadingDialog
import app.ui.binding.PrintOrderThanksBinding
import dates.DateParser
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity

class PrintOrderThanksActivity : AppCompatActivity() {

    private lateinit var binding: PrintOrderThanksBinding
    private val viewModel by lazy {
        ViewModelProvider(this).get(PrintOrderThanksViewModel::class.java)
    }
    private val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * A null state returns before the when, so the dialog is left as it is.
     */
    private fun onLoadingStateChanged(state: PrintOrderThanksViewModel.LoadState?) {
        when (state ?: return) {
            PrintOrderThanksViewModel.LoadState.Loading -> loadingDialog.show()
            PrintOrderThanksViewModel.LoadState.LoadSucceeded,
            PrintOrderThanksViewModel.LoadState.LoadFailed -> loadingDialog.dismiss()
            else -> {}
        }
    }

    private fun openWebView(view: View) {
        startActivity(WebViewActivity.createAboutCalendarIntent(this))
    }

    private fun onBackClicked(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The observers are registered before loadImageResources() so that the image ids and the load
     * state it produces reach this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrintOrderThanksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // The arrow icon is tinted orange with SRC_IN, which keeps the icon's shape and
            // replaces its colours. If the drawable is missing, null is passed on and the default
            // indicator is kept.
            val backDrawable = ContextCompat.getDrawable(this@PrintOrderThanksActivity, R.drawable.ic_arrow_left)?.also {
                val iconTint = ContextCompat.getColor(this@PrintOrderThanksActivity, R.color.navigation_icons_orange)
                it.setTint(iconTint)
                it.setTintMode(PorterDuff.Mode.SRC_IN)
            }
            setHomeAsUpIndicator(backDrawable)
            elevation = 0f // No Drop Shadow
        }
        viewModel.loadState.observe(this) { onLoadingStateChanged(it) }
        // Each value is split into a front id and a back id for the two image views. A null value
        // leaves the images unchanged.
        viewModel.imageResources.observe(this) { ids ->
            ids?.let { (frontId, backId) ->
                binding.frontImage.setImageResource(frontId)
                binding.backImage.setImageResource(backId)
            }
        }
        // "d" formats only the day of the month, so on the 7th the text gets "7". The !! throws if
        // the current time cannot be turned into a LocalDateTime.
        binding.thanksText.text = getString(
                R.string.company_thanks_calendar_ordered,
                viewModel.formatDateTime(DateParser.toLocalDateTime(DateParser.getInstance().now())!!, "d")
            )
        viewModel.loadImageResources()
        binding.webViewButton.setOnClickListener { openWebView(it) }
        binding.backButton.setOnClickListener { onBackClicked(it) }
    }

    /**
     * Dismissing here stops the dialog from outliving its window when the activity is destroyed
     * while loading.
     */
    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Home goes through the dispatcher, so it behaves exactly like the system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed(); return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun createIntent(context: Context): Intent =
            // returns the intent to launch this activity
            Intent(context, PrintOrderThanksActivity::class.java)
    }
}
