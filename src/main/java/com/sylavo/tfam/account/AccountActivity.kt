/*
 * Shows the account screen: a list of delivery addresses and a payment-method section, loaded
 * together on start and refreshed when a child form activity returns RESULT_OK. API calls are
 * subscribed on the io scheduler and observed on the main thread, and every subscription goes into
 * one CompositeDisposable that onDestroy disposes. Address deletion runs through AccountViewModel:
 * saveAddress asks for contracts, and the contracts LiveData decides between a web prompt and a
 * confirmation dialog that calls delete. Payment deletion starts with a long press on the payment
 * header and reports back through paymentDeletionStatus. One shared LoadingDialog is shown before
 * each request and hidden or dismissed when the result arrives.
 */
package com.sylavo.tfam.account

import address.ui.AccountViewModel
import address.ui.AddressAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.address.AddressFormActivity
import com.sylavo.tfam.api.structure.Address
import com.sylavo.tfam.api.structure.Addresses
import com.sylavo.tfam.api.structure.PaymentDeletion
import com.sylavo.tfam.api.structure.PaymentInfo
import com.sylavo.tfam.payment.CarrierPaymentActivity
import com.sylavo.tfam.payment.CreditCardFormActivity
import app.ui.binding.DetailScrollBinding
import androidx.recyclerview.widget.DividerItemDecoration
import app.calendar.ui.LoadingDialog
import io.reactivex.rxjava3.core.Observable
import java.util.Locale
import app.network.ApiClientProvider
import app.payment.PaymentMethodCatalog
import app.payment.PaymentMethodCatalog.PaymentMethod

class AccountActivity : AppCompatActivity() {
    private lateinit var binding: DetailScrollBinding
    private lateinit var viewModel: AccountViewModel
    private lateinit var progressDialog: LoadingDialog
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /**
     * Written only by showPaymentInfo and null until payment info first loads. A value of 0 makes
     * showPaymentInfo return early, and 2 turns the header red and wraps its text in the error
     * string.
     */
    private var paymentStatus: Int? = null
    val isPaymentPending: Boolean
        get() {
            // True only for status 1 or 2. Null, 0 and any other value give false, and the result
            // is passed to the credit card form.
            return paymentStatus == 1 || paymentStatus == 2
        }

