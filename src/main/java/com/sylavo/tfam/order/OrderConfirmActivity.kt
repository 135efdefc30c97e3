/*
 * Shows an order confirmation list for a session identified by the launching URI, lets the user
 * change addresses, payment, points and coupon, and then places the order. Loading starts from
 * onResume and from address picker results through reloadOrder, which asks OrderConfirmViewModel
 * to load. Three LiveData streams come back: status drives the loading dialog, orderResult fills
 * orderData and the adapter, and processingState drives the outcome dialogs. The action button
 * validates orderData, asks for confirmation and then calls placeOrder. onCreate must set
 * sessionHash before any reload, and loadState is shared between the status handler and
 * reloadOrder to stop overlapping loads.
 */
package com.sylavo.tfam.order

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.HomeActivity
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.order.OrderConfirmViewModel.OrderLoadState
import com.sylavo.tfam.order.OrderConfirmViewModel.PlaceOrderState
import com.sylavo.tfam.order.OrderItemAdapter.ItemListener
import com.sylavo.tfam.payment.CarrierPaymentActivity
import com.sylavo.tfam.payment.CreditCardFormActivity
import com.sylavo.tfam.setting.UpdateLoginInfoActivity
import app.ui.binding.ButtonListBinding
import app.calendar.ui.LoadingDialog
import order.OrderConfirmItemsData
import order.OrderConfirmOverviewItem
import order.OrderPaymentItem
import app.payment.PaymentMethodCatalog
import app.network.Analytics
import app.network.Logger

class OrderConfirmActivity : AppCompatActivity(), ItemListener {
    /**
     * Set once in onCreate and sent with every load request and with the point and coupon screens.
     */
    private lateinit var sessionHash: String
    /**
     * Latest result from viewModel.orderResult. It stays null until the first load arrives, and
     * each handler that needs it does nothing while it is null.
     */
    private var orderData: OrderConfirmItemsData? = null
    /**
     * Address ids chosen in the picker, restored after recreation and passed to every load. Null
     * means this screen has not chosen any.
     */
    private var selectedAddressIds: ArrayList<Int>? = null
    /**
     * Last status seen from the view model. reloadOrder reads it to skip starting a second load
     * while one is running.
     */
    private var loadState: OrderLoadState? = null
    private lateinit var binding: ButtonListBinding

