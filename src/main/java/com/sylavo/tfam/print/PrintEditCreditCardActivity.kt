/*
 * Collects card details in a form fragment, sends them through a view model and reacts to its
 * LiveData. A valid submit shows the loading dialog and calls updateCreditCard with the fragment's
 * fields. The state observer drives the dialog, and when a secure URL comes back it launches
 * Secure3DWebViewActivity; its return reloads payment info. A true cardRegistered value finishes
 * with RESULT_OK. Back and Up both pass through one confirmation callback, and every analytics
 * event shares the "card_edit" group and startTimeMillis.
 */
package com.sylavo.tfam.print

import app.network.Analytics
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.print.PrintEditCreditCardViewModel.CardState
import com.sylavo.tfam.print.component.PrintCreditCardFormFragment
import com.sylavo.tfam.ui.Secure3DWebViewActivity
import app.calendar.ui.LoadingDialog

class PrintEditCreditCardActivity : AppCompatActivity(), PrintCreditCardFormFragment.FieldFocusListener {

    /**
     * Reset in every onStart, so cancel and focus events are grouped under the most recent start,
     * not under creation.
     */
    private var startTimeMillis: Long = 0

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, PrintEditCreditCardActivity::class.java)
        }
    }

    /**
     * Unchecked cast: the layout must hold this fragment type under creditCardForm, or a
     * ClassCastException or NullPointerException is thrown.
     */
    private fun findCardFormFragment(): PrintCreditCardFormFragment {
        return supportFragmentManager.findFragmentById(R.id.creditCardForm) as PrintCreditCardFormFragment
    }

    private fun cancelAndTrack() {
        Analytics.logEvent(this, "t_cancel", Analytics.EventBuilder(this)
            .setEventGroupId("card_edit")
            .setEventGroupStartedMicros(startTimeMillis)
            .build())
    }

    /**
     * Lazy, so the dialog is built on first use; onDestroy touches it, which builds one even if it
     * was never shown.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Scoped to the activity, so the same instance survives configuration changes, and onCreate
     * re-attaches the observers each time.
     */
    val viewModel: PrintEditCreditCardViewModel by lazy {
        ViewModelProvider(this).get(PrintEditCreditCardViewModel::class.java)
    }

    // Asks for confirmation before discarding card data that was already entered.
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val csFormFragment = findCardFormFragment()

            // With no input, the screen closes at once; with input, only OK cancels, and the null
            // negative listener just dismisses the dialog.
            if (csFormFragment.hasInput()) {
                AlertDialog.Builder(this@PrintEditCreditCardActivity)
                    .setMessage(R.string.message_cancel_with_input)
                    .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                        this@PrintEditCreditCardActivity.cancelAndTrack()
                        finish()
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            } else {
                this@PrintEditCreditCardActivity.cancelAndTrack()
                finish()
            }
        }
    }

    /**
     * Registered as a field initializer, because launchers must exist before the activity is
     * started; the result itself is ignored.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleCardResult(it)
    }

    private fun submitCardForm() {
        // A failed validation returns before the loading dialog appears, so nothing is left to
        // dismiss.
        if (!findCardFormFragment().validate(true)) return

        loadingDialog.show()

        val exp = findCardFormFragment().expiryParts
        val number = findCardFormFragment().number
        val cvc = findCardFormFragment().cvc
        val name = findCardFormFragment().name
        val email = findCardFormFragment().email
        // expiryParts must have at least two entries, with the year at index 0 and the month at
        // index 1; toInt throws if either isn't numeric.
        val expMonth = exp[1].toInt()
        val expYear = exp[0].toInt()

        viewModel.updateCreditCard(number, expMonth, expYear, cvc, name, email)
    }

    private fun openWebView() {
        startActivity(WebViewActivity.createPrintTermsIntent(this))
    }

    private fun handleCardResult(result: ActivityResult) {
        viewModel.loadPaymentInfo()
    }

    private fun onSubmitClick(view: View) {
        submitCardForm()
    }

    private fun onCancelClick(view: View) {
        // The button with id cancel opens the print terms page; it doesn't finish the activity.
        openWebView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_print_checkout)

        findViewById<Button>(R.id.submit).setOnClickListener(::onSubmitClick)
        findViewById<Button>(R.id.cancel).setOnClickListener(::onCancelClick)

        // Only true counts as success; false or null both show the registration dialog and keep
        // the screen open.
        viewModel.cardRegistered.observe(this) { registered ->
            if (registered == true) {
                Analytics.logEvent(this, "t_done", Analytics.EventBuilder(this)
                    .setEventGroupId("card_edit")
                    .build())

                Toast.makeText(this, R.string.mi_complete_purchase_confirm, Toast.LENGTH_SHORT).show()

                setResult(Activity.RESULT_OK)
                finish()
            } else {
                AlertDialog.Builder(this)
                    .setTitle(R.string.are_you_registered_with_us)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }

        viewModel.errorMessage.observe(this) { messageId ->
            messageId?.let {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }

        // LoadSucceeded without a secureUrl only dismisses the dialog; with one, the 3D Secure
        // page opens and its return triggers loadPaymentInfo.
        viewModel.state.observe(this) { state ->
            if (state == null) return@observe
            when (state) {
                is CardState.Loading -> loadingDialog.show()

                is CardState.LoadSucceeded -> {
                    loadingDialog.dismiss()
                    state.secureUrl?.let {
                        // The activity's class name is sent along as the referrer.
                        val referrer = PrintEditCreditCardActivity::class.java.name
                        val intent = Secure3DWebViewActivity.createIntent(this, referrer, it)
                        resultLauncher.launch(intent)
                    }
                }

                is CardState.LoadFailed -> {
                    loadingDialog.dismiss()
                }
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Tying the callback to this lifecycle owner removes it automatically when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        // Dismissed before super so the dialog's window isn't leaked when the activity goes away.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routes Up through the dispatcher so the same input check and confirmation apply
                // as for Back.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * Called by the form fragment with the focused field's name, which is logged as the event
     * name.
     */
    override fun onFieldFocused(formName: String) {
        Analytics.logEvent(this, "t_focus", Analytics.EventBuilder(this)
            .setActivity(this)
            .setEventGroupId("card_edit")
            .setEventName(formName)
            .setEventGroupStartedMicros(startTimeMillis)
            .build())
    }
}
