/*
 * Collects a credit card through CreditCardFormFragment and hands it to CreditCardFormViewModel,
 * which registers it, or updates it when the Intent's update flag is set. The submit button first
 * validates through the fragment and then calls the view model. The view model's uiState drives
 * the loading dialog and, when a secure URL comes back, launches Secure3DWebViewActivity; that
 * activity's return finishes this screen with RESULT_OK. cardSavedFlag and duplicateCardEvent show
 * result dialogs. System back and the action bar up arrow share one callback that asks before
 * discarding typed input.
 */
package com.sylavo.tfam.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.payment.CreditCardFormViewModel.CardFormState
import com.sylavo.tfam.ui.Secure3DWebViewActivity
import app.ui.binding.ScrollButtonBinding
import app.calendar.ui.LoadingDialog

class CreditCardFormActivity : AppCompatActivity() {

    private lateinit var binding: ScrollButtonBinding
    /**
     * Created on first use; onDestroy also touches it, which builds one if no state change did.
     */
    private val progressDialog by lazy { LoadingDialog(this) }

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance and its LiveData
     * survive configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[CreditCardFormViewModel::class.java]
    }

    /**
     * The fragment is looked up by its class-name tag, the same tag used when adding it. If it is
     * missing or holds no input, the screen closes without asking.
     */
    private fun handleBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag(CreditCardFormFragment::class.java.name)
        if (fragment != null && (fragment as CreditCardFormFragment).hasAnyInput()) {
            AlertDialog.Builder(this)
                .setMessage(R.string.warning_discard_input)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    finish()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        } else {
            finish()
        }
    }

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPressed()
        }
    }

    /**
     * Registered as a property initializer, during construction, because the Activity Result API
     * requires registration before the activity is started.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onResultReceived(this, result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 戻るボタンをActionBar上に配置
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // FormFragmentを配置
        if (savedInstanceState == null) {
            // Runs only on a fresh start. After recreation the FragmentManager restores the
            // fragment under the same tag, and adding it again would stack a second form.
            supportFragmentManager.beginTransaction()
                .replace(R.id.creditCardForm, CreditCardFormFragment(), CreditCardFormFragment::class.java.name)
                .addToBackStack(null)
                .commit()
        }

        // ViewModelのUI状態を監視
        viewModel.uiState.observe(this) {
            handleViewState(this, it)
        }

        // ViewModelのカード保存フラグを監視
        viewModel.cardSavedFlag.observe(this) { flag ->
            if (flag == true) {
                // On success, RESULT_OK and finish wait until the dialog is dismissed, by OK or
                // otherwise. A false or null flag shows the failure dialog instead and keeps the
                // form open for another try.
                AlertDialog.Builder(this)
                    .setTitle(R.string.text_card_added)
                    .setMessage(R.string.text_card_added_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener {
                        setResult(RESULT_OK)
                        finish()
                    }
                    .show()
            } else {
                AlertDialog.Builder(this)
                    .setTitle(R.string.text_card_add_failed)
                    .setMessage(R.string.text_card_add_failed_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }

        // ViewModelのクレジットカード重複イベントを監視
        viewModel.duplicateCardEvent.observe(this) {
            // Shown once per emission, with a title and an OK button only; the form stays open.
            AlertDialog.Builder(this)
                .setTitle(R.string.text_alert_message_54)
                .setNegativeButton(android.R.string.ok, null)
                .show()
        }

        // Submit ボタン
        binding.button.setOnClickListener {
            onSubmitClick(this, it)
        }

        // 戻るボタン
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog from outliving its window when the activity is
        // destroyed mid-request.
        progressDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through the dispatcher, so it gets the same discard confirmation as
        // system back.
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun handleViewState(
        activity: CreditCardFormActivity,
        state: CreditCardFormViewModel.CardFormState?
    ) {
        // Only Loading, LoadSucceeded and LoadFailed act; null or any other state leaves the
        // dialog as it is. A success without secureUrl only hides the dialog, while one with it
        // opens the 3-D Secure page, whose outcome returns through resultLauncher.
        when (state) {
            is CardFormState.Loading -> {
                activity.progressDialog.show()
            }
            is CardFormState.LoadSucceeded -> {
                activity.progressDialog.dismiss()
                val url = state.secureUrl ?: return
                val intent = Secure3DWebViewActivity.createIntent(
                    activity,
                    CreditCardFormActivity::class.java.name,
                    url
                )
                activity.resultLauncher.launch(intent)
            }
            is CardFormState.LoadFailed -> {
                activity.progressDialog.dismiss()
            }
            else -> {
            }
        }
    }

    private fun onSubmitClick(activity: CreditCardFormActivity, view: View) {
        activity.submitForm()
    }

    private fun submitForm() {
        // Nothing happens if the form fragment is not attached.
        val fragment =
            supportFragmentManager.findFragmentByTag(CreditCardFormFragment::class.java.name)
                ?: return
        // validateAll returns a pair: first is whether all fields pass, and second is the message
        // shown when one does not.
        val validateResult = (fragment as CreditCardFormFragment).validateAll()
        if (!validateResult.first) {
            AlertDialog.Builder(this)
                .setMessage(validateResult.second)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }
        // The flag comes from createIntent and defaults to false, so a plain start registers a new
        // card. Both branches pass the same six values.
        val isUpdate = intent?.getBooleanExtra(EXTRA_UPDATE, false) ?: false
        if (isUpdate) {
            val expiration = fragment.getExpirationParts()
            // toInt throws on a non-numeric part, and it is reached only after validation passed.
            viewModel.updateCard(
                fragment.getCardNumber(),
                expiration.first.toInt(),
                expiration.second.toInt(),
                fragment.getCvc(),
                fragment.getCardholderName(),
                fragment.getEmail()
            )
        } else {
            val expiration = fragment.getExpirationParts()
            viewModel.registerCard(
                fragment.getCardNumber(),
                expiration.first.toInt(),
                expiration.second.toInt(),
                fragment.getCvc(),
                fragment.getCardholderName(),
                fragment.getEmail()
            )
        }
    }

    /**
     * The result code and data are not read, so each return from the 3-D Secure screen finishes
     * this one with RESULT_OK.
     */
    private fun onResultReceived(activity: CreditCardFormActivity, result: ActivityResult) {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        private const val EXTRA_UPDATE = "extra_update"

        /**
         * isUpdate is stored under EXTRA_UPDATE and read back by submitForm to choose updateCard
         * over registerCard.
         */
        fun createIntent(context: Context, isUpdate: Boolean = false): Intent {
            val intent = Intent(context, CreditCardFormActivity::class.java)
            intent.putExtra(EXTRA_UPDATE, isUpdate)
            return intent
        }
    }
}
