/*
 * Screen for editing the account email address. It is prefilled from the "email" extra that
 * createIntent sets, and the button validates the field before passing it to
 * ChangeEmailViewModel.updateEmail. The view model's stateLiveData drives a loading dialog and, on
 * LoadSucceeded, a toast, RESULT_OK and finish; errorMessageLiveData messages appear in a
 * non-cancelable dialog. Both system back and the toolbar up arrow go through backPressCallback,
 * which asks for confirmation when the text differs from the original address.
 */
package com.sylavo.tfam.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.calendar.ui.LoadingDialog
import app.network.EmailValidator
import app.ui.binding.InputFormBinding3
import com.sylavo.tfam.R
import com.sylavo.tfam.setting.ChangeEmailViewModel.LoadState

class ChangeEmailActivity : AppCompatActivity() {
    /**
     * Obtained through ViewModelProvider, so the same instance and its pending request survive
     * configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(ChangeEmailViewModel::class.java)
    }

    private lateinit var binding: InputFormBinding3
    private val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * Baseline for hasUnsavedChanges; becomes an empty string when the extra is missing.
     */
    private lateinit var originalEmail: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = InputFormBinding3.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        originalEmail = intent.getStringExtra("email") ?: ""

        // On recreation this restores the text saved in onSaveInstanceState, so user edits are not
        // reset to the original address.
        if (savedInstanceState != null) {
            binding.editText.setText(savedInstanceState.getString("savedEmail"))
        } else {
            binding.editText.setText(originalEmail)
        }

        binding.button.setOnClickListener { submitEmailChange() }

        viewModel.stateLiveData.observe(this) { onStateChanged(it) }
        viewModel.errorMessageLiveData.observe(this) { showErrorDialog(it) }

        onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Sends the up arrow through the dispatcher so it gets the same unsaved-changes check
            // as system back.
            onBackPressedDispatcher.onBackPressed()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Being lazy, this creates the dialog if it was never shown. Dismissing it here keeps its
        // window from outliving the activity.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("savedEmail", binding.editText.text.toString())
    }

    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    /**
     * The else branch ignores any other LoadState values.
     */
    private fun onStateChanged(state: ChangeEmailViewModel.LoadState?) {
        state ?: return

        when (state) {
            LoadState.Loading -> loadingDialog.show()
            LoadState.LoadSucceeded -> {
                loadingDialog.dismiss()
                Toast.makeText(this, R.string.changeEmailAck, Toast.LENGTH_LONG).show()
                setResult(RESULT_OK)
                finish()
            }
            LoadState.LoadFailed -> loadingDialog.dismiss()
            else -> {}
        }
    }

    private fun submitEmailChange() {
        // Invalid input only shows an error on the layout; nothing is sent to the view model.
        if (EmailValidator.isEmailInvalidView(binding.editText)) {
            binding.inputLayout.error = getString(R.string.invalidEmailError)
            return
        }

        // Clears an error left over from an earlier invalid attempt.
        binding.inputLayout.error = null
        viewModel.updateEmail(binding.editText.text.toString())
    }

    /**
     * Enabled from creation, so it intercepts every back press and finishes the activity itself
     * instead of deferring to default handling.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (hasUnsavedChanges()) {
                AlertDialog.Builder(this@ChangeEmailActivity)
                        .setMessage(R.string.unsavedDataPrompt)
                        .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
            } else {
                finish()
            }
        }
    }

    private fun hasUnsavedChanges() = !TextUtils.equals(originalEmail, binding.editText.text)

    companion object {
        fun createIntent(context: Context, email: String) = Intent(
            context, ChangeEmailActivity::class.java)
                .putExtra("email", email)
    }
}
