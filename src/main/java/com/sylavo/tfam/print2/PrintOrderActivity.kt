/*
 * Drives the print order form: it shows per-address calendar and album checkboxes, the payment
 * method, charges and coupon state from PrintOrderViewModel's LiveData, and sends user edits and
 * the order back to it. Each onStart posts a reload, and the viewData observer stores the result,
 * rebuilds the address table and refreshes the count text and order button. Checkbox toggles
 * change the ViewAddress objects in place and ask the view model to recompute charges. The order
 * button chooses between ordering, repairing payment, an appeal screen or an error dialog. The
 * order-state observer shows a completion dialog that leads to a thanks screen or an appeal page.
 * orderChanged and showRecommend survive recreation and decide whether back asks for confirmation.
 */
package com.sylavo.tfam.print2

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.TableRow
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.api.fieldmap.PackagesEstimateMap
import com.sylavo.tfam.home.PrintCouponInputActivity
import com.sylavo.tfam.payment.CarrierPaymentActivity
import com.sylavo.tfam.payment.CreditCardFormActivity
import com.sylavo.tfam.print.PrintEditAddressActivity
import com.sylavo.tfam.squarespace.SquareSpaceActivity
import com.sylavo.tfam.usecase.PrintOrderUsecase.ViewAddress
import com.sylavo.tfam.usecase.PrintOrderUsecase.ViewData
import com.sylavo.tfam.usecase.PrintOrderUsecase.ChargeData
import com.sylavo.tfam.print2.PrintOrderViewModel.OrderState
import com.sylavo.tfam.print2.PrintOrderViewModel.ViewState
import app.ui.binding.DetailFormBinding
import app.ui.binding.CheckableRowBinding
import app.network.AppPreferences
import app.network.Analytics
import app.network.AppealUrls
import app.network.AdjustEventTracker
import app.calendar.ui.LoadingDialog
import app.payment.PaymentMethodCatalog
import app.payment.PaymentMethodCatalog.PaymentMethod

class PrintOrderActivity : AppCompatActivity() {
    private lateinit var binding: DetailFormBinding
    /**
     * Created on first use, so it is not touched before onCreate. ViewModelProvider returns the
     * same instance across configuration changes.
     */
    private val viewModel: PrintOrderViewModel by lazy {
        ViewModelProvider(this).get(PrintOrderViewModel::class.java)
    }
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * Bound to the main looper so the delayed checkbox animation runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The latest ViewData from the view model. It stays null until the first load, and most click
     * handlers do nothing while it is null.
     */
    private var viewData: ViewData? = null
    /**
     * Cached only so the order detail button can open the detail screen. The button does nothing
     * until the first estimate arrives.
     */
    private var estimateMap: PackagesEstimateMap? = null
    /**
     * Set from a successful add-address result. The next onStart reload passes it once and then
     * clears it.
     */
    private var addedAddressId: Int? = null
    /**
     * Set by any checkbox toggle or by tapping add address, even if that screen is then cancelled.
     * Once true, back asks for confirmation.
     */
    private var orderChanged = false
    /**
     * Set once the recommendation animation has run. It stops the animation from repeating,
     * changes the order button and completion dialog through canShowRecommend, and makes back ask
     * for confirmation.
     */
    private var showRecommend = false

