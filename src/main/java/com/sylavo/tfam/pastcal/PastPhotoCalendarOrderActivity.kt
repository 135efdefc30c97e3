/*
 * Shows a checkout screen for ordering past photo calendars, then hands the order to
 * PastPhotoCalendarOrderService. Intent extras from newIntent, or the saved-state bundle, fill the
 * address list, the calendar list and the page URLs. These feed a MergeAdapter list that contains
 * checkable shipping addresses and a price view. Each selection change or return of connectivity
 * calls the price API and rebinds the price view. The service's local broadcast carries a result
 * code that decides which dialog appears. isProcessingOrder blocks duplicate orders and decides
 * which loading dialog shows, and onDestroy releases the receivers and Rx subscriptions that
 * onCreate sets up.
 */
package com.sylavo.tfam.pastcal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.api.structure.PastPhotoCalendar
import com.sylavo.tfam.api.structure.PastPhotoCalendarOrder
import com.sylavo.tfam.api.structure.PastPhotoCalendarOrderPrice
import com.sylavo.tfam.api.structure.PastPhotoCalendarOrderPriceCalculate
import com.sylavo.tfam.api.structure.PastPhotoCalendarSummary
import com.sylavo.tfam.api.structure.PrintAddress
import com.sylavo.tfam.print.PrintAccountActivity
import com.sylavo.tfam.view.FammViewStepper
import com.sylavo.tfam.view.PastPhotoCalendarPriceView
import app.network.ApiClientProvider
import org.parceler.Parcels
import app.calendar.ui.LoadingDialog
import java.net.UnknownHostException

class PastPhotoCalendarOrderActivity : AppCompatActivity() {

    /**
     * Addresses with their check state. Null means no addresses are known, which stops price
     * calculation and makes placeOrder refuse. It is replaced wholesale when a summary is fetched
     * after result code 3.
     */
    var checkablePrintAddressArrayList: ArrayList<CheckablePrintAddress>? = null
    private var priceView: PastPhotoCalendarPriceView? = null
    /**
     * True from the moment placeOrder starts the service until the broadcast result is handled. It
     * is saved across recreation so the order dialog reappears and a second order cannot start.
     */
    private var isProcessingOrder = false
    /**
     * Set while the completion dialog is on screen and cleared by its dismiss listener. It is
     * saved so onCreate can show the dialog again after the activity is recreated.
     */
    private var isShowingOrderComplete = false

