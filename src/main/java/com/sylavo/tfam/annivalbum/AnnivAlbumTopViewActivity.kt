/*
 * Shows the campaign web page and watches the view model's photo count state. While loading it
 * shows the progress indicator. On success it reveals the button, and a tap opens kid selection
 * with the loaded count. On error it hides the progress and only logs.
 */
package com.sylavo.tfam.annivalbum

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.ui.binding.WebViewPageBinding
import app.network.Logger
import app.screens.WebUrlProvider

class AnnivAlbumTopViewActivity : AppCompatActivity() {

    private val viewModel by viewModels<AnnivAlbumTopViewModel>()
    private lateinit var binding: WebViewPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebViewPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The web page path is added to the base URL for this context.
        binding.webView.loadUrl(WebUrlProvider.getBaseUrl(this) + "/marketing_campaign/950")

        // Observation follows the activity lifecycle, so updates stop once the activity is
        // destroyed.
        viewModel.photoCountState.observe(this, Observer(::updateUi))
        // Starts the load whose states arrive at updateUi.
        viewModel.getAnnivAlbumPhotoCount()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow closes this screen rather than going to a parent.
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun updateUi(uiModel: AnnivAlbumTopViewModel.UiState) {
        showUiModel(uiModel)
    }

    private fun showUiModel(uiModel: AnnivAlbumTopViewModel.UiState) {
        when (uiModel) {
            is AnnivAlbumTopViewModel.UiState.Loading -> binding.loadingProgress.show()
            is AnnivAlbumTopViewModel.UiState.Success -> {
                binding.loadingProgress.hide()
                binding.retryButton.visibility = View.VISIBLE
                binding.retryButton.setOnClickListener {
                    // The lambda captures this Success state, so each new Success replaces the
                    // listener and its count.
                    startActivity(AnnivAlbumSelectKidActivity.createIntent(this, uiModel.annivAlbumPhotoCount))
                }
            }
            is AnnivAlbumTopViewModel.UiState.Error -> {
                binding.loadingProgress.hide()
                // The button's visibility is not changed here.
                Logger.error("Failed to getAnnivAlbumTopContents(). Because of Unknown", uiModel.throwable)
            }
        }
    }
}