    /**
     * Any result from the coupon screen goes to onPaymentResult, which only reloads the view data.
     */
    private val couponLauncher = registerForActivityResult(StartActivityForResult()) { onPaymentResult(it) }
    /**
     * Results from carrier and credit-card payment screens go to onCancelResult, which also just
     * reloads.
     */
    private val paymentLauncher = registerForActivityResult(StartActivityForResult()) { onCancelResult(it) }
    /**
     * Used for the cancel/stop appeal screen. Its result goes to onAddressEdited, which may place
     * the order.
     */
    private val cancelLauncher = registerForActivityResult(StartActivityForResult()) { onAddressEdited(it) }
    private val addressLauncher = registerForActivityResult(StartActivityForResult()) { onAddressAdded(it) }
    /**
     * Always enabled. It routes both system back and the toolbar up button through one rule:
     * confirm when the order was edited or the recommendation was shown, otherwise close at once.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (showRecommend || orderChanged) showExitDialog() else finish()
        }
    }
    companion object {
        fun createIntent(context: Context) = Intent(context, PrintOrderActivity::class.java)
    }

    /**
     * The observers are registered before the view model restores its own state. Any value it
     * publishes is therefore delivered once the activity starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailFormBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupClickListeners()
        viewModel.loadState.observe(this) { state -> state?.let(::onLoadStateChanged) }
        // A null ViewData is ignored. The counts are snapshotted here at load time so
        // trackPurchase can later compare them with the counts after the user's toggles.
        viewModel.viewData.observe(this) { vd -> vd ?: return@observe
            viewData = vd
            bindViewData(vd)
            calendarCount = vd.countCalendarChecked()
            albumCount = vd.countAlbumChecked()
        }
        viewModel.orderSummary.observe(this) { bindOrderSummary(it) }
        viewModel.estimateMap.observe(this) { estimateMap = it }
        viewModel.rewardPoints.observe(this) { points ->
            binding.pointText.text = getString(R.string.print_points, points)
        }
        viewModel.orderState.observe(this) { state -> state?.let(::onPaymentStateChanged) }
        // The keys must match those written in onSaveInstanceState. Missing keys default to false,
        // as on a fresh start.
        savedInstanceState?.let {
            orderChanged = it.getBoolean("order_changed", false)
            showRecommend = it.getBoolean("show_recommend", false)
        }
        viewModel.restoreInstanceState(savedInstanceState)
        // Passing this as the lifecycle owner removes the callback automatically when the activity
        // is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        // Dismissed before destruction so a still-showing dialog does not outlive its window.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Up goes through the dispatcher rather than finish(), so the same exit confirmation
            // applies.
            onBackPressedDispatcher.onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("order_changed", orderChanged)
        outState.putBoolean("show_recommend", showRecommend)
        // The flags are written after super, and the view model adds its own keys to the same
        // bundle.
        viewModel.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start so returning from payment or address screens shows current data.
        // Posted, because an address result is delivered after onStart. The added address id is
        // used for one load only, then cleared so later starts do not pass it again.
        binding.root.post {
            viewModel.loadViewData(true, addedAddressId)
            addedAddressId = null
        }
    }

    private fun setupClickListeners() {
        // orderChanged is set before launching, so back asks for confirmation even if no address
        // is added.
        binding.addAddressButton.setOnClickListener {
            orderChanged = true
            addressLauncher.launch(PrintEditAddressActivity.createIntent(this, false, 99))
        }
        binding.paymentMethodButton.setOnClickListener {
            // A failed payment gets the recovery dialog. Otherwise the full method chooser opens.
            viewData?.let { vd ->
                if (vd.isPaymentError) showPaymentMethodDialog()
                else showPaymentChooser()
            }
        }
        binding.orderDetailButton.setOnClickListener {
            estimateMap?.let { startActivity(PrintOrderDetailActivity.newIntent(this, it)) }
        }
        binding.couponButton.setOnClickListener { couponLauncher.launch(PrintCouponInputActivity.createIntent(this)) }
        binding.pointHelpButton.setOnClickListener { startActivity(WebViewActivity.createLoadUrlIntent(this,
            "https://help.app.example/hc/ja/articles/points")) }
        setupTermsLink()
        binding.termsButton.setOnClickListener { startActivity(WebViewActivity.createTermsIntent(this)) }
        // Checked in order: a payment error, then a missing payment method (warning). With a valid
        // method it orders if anything is ticked; otherwise it opens the appeal screen when a
        // print contract exists, shows a notice when all addresses are named, or shows an error.
        // trackPurchase runs after each of the four valid-method outcomes.
        binding.orderButton.setOnClickListener {
            viewData?.let { vd ->
                when {
                    vd.isPaymentError -> showPaymentFailedDialog()
                    vd.hasPaymentMethod -> {
                        when {
                            vd.hasAnyChecked() -> viewModel.order()
                            vd.hasPrintContract -> cancelLauncher.launch(PrintCancelStopAppealActivity.newIntent(this))
                            vd.allAddressesNamed() -> showNoticeDialog()
                            else -> showPrintErrorDialog()
                        }
                        trackPurchase(vd)
                    }
                    else -> showWarningDialog()
                }
            }
        }
        binding.privacyPolicyButton.setOnClickListener { startActivity(WebViewActivity.createPrivacyPolicyIntent(this)) }
    }

    private fun bindViewData(vd: ViewData) {
        // Checkboxes are set directly unless this load should play the recommendation animation.
        // That case needs shouldCheckRecommendOrder, no earlier animation and no payment error. It
        // matches the animateAddressChecks condition below, so the unticked rows are exactly the
        // ones the animation fills in.
        val silent = !vd.shouldCheckRecommendOrder || showRecommend || vd.isPaymentError
        renderAddressRows(vd.addresses, silent)
        binding.paymentMethodText.text = vd.paymentMethodTitle
        if (vd.isPaymentError) {
            binding.paymentMethodText.setTextColor(ResourcesCompat.getColor(resources, R.color.color_warning, null))
        } else {
            if (vd.hasPaymentMethod) {
                binding.paymentMethodText.setTextColor(ResourcesCompat.getColor(resources, R.color.text_medium_emphasis, null))
            } else {
                binding.paymentMethodText.setTextColor(ResourcesCompat.getColor(resources, R.color.text_low_emphasis, null))
            }
            // Runs only on the first qualifying load. animateAddressChecks sets showRecommend, so
            // later reloads render silently.
            if (vd.shouldCheckRecommendOrder && !showRecommend) animateAddressChecks(vd)
        }
        updateCountText()
        binding.termsButton.visibility = if (vd.isRecommendEligible()) View.VISIBLE else View.GONE
        // When showCouponLink is false the visibility is not touched, so the button keeps its
        // layout or earlier visibility.
        binding.couponButton.apply {
            if (vd.showCouponLink) {
                visibility = View.VISIBLE
                if (vd.hasCouponApplied) {
                    binding.couponText.text = context.getString(R.string.print_cupon_set)
                    binding.couponText.setTextColor(ResourcesCompat.getColor(resources, R.color.text_medium_emphasis, null))
                } else {
                    binding.couponText.text = context.getString(R.string.print_cupon_link)
                    binding.couponText.setTextColor(ResourcesCompat.getColor(resources, R.color.text_low_emphasis, null))
                }
            }
        }
        updateActionButton()
    }

    /**
     * True only when the animation has not run, viewData is loaded and no box is ticked. For
     * example, after the animation sets showRecommend this is false whatever is ticked, and it is
     * also false before the first load because of the ?: false.
     */
    private fun canShowRecommend() = !showRecommend && viewData?.hasAnyChecked()?.not() ?: false