    private lateinit var photoCalendarList: ArrayList<PastPhotoCalendar>
    private var deliveryDate: String? = null
    private var termPageUrl: String? = null
    private var sctlPageUrl: String? = null
    /**
     * Created lazily so the context is the fully constructed activity. It is shown only by
     * calculatePrice, and only when no order is in progress.
     */
    private val priceDialog by lazy { LoadingDialog(this) }
    /**
     * Covers the whole order round trip, from placeOrder until the broadcast handler, or the
     * follow-up summary fetch for result code 3, dismisses it.
     */
    private val orderDialog by lazy { LoadingDialog(this, R.string.past_photo_calendar_ordering_message) }
    lateinit var listView: ListView
    /**
     * Holds every API subscription so onDestroy can cancel pending callbacks before they touch a
     * destroyed activity.
     */
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Retries price calculation when the network comes back, since a failed request leaves the
     * price view unfilled.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Needs an active network and a created price view. If the price view reports it
                // is already filled, nothing happens, which avoids a redundant request on every
                // connectivity change.
                if (cm.activeNetworkInfo != null && priceView != null) {
                    val view = requireNotNull(priceView)
                    if (!view.isFilled) {
                        calculatePrice()
                    }
                }
            }
        }
    }

    /**
     * Receives the order outcome from PastPhotoCalendarOrderService through LocalBroadcastManager,
     * so only this app's broadcasts reach it.
     */
    private val orderResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == PastPhotoCalendarOrderService.ACTION_ORDER_CALENDAR) {
                // Result code of the order broadcast
                val resultCode = intent.getIntExtra("order_calendar_result_code", 0)
                // A missing extra reads as 0, which falls into the else branch and shows the
                // history dialog.
                when (resultCode) {
                    2 -> {
                        showFailureDialog()
                    }
                    3 -> {
                        // Code 3 triggers a fresh address fetch instead of a dialog. The order
                        // dialog and isProcessingOrder stay active until this request finishes.
                        disposables.add(
                                ApiClientProvider
                                        .getApiService(this@PastPhotoCalendarOrderActivity)
                                        .getPastPhotoCalendarSummary().toObservable()
                                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribeWith(object : io.reactivex.rxjava3.observers.DisposableObserver<PastPhotoCalendarSummary>() {
                                            override fun onNext(response: PastPhotoCalendarSummary) {
                                                // Every fetched address starts checked. An empty
                                                // list from the server becomes null, which makes
                                                // placeOrder refuse and calculatePrice skip the
                                                // request.
                                                checkablePrintAddressArrayList =
                                                        if (response.addressList.isEmpty()) null
                                                        else io.reactivex.rxjava3.core.Observable.fromIterable(response.addressList)
                                                                .map { CheckablePrintAddress(it, true) }
                                                                .toList().blockingGet() as ArrayList<CheckablePrintAddress>
                                                // Passing true makes the count label show the full
                                                // list size, which matches the all-checked state
                                                // built just above.
                                                buildAdapter(true)
                                                calculatePrice()
                                            }

                                            // Runs after onNext on success, so the no-address
                                            // dialog appears once the list has been rebuilt. This
                                            // is also where the order state is finally cleared for
                                            // code 3.
                                            override fun onComplete() {
                                                isProcessingOrder = false
                                                orderDialog.dismiss()
                                                showNoAddressDialog()
                                            }

                                            override fun onError(e: Throwable) {
                                                e.printStackTrace()
                                                isProcessingOrder = false
                                                orderDialog.dismiss()
                                                showErrorDialog()
                                            }
                                        })
                        )
                    }
                    4 -> {
                        showPrintAccountDialog()
                    }
                    5 -> {
                        showOrderCompleteDialog()
                    }
                    else -> {
                        showHistoryDialog()
                    }
                }
                // Code 3 is skipped here because its asynchronous summary fetch clears the state
                // itself in onComplete or onError.
                if (resultCode != 3) {
                    isProcessingOrder = false
                    orderDialog.dismiss()
                }
            }
        }
    }

    /**
     * Calling order matters: listView must be assigned before buildAdapter, priceView must exist
     * before buildAdapter adds it to the list, and the lists must be loaded before calculatePrice
     * reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cs)
        findViewById<TextView>(R.id.tv_place_order).setOnClickListener { placeOrder() }
        listView = findViewById<ListView>(android.R.id.list)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A fresh launch reads intent extras. A recreation reads the bundle written by
        // onSaveInstanceState, which also restores the two order flags.
        if (savedInstanceState == null) {
            val addressIntent = intent
            checkablePrintAddressArrayList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                addressIntent?.getParcelableArrayListExtra(EXTRA_ADDRESS_LIST, CheckablePrintAddress::class.java)
            } else {
                addressIntent?.getParcelableArrayListExtra(EXTRA_ADDRESS_LIST)
            }
            val orderIntent = intent
            // The calendar list is mandatory, because photoCalendarList is lateinit and every
            // later step reads it.
            if (!orderIntent.hasExtra(EXTRA_CALENDAR_LIST)) {
                throw IllegalArgumentException(EXTRA_CALENDAR_LIST + " must not null")
            }
            val photoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                orderIntent.getParcelableExtra(EXTRA_CALENDAR_LIST, Parcelable::class.java)
            } else {
                orderIntent.getParcelableExtra<Parcelable>(EXTRA_CALENDAR_LIST)
            }
            // The extra is a Parceler wrapper created by Parcels.wrap in newIntent, so it has to
            // be unwrapped back into the list.
            photoCalendarList = Parcels.unwrap<ArrayList<PastPhotoCalendar>>(photoList!!)
            deliveryDate = orderIntent.getStringExtra(EXTRA_DELIVERY_DATE)
            termPageUrl = orderIntent.getStringExtra(EXTRA_TERM_PAGE_URL)
            sctlPageUrl = orderIntent.getStringExtra(EXTRA_SCTL_PAGE_URL)
        } else {
            // Icepick restores any annotated state fields. The explicit bundle reads that follow
            // cover the fields this class saves by hand.
            icepick.Icepick.restoreInstanceState(this, savedInstanceState)
            checkablePrintAddressArrayList = savedInstanceState.getParcelableArrayList<CheckablePrintAddress>(EXTRA_ADDRESS_LIST)
            photoCalendarList = Parcels.unwrap<ArrayList<PastPhotoCalendar>>(savedInstanceState.getParcelable<Parcelable>(EXTRA_CALENDAR_LIST))
            deliveryDate = savedInstanceState.getString(EXTRA_DELIVERY_DATE)
            termPageUrl = savedInstanceState.getString(EXTRA_TERM_PAGE_URL)
            sctlPageUrl = savedInstanceState.getString(EXTRA_SCTL_PAGE_URL)
            isProcessingOrder = savedInstanceState.getBoolean(STATE_PROCESSING_ORDER)
            isShowingOrderComplete = savedInstanceState.getBoolean(STATE_SHOWING_ORDER_COMPLETE)
        }

        // Reopens the blocking dialog after recreation while an order is still outstanding, so the
        // user cannot start another one.
        if (isProcessingOrder) {
            orderDialog.show()
        }

        priceView = PastPhotoCalendarPriceView(this)
        // After recreation the address count is computed from the actual check states instead of
        // assuming every address is checked.
        buildAdapter(savedInstanceState == null)
        calculatePrice()
        // Registered for the whole activity lifetime so a result arriving while the order dialog
        // shows is handled. It is unregistered in onDestroy.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(orderResultReceiver,
                PastPhotoCalendarOrderService.createIntentFilter())
        registerReceiver(connectivityReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // Shown last, on top of any other dialog, so the completion choice survives a
        // configuration change.
        if (isShowingOrderComplete) {
            showOrderCompleteDialog()
        }
    }

    /**
     * Disposing first stops pending API callbacks from showing dialogs or toasts on the finishing
     * activity. The dialogs are then dismissed and both receivers unregistered.
     */
    override fun onDestroy() {
        disposables.clear()
        priceDialog.dismiss()
        orderDialog.dismiss()
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(orderResultReceiver)
        unregisterReceiver(connectivityReceiver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Keys mirror the intent extra names, so onCreate restores with the same constants it uses for
     * extras.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        icepick.Icepick.saveInstanceState(this, bundle)
        bundle.putParcelableArrayList(EXTRA_ADDRESS_LIST, checkablePrintAddressArrayList)
        bundle.putParcelable(EXTRA_CALENDAR_LIST, Parcels.wrap(photoCalendarList))
        bundle.putString(EXTRA_DELIVERY_DATE, deliveryDate)
        bundle.putString(EXTRA_TERM_PAGE_URL, termPageUrl)
        bundle.putString(EXTRA_SCTL_PAGE_URL, sctlPageUrl)
        bundle.putBoolean(STATE_PROCESSING_ORDER, isProcessingOrder)
        bundle.putBoolean(STATE_SHOWING_ORDER_COMPLETE, isShowingOrderComplete)
    }

    /**
     * Builds a price request from the checked address ids and the calendars' item dates, then
     * binds the response into priceView. When there is no address list or no calendar, no request
     * is sent and only the dialog is closed.
     */
    private fun calculatePrice() {
        // Captured when the call starts, so the callbacks dismiss the price dialog only if this
        // call showed it. The flag may change before the response arrives.
        val needShowDialog = !isProcessingOrder
        if (!isProcessingOrder) {
            priceDialog.show()
        }
        val addressList = checkablePrintAddressArrayList
        // For example, three addresses with two checked give a list of two addressIds. If none are
        // checked the list is empty but not null, so the request is still sent.
        val addressIdList = if (addressList == null) null
                            else io.reactivex.rxjava3.core.Observable.fromIterable(addressList)
                                .filter { it.isChecked }
                                .map { it.address.addressId }
                                .toList().blockingGet()
        // Each calendar contributes one OrderItem carrying its itemDate. An empty calendar list
        // yields null, which stops the request.
        val orderItemList = if (photoCalendarList.isEmpty()) null
                            else io.reactivex.rxjava3.core.Observable.fromIterable(photoCalendarList)
                                .map { PastPhotoCalendarOrderPriceCalculate.OrderItem(it.itemDate) }
                                .toList().blockingGet()
        if (addressIdList != null && orderItemList != null) {
            val priceRequestBody = PastPhotoCalendarOrderPriceCalculate(addressIdList, orderItemList)
            val json = priceRequestBody.toJson()
            disposables.add(
                    ApiClientProvider
                            .getApiService(this)
                            .calculateOrderPrice(json).toObservable()
                            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeWith(object : io.reactivex.rxjava3.observers.DisposableObserver<PastPhotoCalendarOrderPrice>() {
                                override fun onNext(response: PastPhotoCalendarOrderPrice) {
                                    // priceRequestBody is passed along with the response, so the
                                    // view can read the address and item lists the price was
                                    // computed for.
                                    if (priceView != null) {
                                        priceView!!.bindPrice(priceRequestBody, response)
                                    }
                                }

                                override fun onComplete() {
                                    if (needShowDialog) {
                                        priceDialog.dismiss()
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                    if (needShowDialog) {
                                        priceDialog.dismiss()
                                    }
                                    // UnknownHostException, typically raised when DNS lookup fails
                                    // with no network, gets a different message from other
                                    // failures. The connectivity receiver later retries while the
                                    // view stays unfilled.
                                    if (e is UnknownHostException) {
                                        Toast.makeText(this@PastPhotoCalendarOrderActivity,
                                                R.string.network_error_message,
                                                Toast.LENGTH_SHORT).show()
                                    } else {
                                        Toast.makeText(this@PastPhotoCalendarOrderActivity,
                                                R.string.network_error_retry,
                                                Toast.LENGTH_SHORT).show()
                                    }
                                }
                            })
            )
        } else if (!isProcessingOrder) {
            priceDialog.dismiss()
        }
    }

    /**
     * A null sctlPageUrl opens the web view with an empty URL instead of failing.
     */
    fun onClickSctlButton(view: View) {
        startActivity(WebViewActivity.createUrlIntent(this, sctlPageUrl.orEmpty()))
    }

    private fun createHeaderView(@StringRes titleStringRes: Int): View {
        val view = inflateView(R.layout.item_list_header)
        val title = view.findViewById<TextView>(R.id.tv_item_title)
        title.setText(titleStringRes)
        return view
    }

    private fun createLabelView(): View {
        val view = inflateView(R.layout.item_list_delivery_date)
        val labelTextView = view.findViewById<TextView>(R.id.tv_item_title)
        labelTextView.setText(R.string.past_photo_calendar_delivery_date_label_text)
        val valueTextView = view.findViewById<TextView>(R.id.tv_item_value)
        valueTextView.visibility = View.GONE
        return view
    }

    /**
     * Same layout as createLabelView, but it shows the value column with the delivery date passed
     * in.
     */
    private fun createDeliveryDateView(date: String?): View {
        val view = inflateView(R.layout.item_list_delivery_date)
        val labelTextView = view.findViewById<TextView>(R.id.tv_item_title)
        labelTextView.setText(R.string.print_order_delivery_date_label_text)
        val valueTextView = view.findViewById<TextView>(R.id.tv_item_value)
        valueTextView.text = date
        valueTextView.visibility = View.VISIBLE
        return view
    }

    private fun createDividerView(): View {
        return inflateView(R.layout.item_list_divider)
    }

    /**
     * Shows step 3 in the stepper header.
     */
    private fun createStepperView(): View {
        val view = inflateView(R.layout.item_list_stepper)
        val stepperView = view.findViewById<FammViewStepper>(R.id.stepper_view)
        stepperView.setStep(3)
        return view
    }

    /**
     * Makes the substring print_order_full_terms inside print_order_terms tappable, opening the
     * terms page without the default underline.
     */
    private fun createTermsView(): View {
        val view = LayoutInflater.from(this).inflate(
                R.layout.item_list_print_order_terms, listView, false)
        val textView = view.findViewById<TextView>(R.id.tv_terms)
        val termsString = getString(R.string.print_order_terms)
        val fullTermsString = getString(R.string.print_order_full_terms)
        // The full-terms text must occur inside the terms text. Otherwise indexOf returns -1, and
        // setSpan rejects the negative start with an exception.
        val start = termsString.indexOf(fullTermsString)
        val end = start + fullTermsString.length
        val builder = SpannableStringBuilder(termsString)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(WebViewActivity.createTermsIntent(this@PastPhotoCalendarOrderActivity))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = builder
        // Without a LinkMovementMethod the ClickableSpan draws but does not receive taps.
        textView.movementMethod = LinkMovementMethod()
        return view
    }

    /**
     * Inflates with listView as the parent, without attaching, so layout params fit list rows
     * while MergeAdapter owns placement.
     */
    private fun inflateView(@LayoutRes layoutResId: Int): View {
        return LayoutInflater.from(this).inflate(layoutResId, listView, false)
    }

    /**
     * Guards run in order: a toast if no address is checked, then silent return if an order is
     * already running. Then the dialog is shown and the flag set before the service starts, so a
     * quick second tap is ignored.
     */
    private fun placeOrder() {
        if (!hasSelectedAddress()) {
            Toast.makeText(this, R.string.print_not_address_selected, Toast.LENGTH_SHORT).show()
            return
        }
        if (isProcessingOrder) {
            return
        }
        orderDialog.show()
        isProcessingOrder = true
        val addressList = checkablePrintAddressArrayList
        if (addressList != null) {
            // Only checked addresses are sent. hasSelectedAddress has already ensured there is at
            // least one.
            val selectedAddress = io.reactivex.rxjava3.core.Observable.fromIterable(addressList)
                    .filter { it.isChecked }
                    .map { it.address }
                    .toList().blockingGet()
            if (selectedAddress != null) {
                startService(PastPhotoCalendarOrderService.createIntent(this,
                        PastPhotoCalendarOrder.create(selectedAddress, photoCalendarList).toJson()))
            }
        }
    }

    /**
     * Rebuilds the whole list, and is used both on creation and after a summary refresh. checkAll
     * decides whether the count label uses the list size or counts checked entries.
     */
    private fun buildAdapter(checkAll: Boolean) {
        // Clearing the adapter first detaches the old views, including priceView, before they are
        // added to the new MergeAdapter.
        listView.adapter = null
        val addressList = checkablePrintAddressArrayList ?: ArrayList<CheckablePrintAddress>()
        val adapter = com.commonsware.cwac.merge.MergeAdapter()
        adapter.addView(createStepperView())
        adapter.addView(createDeliveryDateView(deliveryDate))
        val addressListHeaderView = inflateView(R.layout.item_list_address_header)
        val tvAddressCount = addressListHeaderView.findViewById<TextView>(R.id.tv_address_count)
        adapter.addView(addressListHeaderView)
        // The anonymous subclass provides onSelectionChanged, which the base adapter requires.
        // Each checkbox toggle updates the count label and requests a new price.
        adapter.addAdapter(object : ShippingAddressListAdapter(this, addressList) {
            override fun onSelectionChanged(count: Int) {
                tvAddressCount.text = this@PastPhotoCalendarOrderActivity
                        .getString(R.string.past_photo_calendar_print_address_with_count, count)
                calculatePrice()
            }
        })
        adapter.addView(createDividerView())
        adapter.addView(createLabelView())
        // The same priceView instance is reused across rebuilds, so a price already bound stays
        // visible.
        adapter.addView(priceView)
        adapter.addView(createDividerView())
        adapter.addView(createHeaderView(
                R.string.past_photo_calendar_disclaimer_header_text))
        adapter.addView(inflateView(
                R.layout.item_list_past_photo_calendar_desclaimer))
        adapter.addView(createDividerView())
        adapter.addView(createHeaderView(R.string.print_order_sctl_header))
        adapter.addView(inflateView(R.layout.item_list_past_photo_calendar_sctl))
        adapter.addView(createDividerView())
        adapter.addView(createTermsView())
        adapter.addView(createDividerView())
        listView.adapter = adapter

        // For example, after a rotation with 4 addresses of which 1 was unchecked, checkAll is
        // false and the label shows 3 instead of 4.
        if (checkAll) {
            tvAddressCount.text = getString(
                    R.string.past_photo_calendar_print_address_with_count, addressList.size)
        } else {
            var count = 0
            for (address in addressList) {
                if (address.isChecked) {
                    count++
                }
            }
            tvAddressCount.text = getString(
                    R.string.past_photo_calendar_print_address_with_count, count)
        }
    }

    private fun showNoAddressDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.dialog_order_calendar_no_valid_address_confirm_add_title)
                .setMessage(R.string.dialog_order_calendar_no_valid_address_confirm_add_message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    /**
     * Shown for any result code without its own branch. Its positive button opens the order
     * history screen.
     */
    private fun showHistoryDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.dialog_order_calendar_limited_title)
                .setMessage(R.string.dialog_order_calendar_limited_message)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.dialog_order_calendar_limited_show_order_history)
                ) { _, _ ->
                    val intent =
                            PastPhotoCalendarHistoryActivity.createIntent(
                                    this@PastPhotoCalendarOrderActivity)
                    startActivity(intent)
                }
                .show()
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.network_error_retry)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    private fun showFailureDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.dialog_order_calendar_failed_message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    /**
     * Cannot be cancelled by back or an outside tap, so the activity only leaves through one of
     * the two buttons. The dismiss listener resets isShowingOrderComplete once a button closes it.
     */
    private fun showOrderCompleteDialog() {
        isShowingOrderComplete = true
        AlertDialog.Builder(this)
                .setTitle(R.string.dialog_order_calendar_completed_title)
                .setMessage(R.string.dialog_order_calendar_completed_message)
                .setPositiveButton(R.string.dialog_order_calendar_complete_back_calendar) { _, _ ->
                    setResult(RESULT_OK)
                    finish()
                }.setNegativeButton(R.string.dialog_order_calendar_show_order_history) { _, _ ->
                    startActivity(PastPhotoCalendarHistoryActivity.createIntent(
                    this@PastPhotoCalendarOrderActivity))
                    // Returns result code 10 instead of RESULT_OK, so the caller can tell this
                    // exit from the back-to-calendar button.
                    setResult(10)
                    finish()
                }
                .setCancelable(false)
                .setOnDismissListener { isShowingOrderComplete = false }
                .show()
    }

    /**
     * The positive button opens PrintAccountActivity. Dismissing the dialog simply leaves the user
     * on this screen.
     */
    private fun showPrintAccountDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.dialog_order_calendar_no_print_account_message)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    startActivity(PrintAccountActivity.createIntent(
                    this@PastPhotoCalendarOrderActivity))
                }
                .show()
    }

    /**
     * Returns false both when the list is null and when no entry is checked.
     */
    private fun hasSelectedAddress(): Boolean {
        var hasSelection = false
        if (checkablePrintAddressArrayList != null) {
            var selectedCount = 0
            for (address in checkablePrintAddressArrayList!!) {
                if (address.isChecked) {
                    selectedCount++
                }
            }
            hasSelection = selectedCount > 0
        }
        return hasSelection
    }

    /**
     * Open so the activity can override onSelectionChanged. The ArrayAdapter is backed by the same
     * CheckablePrintAddress objects as the activity's list, so check changes made here show up in
     * calculatePrice and placeOrder.
     */
    open class ShippingAddressListAdapter(context: Context, printAddressList: List<CheckablePrintAddress>) : ArrayAdapter<CheckablePrintAddress>(context, 0, printAddressList) {

        private val inflater = LayoutInflater.from(context)

        /**
         * The base implementation throws, so any instance whose checkbox can be clicked must
         * override this.
         */
        protected open fun onSelectionChanged(count: Int) {
            throw NullPointerException()
        }

        /**
         * Counts checked items across the whole adapter, including rows not currently on screen.
         */
        private fun countSelected(): Int {
            var count = 0
            for (index in 0 until getCount()) {
                val address = getItem(index)
                if (address != null) {
                    if (address.isChecked) {
                        count++
                    }
                }
            }
            return count
        }

        /**
         * Reuses convertView and its ViewHolder tag. Listeners are set again on every bind, so a
         * recycled row always acts on the address at its current position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                view = inflater.inflate(R.layout.item_list_print_address, parent, false)
                // The holder is stored as the tag so the findViewById lookups run once per
                // inflated row.
                view.setTag(ShippingAddressViewHolder(view))
            }

            val viewHolder = view!!.tag as ShippingAddressViewHolder

            val checkableAddress = getItem(position)
            if (checkableAddress != null) {
                viewHolder.nameView.text = checkableAddress.address.name

                if (checkableAddress.address != null) {
                    val formattedAddress = checkableAddress.address.address1 + " " + checkableAddress.address.address2

                    viewHolder.addressView.text = formattedAddress
                }

                viewHolder.checkBox.isChecked = checkableAddress.isChecked
                // The click has already toggled the checkbox, so its new state is copied into the
                // model before the total is recounted and reported.
                viewHolder.checkBox.setOnClickListener {
                    val address = checkableAddress
                    address.isChecked = viewHolder.checkBox.isChecked
                    val count = countSelected()
                    onSelectionChanged(count)
                }
                // Tapping anywhere on the row routes through the checkbox's click, so the same
                // listener path updates the model.
                viewHolder.rowView.setOnClickListener { viewHolder.checkBox.performClick() }
            }

            return view
        }

        /**
         * Caches the four child views of item_list_print_address for one row.
         */
        class ShippingAddressViewHolder(itemView: View) {
            val rowView: View = itemView.findViewById(R.id.rl_print_address)
            val nameView: TextView = itemView.findViewById(R.id.tv_print_address_name)
            val addressView: TextView = itemView.findViewById(R.id.tv_print_address)
            val checkBox: CheckBox = itemView.findViewById(R.id.cbox_print_address)
        }
    }

    /**
     * Holds the extra and state keys shared by newIntent, onCreate and onSaveInstanceState.
     */
    companion object {

        private const val EXTRA_ADDRESS_LIST = "extra_address_list"
        private const val EXTRA_CALENDAR_LIST = "extra_calendar_list"
        private const val EXTRA_DELIVERY_DATE = "extra_delivery_date"
        private const val EXTRA_TERM_PAGE_URL = "extra_term_page_url"
        private const val EXTRA_SCTL_PAGE_URL = "extra_sctl_page_url"
        private const val STATE_PROCESSING_ORDER = "state_processing_order"
        private const val STATE_SHOWING_ORDER_COMPLETE = "state_showing_order_complete"

        /**
         * Builds the launch intent. Every address is wrapped as checked, and the calendars are
         * wrapped with Parceler because PastPhotoCalendar is passed through Parcels.wrap instead
         * of as a plain Parcelable.
         */
        @JvmStatic
        fun newIntent(context: Context, addressList: ArrayList<PrintAddress>, photoCalendarList: List<PastPhotoCalendar>, deliveryDate: String?, termPageUrl: String?, sctlPageUrl: String?): Intent {
            val intent = Intent(context, PastPhotoCalendarOrderActivity::class.java)
            val checkableAddressList = ArrayList<CheckablePrintAddress>()
            for (printAddress in addressList) {
                checkableAddressList.add(CheckablePrintAddress(printAddress, true))
            }
            intent.putParcelableArrayListExtra(EXTRA_ADDRESS_LIST, checkableAddressList)
            intent.putExtra(EXTRA_CALENDAR_LIST, Parcels.wrap(photoCalendarList))
            intent.putExtra(EXTRA_DELIVERY_DATE, deliveryDate)
            intent.putExtra(EXTRA_TERM_PAGE_URL, termPageUrl)
            intent.putExtra(EXTRA_SCTL_PAGE_URL, sctlPageUrl)
            return intent
        }
    }
}
