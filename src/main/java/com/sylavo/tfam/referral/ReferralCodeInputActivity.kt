/*
 * Collects a referral code typed by the user and submits it through the view model, after checking
 * on each start whether a referral can be added. Two LiveData streams drive the screen.
 * availabilityState only reacts to Failure, showing a non-cancelable dialog that closes the
 * activity. submitState drives the loading dialog, then either a success dialog that also closes
 * the activity or an inline error on the input layout. Empty input never reaches the view model:
 * both the text watcher and the submit button put the empty-code error on the input layout
 * instead.
 */
package com.sylavo.tfam.referral

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import com.sylavo.tfam.R
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.calendar.ui.LoadingDialog
import app.ui.binding.InputRowBinding

/**
 * Shows UI to enter a referral code.
 */
class ReferralCodeInputActivity : AppCompatActivity() {
    private lateinit var binding: InputRowBinding
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * ViewModelProvider keeps the same instance across rotation, so a pending submit still reaches
     * the recreated activity.
     */
    private val viewModel: ReferralCodeInputViewModel by lazy {
        ViewModelProvider(this).get(ReferralCodeInputViewModel::class.java)
    }

    companion object {
        /**
         * Creates an Intent to open here.
         *
         * @param  context  Activity context
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ReferralCodeInputActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = InputRowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Only a Failure from the availability check is acted on, and showFailureDialog ignores
        // every other state.
        viewModel.availabilityState.observe(this) { state -> showFailureDialog(state) }
        viewModel.submitState.observe(this) { state -> handleState(state) }

        binding.submitButton.setOnClickListener({ onSubmitClicked(it) })
        // Only afterTextChanged does work here: it flags the field as soon as the text becomes
        // empty, for example after the last character is deleted.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    binding.inputLayout.error = getString(R.string.empty_referral_code)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Handles the up/home action bar item as a back press.
     * @param  item   Menu item selected
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Routing up through the dispatcher makes the up arrow and the system back button take
            // the same path.
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The availability check is repeated each time the activity becomes visible, not only on
        // creation.
        viewModel.checkReferralAvailable()
    }

    private fun onFailureDialogDismissed(dialog: DialogInterface, id: Int) {
        finish()
    }

    private fun onSubmitClicked(view: View) {
        // The text is sent unchanged, and TextUtils.isEmpty treats whitespace-only input as
        // non-empty, so "  " (length 2) is submitted.
        val referralCode = binding.editText.text.toString()
        if (TextUtils.isEmpty(referralCode)) {
            binding.inputLayout.error = getString(R.string.empty_referral_code)
        } else {
            viewModel.postReferralCode(referralCode)
        }
    }

    private fun showFailureDialog(state: ReferralCodeInputViewModel.UiState?) {
        when (state) {
            is ReferralCodeInputViewModel.UiState.Failure -> {
                // The dialog is non-cancelable, so OK is the only exit, and it finishes the
                // activity.
                AlertDialog.Builder(this)
                    .setMessage(state.errorMessage)
                    .setPositiveButton(android.R.string.ok, { dialog, id -> onFailureDialogDismissed(dialog, id) })
                    .setCancelable(false)
                    .show();
            }
            else -> {}
        }
    }

    private fun onSuccessDialogDismissed(dialog: DialogInterface, id: Int) {
        finish()
    }

    /**
     * Updates the screen for the current state of submitting the referral code.
     */
    private fun handleState(state: ReferralCodeInputViewModel.UiState?) {
        when (state) {
            is ReferralCodeInputViewModel.UiState.Loading -> loadingDialog.show()
            is ReferralCodeInputViewModel.UiState.Success -> {
                loadingDialog.dismiss()
                // After a successful submit, the confirmation dialog's OK closes the screen.
                AlertDialog.Builder(this)
                    .setTitle(R.string.success)
                    .setMessage(R.string.referral_added)
                    .setPositiveButton(android.R.string.ok, { dialog, id -> onSuccessDialogDismissed(dialog, id) })
                    .setCancelable(false)
                    .show();
            }
            is ReferralCodeInputViewModel.UiState.Failure -> {
                loadingDialog.dismiss()
                // A failed submit keeps the screen open and shows the message inline, so the user
                // can correct the code and submit again.
                binding.inputLayout.error = state.errorMessage
            }
            else -> {}
        }
    }
}
