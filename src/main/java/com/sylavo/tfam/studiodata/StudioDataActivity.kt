/*
 * Lets the user type a code, asks `StudioDataViewModel` to load studio data for it, and opens the
 * detail screen once an event user arrives. The action button calls `search`, which hands
 * non-empty input to `getStudioData`. The view model then reports back through two LiveData
 * streams: `loadState` drives the loading dialog and the error dialog, and `eventUser` starts
 * `StudioDataDetailActivity`. Both the view model and the loading dialog are created lazily and
 * shared by the observers and `onDestroy`. `binding` must be inflated in `onCreate` before
 * `search` reads the text field.
 */
package com.sylavo.tfam.studiodata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.calendar.ui.LoadingDialog
import app.ui.binding.FormFooterBinding
import com.sylavo.tfam.R

class StudioDataActivity : AppCompatActivity() {
    /**
     * Obtained through `ViewModelProvider` scoped to this activity, so the same instance and its
     * LiveData values outlive configuration changes.
     */
    val viewModel by lazy { ViewModelProvider(this)[StudioDataViewModel::class.java] }
    val progressDialog by lazy { LoadingDialog(this) }
    private lateinit var binding: FormFooterBinding

    // region=================================
    // Activity Lifecycle
    // endregion=============================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FormFooterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Tapping the action button is the only trigger for a load.
        binding.actionButton.setOnClickListener { search() }

        // Observers are registered with the activity as lifecycle owner, so they receive values
        // only while it is started and are dropped on destroy.
        observeViewModel(viewModel)
    }

    override fun onDestroy() {
        // Dismissed before `super.onDestroy` so the dialog's window does not outlive the activity.
        progressDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Toolbar up goes through the back dispatcher, so it behaves the same as the
                // system back action.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    // endregion=============================

    // region=================================
    // Init ViewModel
    // endregion=============================
    private fun observeViewModel(viewModel: StudioDataViewModel) {
        viewModel.loadState.observe(this) { state ->
            if (state == null) return@observe
            // `Loading` shows the dialog, `LoadFailed` hides it and shows the error, and
            // `LoadSucceeded` only hides it; the detail screen is opened by the `eventUser`
            // observer, not here. Any other state is ignored.
            when (state) {
                StudioDataViewModel.LoadState.Loading -> progressDialog.show()
                StudioDataViewModel.LoadState.LoadFailed -> {
                    progressDialog.hide()
                    showErrorDialog()
                }
                StudioDataViewModel.LoadState.LoadSucceeded -> progressDialog.hide()
                else -> {}
            }
        }

        // Every non-null emission starts a new detail screen for that event user.
        viewModel.eventUser.observe(this) { eventUser ->
            if (eventUser != null) {
                val intent = StudioDataDetailActivity.createIntent(this, eventUser)
                startActivity(intent)
            }
        }
    }
    // endregion=============================

    // region=================================
    // Operations
    // endregion=============================
    private fun search() {
        // The text is used as typed, with no trimming, so a code of spaces counts as non-empty and
        // is sent to the view model.
        val secretCode = binding.inputLayout.editText?.text.toString()
        if (secretCode.isNotEmpty()) {
            viewModel.getStudioData(secretCode)
        } else {
            showErrorDialog()
        }
    }
    // endregion=============================

    // region=================================
    // Dialog
    // endregion=============================
    private fun showErrorDialog() {
        // Shared by empty input and failed loads; OK only closes the dialog.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.studio_data_dialog_title_1)
            .setMessage(R.string.studio_data_dialog_message_1)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
    // endregion=============================

    companion object Launcher {
        /**
         * Carries no extras; this screen needs no input to start.
         */
        fun createIntent(context: Context): Intent = Intent(context, StudioDataActivity::class.java)
    }
}