    /**
     * False until viewData loads.
     */
    private fun isPaymentPending() = viewData?.hasPrintContract ?: false

    private fun onLoadStateChanged(state: ViewState) {
        when (state) {
            ViewState.Loading -> {
                // The blocking dialog appears only for the first load. The reloads on each onStart
                // refresh quietly behind content that is already shown.
                if (viewData == null) loadingDialog.show()
            }
            ViewState.LoadSucceeded -> {
                loadingDialog.dismiss()
            }
            // A failed load ends the screen once the user dismisses the message.
            ViewState.LoadFailed -> {
                loadingDialog.dismiss()
                AlertDialog.Builder(this)
                    .setMessage(R.string.message_load_failed)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener { onLoadFailedDismiss() }
                    .show()
            }
        }
    }

    /**
     * The calendar count at the last load, compared in trackPurchase.
     */
    private var calendarCount = 0

    /**
     * The album count at the last load, compared in trackPurchase.
     */
    private var albumCount = 0

    private fun onLoadFailedDismiss() {
        finish()
    }

    private fun onPaymentStateChanged(state: OrderState) {
        when (state) {
            OrderState.Loading -> {
                loadingDialog.show()
            }
            OrderState.LoadSucceeded -> {
                loadingDialog.dismiss()
                val title: String
                val message: String
                // The same test picks the post-dismiss path in onCompleteDismiss, so the recommend
                // wording goes with the appeal page.
                if (canShowRecommend()) {
                    title = getString(R.string.message_tracker_square_recommend_format)
                    message = getString(R.string.message_tracker_square_recommend)
                } else {
                    title = getString(R.string.message_tracker_square_title)
                    message = getString(R.string.message_tracker_square)
                }
                AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener { onCompleteDismiss() }
                    .show()
            }
            // Unlike a view load failure, an order failure leaves the screen open so the user can
            // retry.
            OrderState.LoadFailed -> {
                loadingDialog.dismiss()
                AlertDialog.Builder(this)
                    .setMessage(R.string.message_load_failed)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    private fun onCompleteDismiss() {
        // With ticked items it resets the album binder info flag and opens the trial or regular
        // thanks screen depending on isFirst. With nothing ticked it opens the appeal page only
        // under canShowRecommend. Either way the activity finishes.
        if (viewData?.hasAnyChecked() == true) {
            AppPreferences.AlbumBinderPreferences.setAlbumBinderInfoShown(this, false)
            if (viewData?.isFirst == true) {
                startActivity(TrialPrintOrderThanksActivity.createIntent(this))
            } else {
                startActivity(PrintOrderThanksActivity.createIntent(this))
            }
        } else if (canShowRecommend()) {
            val url = AppealUrls.getUrl()
            val intent = SquareSpaceActivity.createIntent(this, url)
            startActivity(intent)
        }
        finish()
    }

    /**
     * Chooses events from canShowRecommend and isFirst. For first orders, counts are sent once,
     * guarded and then cleared by the ad preference flag. Otherwise, events fire only when the
     * calendar or album count differs from the load-time snapshot. For example, a snapshot of 2
     * calendars with 3 now ticked sends trackLevelEvent(3).
     */
    private fun trackPurchase(vd: ViewData) {
        if (canShowRecommend()) {
            if (!vd.isFirst) {
                AdjustEventTracker.trackProgressEvent(calendarCount)
                if (albumCount != vd.countAlbumChecked()) {
                    AdjustEventTracker.trackTransitionEvent(albumCount, vd.countAlbumChecked())
                }
            }
        } else {
            if (vd.isFirst) {
                // The preference flag is cleared after sending, so repeated taps or later orders
                // do not resend these first-purchase events.
                if (AppPreferences.AdPreferences.shouldSendOrderCount(this)) {
                    AdjustEventTracker.trackCountEvent(vd.countCalendarChecked())
                    Analytics.logEvent(
                        this,
                        "s_calender_purchase",
                        Analytics.EventBuilder(this)
                            .setValue(vd.countCalendarChecked().toString())
                            .build()
                    )
                    if (vd.countAlbumChecked() > 0) {
                        Analytics.logEvent(
                            this,
                            "s_album_purchase",
                            Analytics.EventBuilder(this)
                                .setValue(vd.countAlbumChecked().toString())
                                .build()
                        )
                        AdjustEventTracker.trackStartEvent()
                    }
                    AppPreferences.AdPreferences.clearShouldSendOrderCount(this)
                }
            } else {
                if (calendarCount != vd.countCalendarChecked()) {
                    AdjustEventTracker.trackLevelEvent(vd.countCalendarChecked())
                }
                if (albumCount != vd.countAlbumChecked()) {
                    AdjustEventTracker.trackTransitionEvent(albumCount, vd.countAlbumChecked())
                }
            }
        }
    }

    private fun showExitDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.message_exit_confirm_title)
            .setMessage(R.string.message_exit_confirm_message)
            .setPositiveButton(R.string.exit_confirm_positive) { _,_ -> finish() }
            .setNegativeButton(R.string.exit_confirm_negative, null)
            .show()
    }

    private fun showPrintErrorDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.print_error_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun showNoticeDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.message_album_allow_all)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun showWarningDialog() {
        // Recolors the payment text as a warning. The next bindViewData resets the color.
        binding.paymentMethodText.setTextColor(ResourcesCompat.getColor(resources, R.color.color_warning, null))
        AlertDialog.Builder(this)
            .setTitle(R.string.print_alert_title)
            .setMessage(R.string.print_alert_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun showPaymentFailedDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.message_square_error_title)
            .setMessage(R.string.message_square_error)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onPaymentFailedDismiss() }
            .show()
    }

    /**
     * Chains the recovery choices after the failure message, so a failed payment always leads to
     * the method dialog.
     */
    private fun onPaymentFailedDismiss() {
        showPaymentMethodDialog()
    }

    private fun updateActionButton() {
        // Checked in priority order. For example, with no box ticked before the animation has run
        // and an existing print contract, the appeal label wins over the prepaid label.
        when {
            canShowRecommend() -> binding.orderButton.setText(R.string.print_button_see_appeal)
            isPaymentPending() -> binding.orderButton.setText(R.string.print_button_place_prepaid_order)
            else -> binding.orderButton.setText(R.string.print_button_place_order)
        }
    }

    private fun updateCountText() {
        // Does nothing before the first load. It is also called from the toggles, so it reads the
        // live counts.
        val vd = viewData ?: return
        val sb = StringBuilder()
        sb.append(applicationContext.getString(R.string.detal_sum_target_item_label))
        // The calendar part is always appended, using the plural form chosen by the count even
        // when it is 0. The album part is added only for a positive count.
        sb.append(resources.getQuantityString(R.plurals.calendar_count, vd.countCalendarChecked(), vd.countCalendarChecked()))
        if (vd.countAlbumChecked() > 0) {
            sb.append(resources.getQuantityString(R.plurals.album_count, vd.countAlbumChecked(), vd.countAlbumChecked()))
        }
        binding.countText.text = sb.toString()
    }

    private fun bindOrderSummary(summary: ChargeData?) {
        // A null summary blanks both texts but leaves the next-month view's visibility unchanged.
        // A non-null summary hides that view when there is no next-month charge.
        summary?.let {
            binding.thisMonthChargeText.text = it.thisMonth
            if (it.nextMonth != null) {
                binding.nextMonthChargeText.apply {
                    visibility = View.VISIBLE
                    text = it.nextMonth
                }
            } else {
                binding.nextMonthChargeText.visibility = View.GONE
            }
        } ?: run {
            binding.thisMonthChargeText.text = ""
            binding.nextMonthChargeText.text = ""
        }
    }

    private fun setupTermsLink() {
        val message = applicationContext.getString(R.string.calndar_notice_message)
        val blank = applicationContext.getString(R.string.blank)
        // Only the first occurrence, matched case-sensitively, becomes the clickable link to the
        // print terms.
        val s = message.indexOf(blank, 0, false)
        binding.noticeText.apply {
            text = SpannableStringBuilder(message).apply {
                setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {
                        startActivity(WebViewActivity.createPrintTermsIntent(this@PrintOrderActivity))
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Keeps the link's drawing from the span but drops the underline.
                        ds.isUnderlineText = false
                    }
                }, s, s + blank.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Without a movement method the ClickableSpan would not receive taps.
        binding.noticeText.movementMethod = LinkMovementMethod()
    }

    private fun animateAddressChecks(vd: ViewData) {
        // Set immediately, before any delayed step runs, so a reload during the animation does not
        // start it again.
        showRecommend = true
        // Address rows start after the two header children; each address adds a row and a divider
        var i = 2
        // Steps are 300 ms apart starting at 300 ms. For 3 addresses they run at 300, 600 and 900
        // ms. The shared counter i moves 2, 4, 6, and the steps run in post order, so each one
        // updates the row for its own address.
        vd.addresses.forEachIndexed { index, address ->
            handler.postDelayed({
                updateRowCheckState(i, address)
                i += 2
            }, (index + 1) * 300L)
        }
    }

    private fun updateRowCheckState(index: Int, address: ViewAddress) {
        // A missing child, for example after the table was rebuilt with fewer rows, is skipped.
        binding.addressTable.getChildAt(index)?.let { row ->
            row.findViewById<CheckBox>(R.id.calendarOrdered).isChecked = address.calendarChecked
            row.findViewById<CheckBox>(R.id.albumOrdered).isChecked = address.albumChecked
        }
    }

    private fun showPaymentMethodDialog() {
        AlertDialog.Builder(this)
            .setItems(R.array.payment_methods) { _,which ->
                when (which) {
                    0 -> {
                        viewData?.let {
                            when (it.paymentMethod) {
                                PaymentMethod.SOFTBANK -> paymentLauncher.launch(CarrierPaymentActivity.createSoftbankIntent(this, true))
                                PaymentMethod.DOCOMO -> paymentLauncher.launch(CarrierPaymentActivity.createDocomoIntent(this, true))
                                PaymentMethod.AU -> paymentLauncher.launch(CarrierPaymentActivity.createAuIntent(this, true))
                                PaymentMethod.CREDIT_CARD -> viewModel.resumeCreditCard()
                                else -> Unit
                            }
                        }
                    }
                    1 -> showPaymentChooser()
                    else -> throw IllegalArgumentException("Unknown payment resolve way: $which")
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showPaymentChooser() {
        // The second callback handles a catalog failure: its dialog closes the screen when OK is
        // tapped.
        PaymentMethodCatalog().show(this, { method ->
            viewData?.let { vd ->
                launchPaymentActivity(method, vd.hasPaymentMethod || vd.isPaymentError)
            }
        }, {
            AlertDialog.Builder(this)
                .setTitle(R.string.message_load_failed)
                .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                .show()
        })
    }

    /**
     * isCredit is passed through unchanged to whichever screen is started. Methods not listed here
     * start nothing.
     */
    private fun launchPaymentActivity(payment: PaymentMethod, isCredit: Boolean) {
        when (payment) {
            PaymentMethod.SOFTBANK -> paymentLauncher.launch(CarrierPaymentActivity.createSoftbankIntent(this, isCredit))
            PaymentMethod.DOCOMO -> paymentLauncher.launch(CarrierPaymentActivity.createDocomoIntent(this, isCredit))
            PaymentMethod.AU -> paymentLauncher.launch(CarrierPaymentActivity.createAuIntent(this, isCredit))
            PaymentMethod.CREDIT_CARD -> paymentLauncher.launch(CreditCardFormActivity.createIntent(this, isCredit))
            else -> Unit
        }
    }

    private fun onAddressAdded(result: ActivityResult?) {
        if (result != null && result.resultCode == RESULT_OK) {
            // The id defaults to 0 when the extra is missing. It is held until the posted reload
            // in onStart.
            result.data?.let { intent -> addedAddressId = intent.getIntExtra("added_address_id", 0) }
        }
    }

    private fun onAddressEdited(result: ActivityResult?) {
        // Orders only when nothing is ticked, the recommendation has not run, and the screen
        // returned RESULT_OK.
        if (canShowRecommend() && result != null && result.resultCode == RESULT_OK) {
            viewModel.order()
        }
    }

    private fun onPaymentResult(result: ActivityResult?) {
        viewModel.loadViewData(true)
    }

    private fun onCancelResult(result: ActivityResult?) {
        viewModel.loadViewData(true)
    }

    private fun renderAddressRows(addresses: List<ViewAddress>, silently: Boolean) {
        // Rows are rebuilt from scratch on every ViewData. The listeners capture each ViewAddress,
        // so toggles change the objects in the current list.
        clearAddressRows()

        val inflater = LayoutInflater.from(this)
        // Numbering starts at 1 and counts empty addresses too. Only non-empty names show the
        // number, so numbering can skip. For example, a middle empty row makes the third address
        // show 3.
        var index = 1
        for (address in addresses) {
            val row = CheckableRowBinding.inflate(inflater, binding.addressContainer, false)

            if (address.isEmpty) {
                row.nameText.text = address.name
                row.nameText.setTextColor(ResourcesCompat.getColor(resources, R.color.text_low_emphasis, null))
            } else {
                row.nameText.text = getString(R.string.address_name_format, index, address.name)
                row.nameText.setTextColor(ResourcesCompat.getColor(resources, R.color.text_medium_emphasis, null))
            }

            // When not silent, the boxes start unticked for animateAddressChecks to fill in.
            if (silently) {
                row.calendarCheckBox.isChecked = address.calendarChecked
                row.albumCheckBox.isChecked = address.albumChecked
            }

            row.calendarCheckBox.setOnClickListener { toggleAddressDefault(address, row.root) }
            row.albumCheckBox.setOnClickListener { toggleAddressSelected(address, row.root) }

            // Each address adds exactly two children, a row and a divider. The animation and
            // updateRowCheckState rely on this to find row i at child 2 + 2*i.
            binding.addressTable.addView(row.root)
            binding.addressTable.addView(createDividerView())
            index++
        }
    }

    // The first two children of the table are fixed header rows
    private fun clearAddressRows() {
        val childCount = binding.addressTable.childCount
        // Always removes index 2, because removal shifts the later children down. A table with 2
        // or fewer children is left as is.
        for (i in 2 until childCount) {
            binding.addressTable.removeViewAt(2)
        }
    }

    private fun createDividerView() = View(this).apply {
        layoutParams = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.divider8)
        )
        background = ColorDrawable(
            ResourcesCompat.getColor(resources, R.color.grey_100, null)
        )
    }

    /**
     * Toggles the calendar tick while keeping the rule that an album needs a calendar. Unticking
     * the calendar while the album is ticked is refused with a message and the box is re-ticked.
     * Every accepted change marks the order changed, then refreshes charges, count text and button
     * label.
     */
    private fun toggleAddressDefault(address: ViewAddress, row: View) {
        if (address.calendarChecked) {
            if (address.albumChecked) {
                AlertDialog.Builder(this@PrintOrderActivity)
                    .setMessage(R.string.select_address_calendar)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
                row.findViewById<CheckBox>(R.id.calendarOrdered).isChecked = true
                return
            }
            address.calendarChecked = false
        } else {
            address.calendarChecked = true
        }
        row.findViewById<CheckBox>(R.id.calendarOrdered).isChecked = address.calendarChecked
        orderChanged = true
        viewModel.updateChargeData()
        updateCountText()
        updateActionButton()
    }

    /**
     * Unticking an album is always allowed. Ticking it without a calendar is refused, and the box
     * is cleared. OK in the dialog first ticks the calendar through toggleAddressDefault, which
     * succeeds because the album is unticked, then re-enters here to tick the album.
     */
    private fun toggleAddressSelected(address: ViewAddress, row: View) {
        if (address.albumChecked) {
            address.albumChecked = false
        } else {
            if (!address.calendarChecked) {
                AlertDialog.Builder(this@PrintOrderActivity)
                    .setMessage(R.string.select_address_calendar)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        toggleAddressDefault(address, row)
                        toggleAddressSelected(address, row)
                    }
                    .show()
                row.findViewById<CheckBox>(R.id.albumOrdered).isChecked = false
                return
            }
            address.albumChecked = true
        }
        row.findViewById<CheckBox>(R.id.albumOrdered).isChecked = address.albumChecked
        orderChanged = true
        viewModel.updateChargeData()
        updateCountText()
        updateActionButton()
    }
}
