/*
 * One screen serves both a new order and a running contract, chosen by the EXTRA_IS_CONTRACTED
 * flag that createIntent sets. DvdOrderViewModel does the loading and ordering; the activity
 * observes its LiveData and redraws three areas: prices, payment and addresses. Addresses come
 * back from DvdAddressSelectActivity through addressSelectLauncher, which also asks for a fresh
 * price estimate. The order, update and cancel outcomes all end in finishIfSucceeded.
 */
package com.sylavo.tfam.dvd

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.calendar.ui.LoadingDialog
import app.list.AddressAdapter
import app.ui.binding.DetailPanelBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.account.AccountActivity
import com.sylavo.tfam.api.structure.Address
import com.sylavo.tfam.api.structure.DvdPriceDetail
import com.sylavo.tfam.usecase.DvdOrderUsecase

/**
 * Orders the DVD, or changes the addresses of a running contract: it shows the contract's price,
 * delivery addresses and payment, lets the user pick the addresses and opens the price detail.
 * The binding's views, by id: title dvdCancelButton, divider dvdOrderAddress, subtitle
 * dvdOrderAddressEmpty, list dvdOrderAddressList, label dvdOrderBreakdownPrice, button
 * dvdOrderButton, valueOne..valueSeven dvdOrderCount, dvdOrderNextPrice, dvdOrderPayment,
 * dvdOrderPaymentEmpty, dvdOrderSctlButton, dvdOrderTermButton, dvdOrderTotalPrice, infoLayout
 * dvdPriceOverview, footerLabel dvdProductName.
 */
class DvdOrderActivity : AppCompatActivity() {
    private lateinit var binding: DetailPanelBinding
    /**
     * Obtained from ViewModelProvider, so it outlives a configuration change along with the data
     * it has loaded.
     */
    private val viewModel by lazy { ViewModelProvider(this)[DvdOrderViewModel::class.java] }
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    private val addressAdapter by lazy { AddressAdapter(this) }
    /**
     * Read once from the intent in onCreate; it decides whether the cancel title is shown and
     * whether confirming calls orderUpdate or orderDvd.
     */
    private var isContracted = false
    /**
     * Kept from whichever of orderViewData or estimateData arrived last, for openPriceDetail to
     * pass on.
     */
    private var priceDetails: List<DvdPriceDetail> = emptyList()
    private var currencyCode: String? = null

    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val addressSelectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // On API 33 and later the typed getter is used; older versions fall back to the
            // deprecated untyped one. A cancelled result or a missing list returns without
            // touching the screen.
            val selected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableArrayListExtra("extra_result_data", Address::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableArrayListExtra<Address>("extra_result_data")
            } ?: return@registerForActivityResult
            showAddresses(selected)
            // The estimate follows the number of addresses picked: choosing three calls
            // estimatePrice(3), and the new prices arrive through estimateData.
            viewModel.estimatePrice(selected.size)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        isContracted = intent.getBooleanExtra(EXTRA_IS_CONTRACTED, false)

        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = addressAdapter
        binding.title.visibility = if (isContracted) View.VISIBLE else View.GONE
        // Shown only when the view model reports the Japan region.
        binding.valueFive.visibility = if (viewModel.isJapanRegion) View.VISIBLE else View.GONE

        binding.divider.setOnClickListener { openAddressSelect() }
        binding.subtitle.setOnClickListener { openAddressSelect() }
        binding.valueThree.setOnClickListener { startActivity(AccountActivity.createIntent(this)) }
        binding.valueFour.setOnClickListener { startActivity(AccountActivity.createIntent(this)) }
        binding.infoLayout.setOnClickListener { openPriceDetail() }
        binding.valueSix.setOnClickListener { startActivity(WebViewActivity.createTermsIntent(this)) }
        binding.valueFive.setOnClickListener { startActivity(WebViewActivity.createCampaign20230117Intent(this)) }
        binding.title.setOnClickListener { confirmCancel() }
        binding.button.setOnClickListener { confirmOrder() }

