/*
 * Shows a scrollable image screen whose image comes from the view model, with a loading dialog
 * while it loads and a button that moves on to the main screen. onCreate inflates the layout and
 * subscribes to the view model's state and image LiveData before it asks for the image. The state
 * stream only shows or hides the loading dialog, and the image stream fills the icon view. Back
 * presses are swallowed by a BackPressCallback registered on the dispatcher.
 */
package com.sylavo.tfam.entrance.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ScrollImageButtonBinding
import kotlinx.coroutines.launch
import navigation.NavigationUtils
import app.calendar.ui.LoadingDialog
import app.entrance.viewmodel.CalendarDescriptionViewModel

class EntranceCalendarDescriptionActivity : AppCompatActivity() {
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, EntranceCalendarDescriptionActivity::class.java)
        }
    }

    private val viewModel: CalendarDescriptionViewModel by lazy {
        ViewModelProvider(this)[CalendarDescriptionViewModel::class.java]
    }
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    private val backCallback = BackPressCallback()
    private lateinit var binding: ScrollImageButtonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScrollImageButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The Loading state shows the dialog, and both end states dismiss it.
        viewModel.stateLiveData.observe(this) {
            handleLoadState(it)
        }
        // A null resource ID leaves whatever image is already shown.
        viewModel.imageResourceLiveData.observe(this) { resourceId ->
            resourceId?.let {
                binding.icon.setImageResource(it)
            }
        }
        binding.button.setOnClickListener(::onConfirmClick)

        viewModel.loadImageResource()

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this@EntranceCalendarDescriptionActivity, backCallback)
    }

    /**
     * Dismissed before super.onDestroy so the dialog doesn't outlive the activity's window.
     */
    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * A null state is ignored, and any state other than the three named ones leaves the dialog as
     * it is.
     */
    private fun handleLoadState(state: CalendarDescriptionViewModel.CalendarDescriptionState?) {
        if (state == null) {
            return
        }
        when (state) {
            CalendarDescriptionViewModel.CalendarDescriptionState.Loading -> {
                loadingDialog.show()
            }

            CalendarDescriptionViewModel.CalendarDescriptionState.LoadSucceeded,
            CalendarDescriptionViewModel.CalendarDescriptionState.LoadFailed -> {
                loadingDialog.dismiss()
            }

            else -> {}
        }
    }

    private fun onConfirmClick(view: View) {
        // Runs in lifecycleScope, so navigation is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            NavigationUtils.navigateToMain(this@EntranceCalendarDescriptionActivity)
        }
    }
}