    /**
     * Handles the result of adding a new address from the primary button. On RESULT_OK only the
     * address list is fetched again and the payment section is left alone. On a failed fetch the
     * dialog is dismissed and the old list stays. Registering as a property initializer keeps the
     * call ahead of the STARTED state, which registerForActivityResult requires.
     */
    private val addressFormLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        val theResult = result ?: return@registerForActivityResult
        if (theResult.resultCode == RESULT_OK) {
            progressDialog.show()
            disposables.add(
                ApiClientProvider.getApiService(this).addresses
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            progressDialog.dismiss()
                            showAddresses(it)
                        },
                        {
                            progressDialog.dismiss()
                        }
                    )
            )
        }
    }


    /**
     * loadAccountData starts before viewModel is assigned. Its results reach the main thread
     * through the Rx scheduler, and the handlers that use viewModel run only on later user input.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailScrollBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = LoadingDialog(this)
        progressDialog.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        // Tapping the payment header and pressing the secondary button both open the same payment
        // method picker.
        binding.headerContainer.setOnClickListener({ showPaymentMethodPicker() })
        binding.primaryButton.setOnClickListener({ addressFormLauncher.launch(AddressFormActivity.newIntent(this)) })
        binding.secondaryButton.setOnClickListener({ showPaymentMethodPicker() })
        loadAccountData()

        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        // Receives the result of loadContracts. Contracted products lead to the web prompt,
        // because the address cannot be deleted here. An empty list asks to confirm deletion of
        // viewModel.addressId, if one is set. Null shows a generic error.
        viewModel.contracts.observe(this, {
            progressDialog.hide()
            if (it != null) {
                if (it.contractedProducts.size > 0) {
                    showWebViewPrompt()
                } else {
                    viewModel.addressId?.let { showDeleteAddressDialog(it) }
                }
            } else {
                showErrorDialog()
            }
        })
        // A non-null id means the deletion succeeded. Null shows the delete-address error title.
        viewModel.deletedAddressId.observe(this,{
            progressDialog.hide()
            if(it != null) {
                // Reloading the whole account recreates the address list.
                loadAccountData()
            } else {
                showInfoDialog()
            }
        })
        // SUCCESS hides the payment section and brings back the secondary button for adding a
        // method. A status matched by no branch changes nothing on screen, and a null value only
        // hides the progress dialog.
        viewModel.paymentDeletionStatus.observe(this,{
            progressDialog.hide()
            if (it != null) {
                when(it) {
                    PaymentDeletion.Status.SUCCESS -> setPaymentSectionVisible(false)
                    PaymentDeletion.Status.FAILED_UNDER_CONTRACT -> showDeletionUnderContractDialog()
                    PaymentDeletion.Status.FAILED -> showDeletionFailedDialog()
                    else -> { }
                }
                progressDialog.dismiss()
            }
        })
    }

    override fun onDestroy() {
        // Disposing first stops pending API callbacks from touching views or the dialog after the
        // activity goes away.
        disposables.dispose()
        progressDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The action bar up arrow acts exactly like the system back button.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shown when the chosen address still has contracted products. The positive button opens the
     * web page for deleting an address, and the negative button only closes the dialog.
     */
    private fun showWebViewPrompt() {
        AlertDialog.Builder(this)
            .setTitle(R.string.account_delete_address)
            .setMessage(R.string.account_delete_address_actions)
            .setPositiveButton(R.string.account_contract_actions) { _: DialogInterface?, _: Int -> startActivity(WebViewActivity.createDeleteAddressIntent(this)) }
            .setNegativeButton(R.string.action_back, null)
            .show()
    }

    private fun showDeletePaymentDialog(paymentInfo: PaymentInfo) {
        AlertDialog.Builder(this)
            .setTitle(R.string.payment_delete_title)
            .setMessage(R.string.payment_delete_message)
            .setPositiveButton(R.string.delete_confirmation) { _: DialogInterface?, _: Int ->
                progressDialog.show()
                // Only the payment type is sent. The progress dialog is hidden later by the
                // paymentDeletionStatus observer, not here.
                viewModel.deletePaymentInfoWithResultCode(paymentInfo.paymentType)
            }
            .setNegativeButton(R.string.delete_cancel, null)
            .show()
    }

    private fun showDeletionFailedDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.payment_delete_failed_title)
            .setMessage(R.string.payment_delete_failed_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * The neutral button opens a help page in the web view, and OK just closes the dialog.
     */
    private fun showDeletionUnderContractDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.payment_delete_under_contract_title)
            .setMessage(R.string.payment_delete_under_contract_message)
            .setPositiveButton(android.R.string.ok, null)
            .setNeutralButton(R.string.payment_delete_under_contract_link_text){_: DialogInterface?, _: Int ->
                startActivity(WebViewActivity.createPaymentDeleteHelpIntent(this)) }
            .show()
    }

    /**
     * Despite its name, this saves nothing: it starts the deletion flow by loading the contracts
     * tied to the address, which the contracts observer in onCreate then handles.
     */
    private fun saveAddress(address: Address) {
        progressDialog.show()
        viewModel.loadContracts(address)
    }

    private fun showPaymentMethodPicker() {
        val onPaymentMethodSelected: (PaymentMethod) -> Unit =
            { paymentMethod: PaymentMethod -> launchPaymentForm(paymentMethod) }
        // An empty catalog ends the whole activity once OK is pressed, not just the picker.
        val onEmptyPaymentCatalog: () -> Unit = {
             AlertDialog.Builder(this)
                .setTitle(R.string.error_dialog_title)
                .setPositiveButton(android.R.string.ok){_: DialogInterface?, _: Int -> finish() }
                .show()
        }
        PaymentMethodCatalog().show(this, onPaymentMethodSelected, onEmptyPaymentCatalog)
    }

    private fun launchPaymentForm(paymentMethod: PaymentMethod) {
        // Every branch assigns intent. Only the credit card form receives the pending flag, and
        // the three carrier methods get their own CarrierPaymentActivity intents.
        val intent: Intent?

        when (paymentMethod) {
            PaymentMethod.CREDIT_CARD -> {
                intent = CreditCardFormActivity.createIntent(this, isPaymentPending)
            }
            PaymentMethod.DOCOMO -> {
                intent = CarrierPaymentActivity.createDocomoIntent(this)
            }
            PaymentMethod.SOFTBANK -> {
                intent = CarrierPaymentActivity.createSoftbankIntent(this)
            }
            PaymentMethod.AU -> {
                intent = CarrierPaymentActivity.createAuIntent(this)
            }
        }
        paymentResultLauncher.launch(intent)
    }

    /**
     * combineLatest emits once both requests have answered, so the screen fills in a single step.
     * An error from either request takes the error path, whose OK button finishes the activity.
     * The method runs again after each successful address deletion, adding one more subscription
     * to disposables each time.
     */
    private fun loadAccountData() {
        disposables.add(
            Observable.combineLatest(
                ApiClientProvider.getApiService(this).addresses.toObservable(),
                ApiClientProvider.getApiService(this).paymentInfo.toObservable()
            )
                { addresses, paymentInfo -> Pair(addresses, paymentInfo) }
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        showAddresses(it.first)
                        showPaymentInfo(it.second)
                        progressDialog.dismiss()
                    },
                    {
                        progressDialog.dismiss()
                        AlertDialog.Builder(this)
                            .setTitle(R.string.error_dialog_title)
                            .setPositiveButton(android.R.string.ok){_: DialogInterface?, _: Int -> finish() }
                            .show()
                    }
                )
        )
    }

    private fun showInfoDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.delete_address_error_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun showDeleteAddressDialog(addressId: Int) {
        AlertDialog.Builder(this)
            .setTitle(R.string.delete_address_title)
            .setMessage(R.string.delete_address_message)
            .setPositiveButton(R.string.delete_address_confirm) { _: DialogInterface?, _: Int ->
                progressDialog.show()
                viewModel.delete(addressId)
            }
            .setNegativeButton(R.string.delete_address_cancel, null)
            .show()
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.error_dialog_title)
            .setNegativeButton(android.R.string.ok, null)
            .show()
    }

    /**
     * An empty list hides the RecyclerView and shows the footer instead. Otherwise a new adapter
     * replaces the old one on each call: its first callback opens the edit form and its second
     * starts deletion.
     */
    private fun showAddresses(addresses: Addresses) {
        if (addresses.addresses.isEmpty()) {
            binding.footerContainer.visibility = View.VISIBLE
            binding.list.visibility = View.GONE
        } else {
            binding.footerContainer.visibility = View.GONE
            binding.list.visibility = View.VISIBLE
            binding.list.adapter = AddressAdapter(addresses,
                { address -> startAddressForm(address) },
                { address -> saveAddress(address) })
        }
    }

    private fun startAddressForm(address: Address) {
        val intent = AddressFormActivity.newIntent(this, address)
        addressesResultLauncher.launch(intent)
    }

    /**
     * Same flow as addressFormLauncher, but for the result of editing an existing address.
     */
    private val addressesResultLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        val theResult = result ?: return@registerForActivityResult
        if (theResult.resultCode == RESULT_OK) {
            progressDialog.show()
            disposables.add(
                ApiClientProvider.getApiService(this).addresses
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            progressDialog.dismiss()
                            showAddresses(it)
                        },
                        {
                            progressDialog.dismiss()
                        }
                    )
            )
        }
    }
    /**
     * After a payment form returns RESULT_OK, only the payment info is fetched again. On failure
     * the dialog is dismissed and the section stays as it was.
     */
    private val paymentResultLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result != null) {
            if (result.resultCode == RESULT_OK) {
                progressDialog.show()
                disposables.add(
                    ApiClientProvider.getApiService(this).paymentInfo
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                progressDialog.dismiss()
                                showPaymentInfo(it)
                            },
                            {
                                progressDialog.dismiss()
                            }
                        )
                )
            }
        }
    }

    private fun showPaymentInfo(paymentInfo: PaymentInfo) {
        // The status is stored before the 0 check, so isPaymentPending follows the latest
        // response. Status 0 leaves the section's visibility, text and long-click listener exactly
        // as they were.
        paymentStatus = paymentInfo.paymentStatus
        if (paymentStatus == 0) {
            return
        }
        val black = ContextCompat.getColor(this, R.color.black)
        val red = ContextCompat.getColor(this, R.color.red)
        binding.headerText.setTextColor(if (paymentStatus == 2) red else black)
        when(paymentInfo.paymentType) {
            // Payment types backed by a registered card
            1, 10, 6 -> {
                val customer = paymentInfo.customer
                if (customer != null) {
                    var headerMessage = getString(R.string.account_payment_card_number, customer.creditCardLastNumber)
                    if (paymentStatus == 2) {
                        headerMessage = getString(R.string.account_payment_error, headerMessage)
                    }
                    binding.headerText.text = headerMessage
                    // Locale.US keeps the digits ASCII, and the year is cut to two digits. For
                    // example, month 3 and year 2027 give "03/27".
                    val date = String.format(
                        Locale.US, "%02d/%02d", customer.expirationMonth, customer.expirationYear % 100
                    )
                    val footer = getString(R.string.account_payment_expiration, date)
                    binding.titleText.text = footer
                    binding.titleText.visibility = View.VISIBLE
                    setPaymentSectionVisible(true)
                } else {
                    // A card type without customer data is treated as having no payment method.
                    setPaymentSectionVisible(false)
                }
            }
            3 -> {
                setPaymentSectionVisible(true)
                // Carrier methods have no expiry date. INVISIBLE hides the row but keeps its
                // space, unlike GONE.
                binding.titleText.visibility = View.INVISIBLE
                binding.headerText.text = if (paymentStatus == 2) {
                    getString(R.string.account_payment_error, getString(R.string.payment_method_docomo))
                } else {
                    getString(R.string.payment_method_docomo)
                }
            }
            4 -> {
                setPaymentSectionVisible(true)
                binding.titleText.visibility = View.INVISIBLE
                binding.headerText.text = if (paymentStatus == 2) {
                    getString(R.string.account_payment_error, getString(R.string.payment_method_softbank))
                } else {
                    getString(R.string.payment_method_softbank)
                }
            }
            5 -> {
                setPaymentSectionVisible(true)
                binding.titleText.visibility = View.INVISIBLE
                binding.headerText.text = if (paymentStatus == 2) {
                    getString(R.string.account_payment_error, getString(R.string.payment_method_au))
                } else {
                    getString(R.string.payment_method_au)
                }
            }
            else -> {
                // Any payment type not listed above hides the section as if none were registered.
                setPaymentSectionVisible(false)
            }
        }

        // The listener captures this paymentInfo, so a later long press deletes by the type loaded
        // in this call.
        if(binding.headerContainer.visibility == View.VISIBLE) {
            binding.headerContainer.setOnLongClickListener { _: View? ->
                if (paymentInfo.paymentStatus != 0) {
                    showDeletePaymentDialog(paymentInfo)
                }
                true
            }
        }
    }

    /**
     * Switches between two states. A registered method shows the header and status text, while no
     * method shows the footer text and the add button.
     */
    private fun setPaymentSectionVisible(visible: Boolean) {
        if (visible) {
            binding.headerContainer.visibility = View.VISIBLE
            binding.footerText.visibility = View.GONE
            binding.statusText.visibility = View.VISIBLE
            binding.secondaryButton.visibility = View.GONE
        } else {
            binding.headerContainer.visibility = View.GONE
            binding.footerText.visibility = View.VISIBLE
            binding.statusText.visibility = View.GONE
            binding.secondaryButton.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Callers start the account screen with this intent, which carries no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AccountActivity::class.java)
        }
    }
}