        // orderViewData redraws all three areas, while estimateData and paymentInfoData each
        // redraw only their own; a null address list is shown as empty, which disables the order
        // button.
        viewModel.orderViewData.observe(this) { data ->
            binding.footerLabel.text = data.productName
            showPrices(data.orderTotalPrice, data.breakdownPrice, data.nextPrice, data.nextPriceVisibility,
                data.dvdPriceDetails, data.currencyCode)
            showPayment(data.paymentDescription, data.paymentTextVisibility, data.paymentEmptyVisibility)
            showAddresses(data.addresses ?: arrayListOf())
        }
        viewModel.estimateData.observe(this) {
            showPrices(it.orderTotalPrice, it.breakdownPrice, it.nextPrice, it.nextPriceVisibility,
                it.dvdPriceDetails, it.currencyCode)
        }
        viewModel.paymentInfoData.observe(this) {
            showPayment(it.paymentDescription, it.paymentTextVisibility, it.paymentEmptyVisibility)
        }
        // Loading shows the dialog and every other state dismisses it; LoadFailed also shows the
        // failure toast.
        viewModel.loadState.observe(this) {
            if (it == DvdOrderViewModel.LoadState.Loading) loadingDialog.show() else loadingDialog.dismiss()
            if (it == DvdOrderViewModel.LoadState.LoadFailed) showFailure()
        }
        viewModel.orderSucceeded.observe(this, ::finishIfSucceeded)
        viewModel.updateSucceeded.observe(this, ::finishIfSucceeded)
        viewModel.cancelSucceeded.observe(this, ::finishIfSucceeded)

        // Loads only on a fresh start; after recreation the retained view model's LiveData
        // redelivers its last values to the new observers.
        if (savedInstanceState == null) {
            viewModel.getDvdContractAndEstimatePrice()
        }
    }

    /**
     * Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
     */
    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * onRestart runs only when the activity returns from the stopped state, never on first launch,
     * so this refresh does not repeat the initial load.
     */
    override fun onRestart() {
        super.onRestart()
        // The payment may have been registered or changed in the account screen.
        viewModel.getPaymentInfo()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Replaces the adapter's list outright rather than merging into it. With no addresses the
     * empty subtitle appears and the order button is disabled, so confirmOrder cannot be reached
     * with an empty list.
     */
    private fun showAddresses(addresses: ArrayList<Address>) {
        addressAdapter.clearAddresses()
        addressAdapter.addAddresses(addresses)
        addressAdapter.notifyDataSetChanged()
        binding.valueOne.text = addresses.size.toString()
        binding.subtitle.visibility = if (addresses.isEmpty()) View.VISIBLE else View.GONE
        binding.button.isEnabled = addresses.isNotEmpty()
    }

    private fun showPrices(total: String, breakdown: String, next: String, nextVisibility: Int,
                           details: List<DvdPriceDetail>, currency: String) {
        binding.valueSeven.text = total
        binding.label.text = breakdown
        binding.valueTwo.text = next
        binding.valueTwo.visibility = nextVisibility
        priceDetails = details
        currencyCode = currency
    }

    private fun showPayment(description: String, textVisibility: Int, emptyVisibility: Int) {
        binding.valueThree.text = description
        binding.valueThree.visibility = textVisibility
        binding.valueFour.visibility = emptyVisibility
    }

    private fun openAddressSelect() {
        val ids = ArrayList(addressAdapter.addresses.map { it.id })
        addressSelectLauncher.launch(DvdAddressSelectActivity.createIntent(this, ids))
    }

    private fun openPriceDetail() {
        // Until the first prices arrive, currencyCode is null and a tap on infoLayout does
        // nothing.
        val currency = currencyCode ?: return
        startActivity(DvdPaymentDetailActivity.createIntent(this, ArrayList(priceDetails), currency))
    }

    private fun confirmOrder() {
        // The ids are taken when the dialog opens, not when OK is tapped; if the deadline month
        // extra is missing, the message shows 0.
        val ids = addressAdapter.addresses.map { it.id }
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.dvd_order_confirmation, intent.getIntExtra(EXTRA_DEADLINE_MONTH, 0)))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (isContracted) viewModel.orderUpdate(ids) else viewModel.orderDvd(ids)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun confirmCancel() {
        AlertDialog.Builder(this)
            .setMessage(R.string.dvd_cancel_confirmation)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.cancelDvd() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Three-way: true sets RESULT_OK and finishes, false shows the toast, and null does nothing.
     */
    private fun finishIfSucceeded(succeeded: Boolean?) {
        if (succeeded == true) {
            setResult(RESULT_OK)
            finish()
        } else if (succeeded == false) {
            showFailure()
        }
    }

    private fun showFailure() {
        Toast.makeText(this, R.string.dvd_order_failed, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val EXTRA_IS_CONTRACTED = "extra_is_contracted"
        private const val EXTRA_DEADLINE_MONTH = "extra_deadline_month"

        /**
         * Both extras are set here; an intent without them reads as not contracted, with deadline
         * month 0.
         */
        fun createIntent(context: Context, isContracted: Boolean, deadlineMonth: Int): Intent {
            return Intent(context, DvdOrderActivity::class.java)
                .putExtra(EXTRA_IS_CONTRACTED, isContracted)
                .putExtra(EXTRA_DEADLINE_MONTH, deadlineMonth)
        }
    }
}
