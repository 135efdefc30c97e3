/*
 * Lets the user replace the payment card on a yearly contract. The update button validates the
 * embedded card form fragment and passes its fields to the view model, and the activity then
 * reacts only through LiveData observers. The card edit state shows or hides a progress dialog
 * and, when a secure URL comes back, opens a 3-D Secure web view whose return triggers a payment
 * info reload. The loading value ends the flow: true closes the screen with RESULT_OK, and null or
 * false shows an error dialog.
 */
package com.sylavo.tfam.yearly

import icepick.Icepick
import com.sylavo.tfam.R
import app.network.Analytics
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.print.component.PrintCreditCardFormFragment
import com.sylavo.tfam.ui.Secure3DWebViewActivity
import app.calendar.ui.LoadingDialog

/**
 * 年間契約の支払いカード変更画面
 */
class YearlyContractCreditCardEditActivity : AppCompatActivity(), PrintCreditCardFormFragment.FieldFocusListener {

    private val progressDialog: LoadingDialog by lazy { LoadingDialog(this) }
    private val viewModel: YearlyContractCreditCardEditViewModel by lazy { ViewModelProvider(this).get(YearlyContractCreditCardEditViewModel::class.java) }

    private fun findFormFragment() =
        supportFragmentManager.findFragmentById(R.id.creditCardFormFragment) as PrintCreditCardFormFragment

    /**
     * Set by the card edit state observer and checked in onCreate to re-show the progress dialog.
     */
    var isProgressing = false
    /**
     * Reset on every onStart and sent as the event group start time with each field focus event.
     */
    private var startTime: Long = 0

    /**
     * Created enabled, so it handles every back press, including the toolbar home button routed
     * through the dispatcher.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Asks for confirmation only when the form holds entered input; an empty form closes
            // at once.
            if (findFormFragment().hasInput()) {
                AlertDialog.Builder(this@YearlyContractCreditCardEditActivity)
                    .setMessage(R.string.message_quit_card_edit)
                    .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int -> finish() }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            } else {
                finish()
            }
        }
    }
    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity is started.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onPaymentResult(result) }
    private fun submitForm() {
        // Passing true to validate lets the fragment report its own field errors, and nothing is
        // sent while any field fails.
        if (!findFormFragment().validate(true)) {
            return
        }
        val fragment = findFormFragment()
        val viewModel = viewModel
        // Element 1 of expiryParts goes in as the first int argument and element 0 as the second;
        // a non-numeric part makes toInt throw NumberFormatException.
        viewModel.updateCreditCard(fragment.number,
            fragment.expiryParts[1].toInt(),
            fragment.expiryParts[0].toInt(),
            fragment.cvc,
            fragment.name,
            fragment.email)
    }

    private fun openWebView() {
        startActivity(WebViewActivity.createPrintTermsIntent(this))
    }

    /**
     * The result code is not checked, so cancelling the 3-D Secure page also triggers a payment
     * info reload.
     */
    private fun onPaymentResult(result: ActivityResult) {
        viewModel.getPaymentInfo()
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(R.layout.activity_yearly_contract_credit_card_edit)
        findViewById<Button>(R.id.updateButton).setOnClickListener { view: View -> submitForm() }
        findViewById<TextView>(R.id.bottomNavigationView).setOnClickListener { view: View -> openWebView() }

        viewModel.loading.observe(this, Observer { loading: Boolean? ->
            if (loading == null || !loading) {
                androidx.appcompat.app.AlertDialog.Builder(this).setTitle(R.string.error)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        viewModel.errorMessageRes.observe(this, Observer { resId: Int? ->
            if (resId != null) {
                Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
            }
        })
        viewModel.cardEditState.observe(this, Observer { cardEditState: YearlyContractCreditCardEditViewModel.CardEditState? ->
            if (cardEditState == null) {
                return@Observer
            } else if (cardEditState is YearlyContractCreditCardEditViewModel.CardEditState.Loading) {
                isProgressing = true
                progressDialog.show()
            } else if (cardEditState is YearlyContractCreditCardEditViewModel.CardEditState.LoadSucceeded) {
                isProgressing = false
                progressDialog.dismiss()
                // Without a secure URL, a successful load only hides the dialog and the screen
                // waits for the loading value.
                if (cardEditState.secureUrl != null) {
                    // The class name passed here identifies this screen to the 3-D Secure
                    // activity, and its result returns through onPaymentResult.
                    resultLauncher.launch(Secure3DWebViewActivity.createIntent(
                        this,
                        YearlyContractCreditCardEditActivity::class.java.name,
                        cardEditState.secureUrl))
                }
            } else if (cardEditState is YearlyContractCreditCardEditViewModel.CardEditState.LoadFailed) {
                isProgressing = false
                progressDialog.dismiss()
            }
        })
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        savedInstance?.let { bundle -> Icepick.restoreInstanceState(this, bundle) }
        // Runs after the observers are attached, so a recreated screen that is still working shows
        // its progress dialog again.
        if (isProgressing) {
            progressDialog.show()
        }
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        // Dismissed before the activity goes away so the dialog does not stay attached to a
        // destroyed window.
        progressDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routes the toolbar arrow through the dispatcher so the unsaved-input
                // confirmation from backCallback applies there too.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    override fun onStart() {
        super.onStart()
        startTime = System.currentTimeMillis()
    }

    /**
     * The focused field's name becomes the event name inside the card_edit group, logged as a
     * t_focus event.
     */
    override fun onFieldFocused(fieldName: String) {
        val builder = Analytics.EventBuilder(this)
            .setActivity(this)
            .setEventGroupId("card_edit")
            .setEventName(fieldName)
            .setEventGroupStartedMicros(startTime)
            .build()
        Analytics.logEvent(this, "t_focus", builder)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, YearlyContractCreditCardEditActivity::class.java)
        }
    }
}