    /**
     * Obtained through ViewModelProvider, so the same instance survives configuration changes and
     * keeps its loaded state.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[OrderConfirmViewModel::class.java]
    }

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * The activity is its ItemListener, so row taps arrive at the on*Click methods below.
     */
    private val adapter = OrderItemAdapter(this)

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. A cancelled or null result leaves the selection unchanged.
     */
    private val addressLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result == null || result.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }
        // If the result has no "selected_ids" extra, the selection becomes null. onResume also
        // calls reloadOrder afterwards, and that call is skipped only if loadState has become
        // LOADING by then.
        selectedAddressIds = result.data?.getIntegerArrayListExtra("selected_ids")
        reloadOrder()
    }

    /**
     * The result is ignored. The reload in onResume picks up any payment change.
     */
    private val paymentLauncher = registerForActivityResult(StartActivityForResult()) { }

    private val loginLauncher = registerForActivityResult(StartActivityForResult()) { }

    override fun onCardClick() {
        // getPoints returns a pair: the first value goes in as the balance and the second as the
        // points already applied.
        val (type, amount) = viewModel.getPoints()
        startActivity(
            PointInputActivity.createIntent(
                this,
                balance = type,
                appliedPoint = amount,
                sessionHash = sessionHash
            )
        )
    }

    override fun onCouponClick() {
        startActivity(
            OrderCouponInputActivity.createIntent(
                this,
                sessionHash = sessionHash
            )
        )
    }

    override fun onTermsClick() {
        startActivity(
            WebViewActivity.createCampaign20230117Intent(
                this,
            )
        )
    }

    override fun onProductClick(item: OrderConfirmOverviewItem) {
        startActivity(
            WebViewActivity.createLoadUrlIntent(
                this,
                item.informationUrl
            )
        )
    }

    /**
     * The first callback receives the chosen method and opens that method's form with
     * data.updatePayment. Other methods, or no loaded data, do nothing. The second callback runs
     * on failure and shows an error that closes this screen when OK is pressed.
     */
    override fun onPaymentClick() {
        PaymentMethodCatalog().show(this, {
            orderData?.let { data ->
                when(it) {
                    PaymentMethodCatalog.PaymentMethod.CREDIT_CARD -> {
                        paymentLauncher.launch(
                            CreditCardFormActivity.createIntent(
                                this,
                                data.updatePayment
                            )
                        )
                    }
                    PaymentMethodCatalog.PaymentMethod.DOCOMO -> {
                        paymentLauncher.launch(
                            CarrierPaymentActivity.createDocomoIntent(
                                this,
                                data.updatePayment
                            )
                        )
                    }
                    PaymentMethodCatalog.PaymentMethod.SOFTBANK -> {
                        paymentLauncher.launch(
                            CarrierPaymentActivity.createSoftbankIntent(
                                this,
                                data.updatePayment
                            )
                        )
                    }
                    PaymentMethodCatalog.PaymentMethod.AU -> {
                        paymentLauncher.launch(
                            CarrierPaymentActivity.createAuIntent(
                                this,
                                data.updatePayment
                            )
                        )
                    }
                    else -> { }
                }
            }
        }, {
            AlertDialog.Builder(this)
                .setTitle(R.string.connectionErrorMessage)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    finish()
                }
                .show()
        })
    }

    override fun onLinkClick() {
        startActivity(
            WebViewActivity.createTermsIntent(
                this,
            )
        )
    }

    /**
     * Passes the currently selected ids so the picker can start from them. The result comes back
     * through addressLauncher.
     */
    override fun onAddressClick() {
        orderData?.let { data ->
            addressLauncher.launch(
                OrderSelectAddressesActivity.createIntent(
                    this,
                    selectedIds = data.selectedIds
                )
            )
        }
    }

    /**
     * Opens only when the order is loaded and carries a non-null estimate.
     */
    override fun onDetailClick() {
        orderData?.let { data ->
            data.estimate?.let { estimate ->
                startActivity(
                    OrderDetailActivity.createIntent(
                        this,
                        estimate = estimate
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ButtonListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The session hash is the last path segment of the launching URI
        sessionHash = intent.data?.lastPathSegment?.takeIf { it.isNotEmpty() } ?: kotlin.run {
            Logger.log("No session hash", null)
            // Returning here skips setupViews and observeViewModel, so no load is ever started for
            // a screen with no session.
            finish()
            return
        }
        // Null on a first launch. After recreation it holds whatever onSaveInstanceState stored.
        selectedAddressIds = savedInstanceState?.getIntegerArrayList("selected_address_ids")
        setupViews()
        // Observers are tied to this activity's lifecycle, so updates are delivered only while it
        // is at least started.
        observeViewModel()
    }

    override fun onDestroy() {
        // Dismissed here so the dialog does not stay attached to the destroyed window.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button asks for confirmation first. Yes goes through the back dispatcher, so it
        // behaves like a back press, and true marks the item as handled.
        return if (item.itemId == android.R.id.home) {
            val alertDialog = AlertDialog.Builder(this)
                .setMessage(R.string.msgCancelTransaction)
                .setPositiveButton(R.string.btnYes) { _, _ ->
                    onBackPressedDispatcher.onBackPressed()
                }
                .setNegativeButton(R.string.btnNo, null)
            alertDialog.show()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including returns from the point, coupon, payment and login
        // screens whose results are otherwise ignored.
        reloadOrder()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null selection is stored as null and restored as null.
        outState.putIntegerArrayList("selected_address_ids", selectedAddressIds)
    }

    private fun reloadOrder() {
        // A null, SUCCESS or FAILURE state allows a new load, and only LOADING blocks it.
        if (loadState != OrderLoadState.LOADING) {
            viewModel.loadItems(
                sessionHash,
                selectedIds = selectedAddressIds
            )
        }
    }

    private fun sendPurchaseAnalytics() {
        // Logs one purchase event per product overview row, named by its productId. Other row
        // types are skipped, and nothing is sent when orderData is null.
        orderData?.items?.filterIsInstance<OrderConfirmOverviewItem>()?.forEach { product ->
            Analytics.logEvent(
                this,
                "s_general_order_purchase",
                Analytics.EventBuilder(this).setObjectName(product.productId.toString()).build()
            )
        }
    }

    private fun confirmPayment(itemsData: OrderConfirmItemsData) {
        // validatePayment shows its own message when it fails, so nothing more is needed here.
        if (!validatePayment(itemsData)) {
            return
        }
        // The dialog cannot be cancelled, so the user must choose OK or Cancel, and only OK
        // submits.
        AlertDialog.Builder(this)
            .setTitle(R.string.warning)
            .setMessage(R.string.purchaseConfirmMessage)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _  ->
                submitOrder(itemsData)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun submitOrder(itemsData: OrderConfirmItemsData) {
        viewModel.placeOrder(itemsData)
    }

    private fun observeViewModel() {
        // Null states are ignored. Others go to handleLoadState, which also records them in
        // loadState.
        viewModel.status.observe(this) {
            it?.let(this::handleLoadState)
        }
        viewModel.orderResult.observe(this) {
            // A null result also replaces orderData, which turns the click handlers and the action
            // button back into no-ops.
            orderData = it
            adapter.setItems(orderData?.items)
        }
        viewModel.processingState.observe(this) {
            it?.let(this::handlePaymentEvent)
            // Runs after handlePaymentEvent for every non-null state it receives.
            if (it != null) {
                sendPurchaseAnalytics()
            }
        }
    }

    private fun setupViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The divider is added only if the drawable resource resolves.
        ContextCompat.getDrawable(this, R.drawable.list_divider)?.let {
            binding.recyclerView.addItemDecoration(DividerItemDecoration(it))
        }
        binding.recyclerView.adapter = adapter
        binding.actionButton.setOnClickListener {
            // Does nothing until the first order data has arrived.
            orderData?.let(this::confirmPayment)
        }
    }

    private fun handleLoadState(state: OrderLoadState) {
        // Recorded before the dialogs change, so reloadOrder calls made afterwards see the current
        // state.
        loadState = state
        when (state) {
            OrderLoadState.LOADING -> {
                loadingDialog.show()
            }
            OrderLoadState.FAILURE -> {
                loadingDialog.dismiss()
                AlertDialog.Builder(this)
                    .setMessage(R.string.connectionErrorMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener {
                        finish()
                    }
                    .show()
            }
            OrderLoadState.SUCCESS -> {
                loadingDialog.dismiss()
            }
            else -> { }
        }
    }

    private fun handlePaymentEvent(state: PlaceOrderState) {
        // Each result state dismisses the loading dialog opened by PROCESSING before showing its
        // own dialog. Other states change nothing.
        when(state) {
            PlaceOrderState.PROCESSING -> {
                loadingDialog.show()
            }
            PlaceOrderState.SUCCESS -> {
                loadingDialog.dismiss()
                showSuccessDialog()
            }
            PlaceOrderState.EMAIL_IS_NOT_REGISTERED -> {
                loadingDialog.dismiss()
                showEmailNotRegisteredDialog()
            }
            PlaceOrderState.FAILED_PAYMENT -> {
                loadingDialog.dismiss()
                showFailedPaymentDialog()
            }
            PlaceOrderState.INSUFFICIENT_POINT_BALANCE -> {
                loadingDialog.dismiss()
                showInsufficientPointsDialog()
            }
            PlaceOrderState.POINT_NOT_AVAILABLE_GOODS -> {
                loadingDialog.dismiss()
                showPointNotAvailableDialog()
            }
            PlaceOrderState.ERROR_THEN_REFRESH -> {
                loadingDialog.dismiss()
                showRefreshErrorDialog()
            }
            else -> { }
        }
    }

    private fun showSuccessDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.msg_purchase_complete_title)
            .setMessage(R.string.msg_purchase_complete_message2)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener {
                startActivity(
                    HomeActivity.newIntent(
                        this,
                    ).apply {
                        // NEW_TASK with CLEAR_TASK removes the existing task's activities, so home
                        // becomes the only screen and back cannot return to this order.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                )
                finish()
            }
            .show()
    }

    private fun showEmailNotRegisteredDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.noEmailErrorTitle)
            .setMessage(R.string.noEmailErrorMessage)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                loginLauncher.launch(
                    UpdateLoginInfoActivity.createIntent(
                        this,
                    )
                )
            }
            .setCancelable(false)
            .show()
    }

    private fun showFailedPaymentDialog() {
        // A blocking dialog, so the user must press OK, which reloads the order.
        showBlockingDialog(R.string.msg_failed_payment_title, R.string.msg_failed_payment_message)
    }

    /**
     * Same pattern as showBlockingDialog with its own strings: not cancellable, and OK reloads.
     */
    private fun showPointNotAvailableDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.paymentFailed)
            .setMessage(R.string.payment_not_available_point)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                reloadOrder()
            }
            .setCancelable(false)
            .show()
    }

    private fun showInsufficientPointsDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.hasNoShippingErrorTitle)
            .setMessage(R.string.purchaseFailedMessage)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                reloadOrder()
            }
            .setCancelable(false)
            .show()
    }

    private fun showRefreshErrorDialog() {
        showBlockingDialog(R.string.errorDialogTitle, R.string.errorreloadfix4)
    }

    /**
     * Cancellable and informational only: pressing OK triggers no further action.
     */
    private fun showMessageDialog(titleId: Int, messageId: Int) {
        AlertDialog.Builder(this)
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Cannot be dismissed by back or an outside tap, so the only exit is OK, which always reloads
     * the order.
     */
    private fun showBlockingDialog(titleId: Int, messageId: Int) {
        AlertDialog.Builder(this)
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                reloadOrder()
            }
            .setCancelable(false)
            .show()
    }

    private fun validatePayment(itemsData: OrderConfirmItemsData): Boolean {
        // Checks run in order. Example: with empty selectedIds and no payment row, only the
        // shipping message shows and the payment check is never reached.
        return when {
            itemsData.selectedIds.isEmpty() -> {
                showMessageDialog(R.string.hasNoShippingErrorTitle, R.string.hasNoShippingErrorMessage)
                false
            }
            // A payment method counts as set only when some row is an OrderPaymentItem.
            itemsData.items.none { it is OrderPaymentItem } -> {
                showMessageDialog(R.string.hasNoShippingErrorTitle, R.string.hasNoPaymentErrorMessage)
                false
            }
            else -> true
        }
    }

    // Draws the divider below every child except the last one
    private class DividerItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight

            val childCount = parent.childCount
            // The range stops one short of childCount, so the last attached child gets no divider.
            // With 3 children, dividers draw under children 0 and 1. With 0 or 1 child the range
            // is empty.
            for (i in 0..<childCount - 1) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Each divider starts at the child's bottom edge plus its bottom margin, is as
                // tall as the drawable's intrinsic height, and spans the width inside the parent's
                // padding.
                val top = child.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }

    companion object

}
