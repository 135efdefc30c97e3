/*
 * Runs the print top screen, which shows calendar preview pages or an album thumbnail, the address
 * list, status texts, banners and navigation buttons. onStart asks the view model to load data.
 * The topState observer switches the progress, separator and failure areas, and the topData
 * observer stores the latest ViewData in state, updates the address counters, renders content and
 * may open entrance, campaign or dialog screens. Button handlers read state and do nothing until
 * the first data arrives. A local broadcast receiver is registered between onStart and onStop and
 * reloads on photo upload. The address counters survive recreation through saved instance state
 * and drive a chained first-address input flow.
 */
package com.sylavo.tfam.print2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.album.PrintViewDataFactory
import app.album2.PhotoSlot
import app.cloud.SwitchFeatureCache
import app.network.AppPreferences
import app.network.AppealUrls
import app.network.Analytics
import app.network.IntentFactory
import app.screens.PrintMenuItem
import app.screens.WebUrlProvider
import app.ui.binding.PrintPreviewBinding3
import sales.SalesDialogGuard
import com.sylavo.tfam.HomeActivity
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.entrance.activity.EntranceCalendarDescriptionActivity
import com.sylavo.tfam.pastcal.PastPhotoCalendarTopActivity
import com.sylavo.tfam.print.OrderHistoryTabsActivity
import com.sylavo.tfam.print.PrintAccountActivity
import com.sylavo.tfam.print.PrintEditAddressActivity
import com.sylavo.tfam.print.PrintEditFirstInputAddressActivity
import com.sylavo.tfam.print.Refreshable
import com.sylavo.tfam.print2.edit.PrintEditCalendarActivity
import com.sylavo.tfam.setting.UpdateLoginInfoActivity
import com.sylavo.tfam.squarespace.SquareSpaceActivity
import com.sylavo.tfam.yearly.YearlyContractPrintAccountActivity

/**
 * The host activity must implement Refreshable, which onAttach enforces by throwing.
 */
class PrintTopFragment : Fragment() {

    companion object {
        /**
         * Takes no arguments, so all setup comes from the lifecycle callbacks and saved state.
         */
        fun newInstance(): PrintTopFragment = PrintTopFragment()
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same view model survives
     * configuration changes while the fragment's views are recreated.
     */
    private val viewModel: PrintTop2ViewModel by lazy {
        ViewModelProvider(this).get(PrintTop2ViewModel::class.java)
    }

    /**
     * The same receiver instance is registered in onStart and unregistered in onStop, which lazy
     * guarantees by creating it once.
     */
    private val refreshReceiver: RefreshReceiver by lazy { RefreshReceiver(this) }

    /**
     * Created once per fragment instance and reattached to the pager in every onViewCreated.
     */
    private val adapter = PrintCalendarAdapter()

    /**
     * Maps each photo slot tap to an editor page number: front first 1, front second 2, back first
     * 3, back second 4. The PhotoSlot argument is not used.
     */
    private val pageListener = object : PrintCalendarAdapter.Callback {
        override fun onFrontFirstSelected(photo: PhotoSlot) {
            openEditCalendar(1)
        }

        override fun onFrontSecondSelected(photo: PhotoSlot) {
            openEditCalendar(2)
        }

        override fun onBackFirstSelected(photo: PhotoSlot) {
            openEditCalendar(3)
        }

        override fun onBackSecondSelected(photo: PhotoSlot) {
            openEditCalendar(4)
        }
    }

    /**
     * Latest ViewData from topData. It is null until the first emission, and handlers that read it
     * return early while it is null.
     */
    private var state: PrintViewDataFactory.ViewData? = null
    /**
     * Count of registered addresses. It is seeded from active addresses (status 1) on the first
     * data, raised by one per successful add, and sent plus one as the next index to the
     * first-input address screen.
     */
    private var lastAddressNum: Int = 0
    /**
     * Overwritten from data.freeAddressLimitCount on every emission, and it ends the chained
     * address input once lastAddressNum reaches it.
     */
    private var freeAddressCountLimit: Int = 0

    /**
     * Set in onAttach and cleared in onDetach. The "/upload" button path asks it to refresh.
     */
    private var host: Refreshable? = null

    /**
     * Non-null only between onCreateView and onDestroyView. Every UI helper reads it through
     * requireBinding.
     */
    private var binding: PrintPreviewBinding3? = null

    private fun noOp(view: View) {
    }

    /**
     * Swaps between the preview modes. With true it hides the pager and indicator, shows the
     * thumbnail, and makes both the thumbnail and button1 open the preview screen. With false it
     * shows the pager and makes button1 open editor page 1. It runs with false from setupButtons
     * and again after each data emission, so button1's listener is rebound every time.
     */
    private fun setTrialVisibility(isTrial: Boolean) {
        if (isTrial) {
            requireBinding().pager.visibility = View.GONE
            requireBinding().indicator.visibility = View.GONE
            requireBinding().thumbnail.visibility = View.VISIBLE

            requireBinding().thumbnail.setOnClickListener { _ ->
                context?.let{
                    startActivity(PrintPreviewActivity.createIntent(it))
                }
            }

            requireBinding().button1.setOnClickListener { _ ->
                context?.let{
                    startActivity(PrintPreviewActivity.createIntent(it))
                }
            }
        } else {
            requireBinding().pager.visibility = View.VISIBLE
            requireBinding().indicator.visibility = View.VISIBLE
            requireBinding().thumbnail.visibility = View.GONE

            requireBinding().button1.setOnClickListener { _ ->
                openEditCalendar(1)
            }
        }
    }

    private fun setupButtons(isTrial: Boolean = false) {
        setTrialVisibility(isTrial)

        // Registering a listener makes the separator clickable, so taps on it are handled here and
        // do nothing.
        requireBinding().separator.setOnClickListener { noOp(it) }

        // Only starts a reload; the outcome comes back through the topState and topData observers.
        requireBinding().button2.setOnClickListener { viewModel.loadViewData() }

        // Routes on mainButtonData.contentPath. "/upload" asks the host to refresh, and
        // "/print/register_address" starts the chained first-address input. The
        // "/print/address/edit/" prefix opens the editor for the address whose id matches the
        // trailing segment, and any other path goes to the app launch intent.
        requireBinding().button5.setOnClickListener { view ->
            val state = state ?: return@setOnClickListener

            val url = state.mainButtonData.contentPath
            if ("/upload" == url) {
                host?.refresh()
            } else if ("/print/register_address" == url) {
                openFirstInputAddress()
            } else if (url.startsWith("/print/address/edit/")) {
                // For "/print/address/edit/42", parseId reads the last path segment and returns
                // 42. A non-numeric last segment makes parseId throw NumberFormatException.
                val uri = Uri.parse(url)
                val addressId = ContentUris.parseId(uri).toInt()
                // If no address has the id, nothing opens. If several addresses share it, one
                // editor opens for each.
                this.state?.addresses?.forEach { address ->
                    if (address.printAddress.addressId == addressId) {
                        startActivity(
                            PrintEditAddressActivity.createEditIntent(
                                requireContext(),
                                address.printAddress
                            )
                        )
                    }
                }
            } else {
                startActivity(
                    IntentFactory.createAppLaunchIntent(
                        requireContext(),
                        url
                    )
                )
            }
        }

        requireBinding().button7.setOnClickListener { view ->
            openPrintOrder()
        }

        requireBinding().button3.setOnClickListener { view ->
            startActivity(OrderHistoryTabsActivity.createIntent(requireContext()))
        }

        // Opens the yearly account screen when the yearly-contract preference or
        // state.isYearlyContract is set, and otherwise follows the same path as button7.
        requireBinding().button4.setOnClickListener { view ->
            val state = state ?: return@setOnClickListener

            if(AppPreferences.ContractPreferences.isYearlyContractAlways(requireContext()) || state.isYearlyContract) {
                startActivity(YearlyContractPrintAccountActivity.createIntent(requireContext()))
            } else {
                openPrintOrder()
            }
        }

        requireBinding().button.setOnClickListener {
            val state = state ?: return@setOnClickListener

            // forceClick true makes handleDelivery reopen a delivery page even if it was already
            // marked. The about-calendar page opens only when handleDelivery returns false.
            val handled = handleDelivery(state.triedAppealType, true)
            if (!handled) {
                startActivity(WebViewActivity.createAboutCalendarIntent(requireContext()))
            }
        }

        requireBinding().button6.setOnClickListener { view ->
            startActivity(
                PastPhotoCalendarTopActivity.createIntent(
                    requireContext()
                )
            )
        }
    }

    /**
     * True only when firstPrint is set, the isStartCj2 preference holds, and the "first_print"
     * hint is no longer to be shown. checkFirstPrintState tests the same condition. This result
     * gates both the entrance screen and the trial banner.
     */
    private fun isFirstPrintRequired(firstPrint: Boolean): Boolean {
        return if (firstPrint) {
            val activity = requireActivity()
            if (AppPreferences.TutorialPreferences.isStartCj2(activity) &&
                !AppPreferences.TutorialPreferences.shouldShowHint(activity, "first_print")
            ) {
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    /**
     * Tests the same condition as isFirstPrintRequired, but asks the view model to post an
     * auto-fill request instead of returning a result.
     */
    private fun checkFirstPrintState(firstPrint: Boolean) {
        if (firstPrint) {
            val activity = requireActivity()
            if (AppPreferences.TutorialPreferences.isStartCj2(activity)
                && !AppPreferences.TutorialPreferences.shouldShowHint(activity, "first_print")
            ) {
                viewModel.postAutoFillRequest()
            }
        }
    }

    /**
     * Page is 1 to 4 from pageListener, or 1 from button1 outside the trial mode.
     */
    private fun openEditCalendar(page: Int) {
        val context = requireContext()
        val intent = PrintEditCalendarActivity.newIntent(context, page)
        startActivity(intent)
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * created, as the Activity Result API requires. Only RESULT_OK counts as an added address; any
     * other result code ends the chain silently.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result != null) {
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        onAddressAdded()
                    }
                }
            }
        }

    /**
     * The index passed is one past the current count, so with two addresses registered the screen
     * is asked for the third.
     */
    private fun openFirstInputAddress() {
        resultLauncher.launch(
            PrintEditFirstInputAddressActivity.createIntent(
                requireContext(),
                lastAddressNum + 1,
                freeAddressCountLimit
            )
        )
    }

    /**
     * Keeps reopening the input screen until the count reaches the limit. With limit 3 and count
     * 0, index 1 opens; after OK the count is 1 and index 2 opens; after OK the count is 2 and
     * index 3 opens; after OK the count is 3 and the chain stops.
     */
    private fun onAddressAdded() {
        lastAddressNum += 1
        if (lastAddressNum < freeAddressCountLimit) {
            openFirstInputAddress()
            // Called right after the launch so the slide transition applies to the newly started
            // screen.
            requireActivity().overridePendingTransition(
                R.anim.slide_from_right,
                R.anim.scale_down
            )
        }
    }

    /**
     * Rebuilds the address container from scratch on every call. Each regular address opens the
     * editor for its own printAddress. Each trial entry opens the create form for its address
     * type.
     */
    private fun renderAddresses(
        addresses: List<PrintViewDataFactory.AddressItem>,
        trialAddresses: List<PrintViewDataFactory.TrialAddress>
    ) {
        // The text1 header is hidden only when both lists are empty.
        if (addresses.isEmpty() && trialAddresses.isEmpty()) {
            requireBinding().text1.visibility = View.GONE
        } else  {
            requireBinding().text1.visibility = View.VISIBLE
        }

        // Clearing first keeps repeated emissions from stacking duplicate rows.
        requireBinding().layout.removeAllViews()

        val inflater = LayoutInflater.from(requireContext())
        addresses.forEach { address ->
            val view = when (address) {
                is PrintViewDataFactory.ActiveAddress -> {
                    // Inflated with attachToRoot false so the row gets the container's layout
                    // params, then added explicitly with addView below.
                    inflater.inflate(
                        R.layout.lyt_print_address,
                        requireBinding().layout,
                        false
                    ).apply {
                        val nameView: TextView = findViewById(R.id.name)
                        nameView.setText(address.name)

                        val addressView: TextView = findViewById(R.id.text8)
                        addressView.setText(address.address)
                    }
                }
                is PrintViewDataFactory.DummyAddress -> {
                    inflater.inflate(
                        R.layout.lyt_print_address_dummy,
                        requireBinding().layout,
                        false
                    ).apply {
                        val nameView: TextView = findViewById(R.id.text7)
                        nameView.setText(address.name)
                    }
                }
                else -> {
                    // Any AddressItem subtype other than the two above throws, so a new subtype
                    // needs its own branch here.
                    throw IllegalArgumentException("Unknown PrintTopUsecase.ActiveAddress's sub class")
                }
            }
            view.setOnClickListener {
                startActivity(
                    PrintEditAddressActivity.createEditIntent(
                        requireContext(),
                        address.printAddress
                    )
                )
            }
            requireBinding().layout.addView(view)
        }
        // Trial entries always follow the regular addresses and use the dummy layout, plus a link
        // text.
        trialAddresses.forEach { address ->
            val view = inflater.inflate(
                R.layout.lyt_print_address_dummy,
                requireBinding().layout,
                false
            ).apply {
                val nameView: TextView = findViewById(R.id.text7)
                nameView.setText(address.name)

                val linkView: TextView = findViewById(R.id.text5)
                linkView.setText(address.linkText)
            }
            view.setOnClickListener {
                // Uses createIntent with false and the trial entry's addressType instead of an
                // existing printAddress.
                startActivity(
                    PrintEditAddressActivity.createIntent(
                        requireContext(),
                        false,
                        address.addressType
                    )
                )
            }
            requireBinding().layout.addView(view)
        }
    }

    /**
     * Starts the description activity through a task stack holding that single intent, then
     * applies the slide transition. It is reached from maybeOpenEntrance on data emissions and
     * from the campaign banner's button8.
     */
    private fun openEntranceCalendar() {
        val activity = requireActivity()
        TaskStackBuilder.create(activity)
            .addNextIntent(EntranceCalendarDescriptionActivity.createIntent(activity))
            .startActivities()
        requireActivity().overridePendingTransition(
            R.anim.slide_from_right,
            R.anim.scale_down
        )
    }

    private fun maybeOpenEntrance(firstPrint: Boolean) {
        val shouldOpen = isFirstPrintRequired(firstPrint)
        if (shouldOpen) {
            openEntranceCalendar()
        }
    }

    /**
     * Writes the force-update flag on every emission, so the preference always matches the latest
     * data. The blocking dialog appears only when registration is forced.
     */
    private fun handlePermissionState(forceAccountRegistration: Boolean) {
        if (forceAccountRegistration) {
            AppPreferences.UserInfoPreferences.markForceUpdateUserInfo(requireContext())

            showSubscriptionDialog()
        } else {
            AppPreferences.UserInfoPreferences.clearForceUpdateUserInfo(requireContext())
        }
    }

    /**
     * The dialog cannot be cancelled. OK starts a stack of home, opened at the subscription menu
     * rank, with the login info update screen on top, so going back from the update screen lands
     * on home.
     */
    private fun showSubscriptionDialog() {
        val context = requireContext()
        AlertDialog.Builder(context)
            .setMessage(R.string.print_error_account_registration)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { d, which ->
                TaskStackBuilder.create(context)
                    .addNextIntent(
                        HomeActivity.newInitialPageIntent(
                            context,
                            PrintMenuItem.SUBSCRIPTION.rank()
                        )
                    )
                    .addNextIntent(UpdateLoginInfoActivity.createIntent(context))
                    .startActivities()
            }
            .show()
    }

    /**
     * Each guard returns early, so the album binder dialog needs no forced registration, the sales
     * flag on, the sales dialog not dismissed, the info not yet shown, and
     * shouldShowAlbumBinderDialog true. Checking forced registration first keeps this dialog from
     * appearing alongside the subscription dialog.
     */
    private fun showFirstPrintDialog(forceAccountRegistration: Boolean, shouldShowAlbumBinderDialog: Boolean) {
        if (forceAccountRegistration) {
            // do nothing
            return
        }

        if (!AppealUrls.isPhotoAlbumBinderSalesEnabled()) {
            return
        }

        if (SalesDialogGuard.isDismissed(requireContext())) {
            return
        }

        if(AppPreferences
                .AlbumBinderPreferences
                .isAlbumBinderInfoShown(requireContext())) {
            return
        }

        if (!shouldShowAlbumBinderDialog) {
            return
        }

        // Marked as shown before the dialog appears, so later data emissions hit the earlier guard
        // and skip it.
        AppPreferences
            .AlbumBinderPreferences
            .setAlbumBinderInfoShown(requireContext(), true)

        // OK starts home at the subscription menu rank with the album binder sales page on top.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_to_encourage_purchase_album_binder)
            .setMessage(R.string.dialog_desc_for_encouraging_purchase_album_binder)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                TaskStackBuilder.create(requireContext())
                    .addNextIntent(
                        HomeActivity.newInitialPageIntent(
                            requireContext(),
                            PrintMenuItem.SUBSCRIPTION.rank()
                        )
                    )
                    .addNextIntent(
                        SquareSpaceActivity.createIntent(
                            requireContext(),
                            AppealUrls.getPhotoAlbumBinderSalesUrl()
                        )
                    )
                    .startActivities()
            }
            .show()
    }

    private fun openPrintOrder() {
        // When features are not loaded yet, isMemoryAvailable reads as null and defaults to true,
        // so the order screen opens.
        val startAccount = SwitchFeatureCache.getInstance().features?.isMemoryAvailable ?: true
        if(startAccount) {
            startActivity(PrintOrderActivity.createIntent(requireContext()))
        } else {
            // just jump to Activity that print account
            startActivity(PrintAccountActivity.createIntent(requireContext()))
        }
    }

    /**
     * Leaves layout1 unchanged, so a failure area shown earlier stays visible while processing.
     */
    private fun showProcessingState() {
        requireBinding().progress.visibility = View.GONE
        requireBinding().separator.visibility = View.VISIBLE
        requireBinding().text5.visibility = View.VISIBLE
    }

    /**
     * Hides the failure area and shows the progress and separator until a later state replaces
     * them.
     */
    private fun showLoadingState() {
        requireBinding().progress.visibility = View.VISIBLE
        requireBinding().separator.visibility = View.VISIBLE
        requireBinding().layout1.visibility = View.GONE
    }

    /**
     * Hides only the progress and separator, leaving text5 and layout1 as they were.
     */
    private fun showSucceededStateHidden() {
        requireBinding().progress.visibility = View.GONE
        requireBinding().separator.visibility = View.GONE
    }
    
    /**
     * The campaign WebView callbacks also toggle progress, so its visibility reflects whichever
     * changed it last.
     */
    private fun showLoadFailedState() {
        requireBinding().progress.visibility = View.GONE
        requireBinding().separator.visibility = View.VISIBLE
        requireBinding().layout1.visibility = View.VISIBLE
    }

    /**
     * Used when the album preview replaces the pager, and binds both the calendar and album parts
     * into the thumbnail view.
     */
    private fun bindBanner(thumbnail: PrintViewDataFactory.ThumbnailData) {
        requireBinding().thumbnail.bindThumbnail(thumbnail.calendarData)
        requireBinding().thumbnail.bindAlbum(thumbnail.albumData)
    }

    /**
     * Each call with true makes the banner visible, installs a fresh WebViewClient and reloads the
     * campaign page from the base URL. So every trial emission reloads the page.
     */
    private fun showCampaignBanner(shouldShow: Boolean) {
        if (shouldShow) {
            requireBinding().layout2.visibility = View.VISIBLE
            requireBinding().webView.setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    requireBinding().progress.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                    requireBinding().progress.visibility = View.VISIBLE
                }
            })
            requireBinding().webView.loadUrl("${WebUrlProvider.getBaseUrl(requireContext())}/marketing_campaign/967")
            // The trial button opens the entrance screen, then logs the tap event.
            requireBinding().button8.setOnClickListener {
                openEntranceCalendar()
                trackTrialButtonTap()
            }
        } else {
            requireBinding().layout2.visibility = View.GONE
        }
    }


    /**
     * Builds an event named "print_top_trial_button_tap" and logs it under the "t_click" key.
     */
    private fun trackTrialButtonTap() {
        val event = Analytics.EventBuilder(requireContext())
            .setEventName("print_top_trial_button_tap")
            .build()
        Analytics.logEvent(requireContext(), "t_click", event)
    }


    /**
     * With the album preview on, calendar data goes to the thumbnail; otherwise it goes to the
     * pager adapter. Texts, colors, labels and visibilities are set from data on every call, so
     * nothing from an earlier emission lingers.
     */
    private fun renderContent(data: PrintViewDataFactory.ViewData) {
        if (data.shouldShowAlbumPreview) {
            bindBanner(data.thumbnailData)
        } else {
            adapter.setCalendarData(data.thumbnailData.calendarData)
        }

        requireBinding().text6.text = data.statusText
        requireBinding().text2.text = data.copyData.text
        requireBinding().text2.setTextColor(data.copyData.color)
        requireBinding().button5.text = data.mainButtonData.text
        renderAddresses(data.addresses, data.trialAddresses)

        // The same button7 gets the shopping cart label for a first-time user and the purchase
        // history label otherwise, while its tap always runs openPrintOrder.
        requireBinding().button7.text = if (data.isFirst) {
            getString(R.string.print_top_button_to_shopping_cart)
        } else {
            getString(R.string.print_top_button_to_purchase_history)
        }
        requireBinding().button7.visibility = if (data.showMonthlySubscriptionLink) {
            View.VISIBLE
        } else {
            View.GONE
        }

        requireBinding().button6.visibility = if (data.showPastCalendarLink) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (data.isYearlyContract) {
            requireBinding().button4.text = getString(R.string.print_yearly_my_contract)
        } else {
            requireBinding().button4.text = getString(R.string.print_top_button_to_yearly_contract)
        }
    }

    /**
     * Throws NullPointerException when called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): PrintPreviewBinding3 = binding!!

    /**
     * The when covers all four states, so a new PrintTopState value must add a branch here.
     */
    private fun applyLoadState(topState: PrintTop2ViewModel.PrintTopState) {
        when (topState) {
            PrintTop2ViewModel.PrintTopState.Loading -> {
                showLoadingState()
            }
            PrintTop2ViewModel.PrintTopState.Processing -> {
                showProcessingState()
            }
            PrintTop2ViewModel.PrintTopState.LoadSucceeded -> {
                showSucceededStateHidden()
            }
            PrintTop2ViewModel.PrintTopState.LoadFailed -> {
                showLoadFailedState()
            }
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are dropped in onDestroyView and
     * registered again with each new view.
     */
    private fun setupLiveData() {
        viewModel.topState.observe(viewLifecycleOwner, Observer { state ->
            state?.let(::applyLoadState)
        })

        viewModel.topData.observe(viewLifecycleOwner, Observer { data ->
            if (data != null) {
                // Runs before state is stored, so the side-effect helpers work from the incoming
                // data.
                maybeOpenEntrance(data.isFirst)

                // The trial banner appears only when data asks for it and the entrance screen is
                // not being opened for a first print.
                val isTrial = data.shouldShowTrialAppeal
                        && !isFirstPrintRequired(data.isFirst)
                showCampaignBanner(isTrial)

                // handleDelivery runs before lastAddressNum is seeded below, so on the first
                // emission it sees the restored value or 0. The result is ignored here.
                handleDelivery(data.triedAppealType, false)

                checkFirstPrintState(data.isFirst)

                state = data
                // Seeded only while the count is 0, so a count advanced by the address chain or
                // restored from saved state is not overwritten. With zero active addresses it is
                // recounted on each emission.
                if (lastAddressNum == 0) {
                    // counts addresses whose status is active (1)
                    lastAddressNum = data.addresses.count { it.printAddress.status == 1 }
                }
                freeAddressCountLimit = data.freeAddressLimitCount
                renderContent(data)
                handlePermissionState(data.forceAccountRegistration)
                showFirstPrintDialog(data.forceAccountRegistration, data.shouldShowAlbumBinderDialog)
                // Runs after renderContent and overrides the false mode that setupButtons applied
                // at view creation.
                setTrialVisibility(data.shouldShowAlbumPreview)
            }
        })
    }

    /**
     * Returns false when lastAddressNum is negative or status is None. Any other status returns
     * true, even when neither page opens, so the button's about-calendar fallback runs only for
     * those two cases. Without forceClick, each delivery page opens once until its preference is
     * cleared. For example, status Delivered with no mark opens the page and marks it, and the
     * next emission skips it, but the button reopens it.
     */
    private fun handleDelivery(status: PrintViewDataFactory.DeliveryStatus, forceClick: Boolean): Boolean {
        if (lastAddressNum < 0) {
            return false
        }
        if (status == PrintViewDataFactory.DeliveryStatus.None) {
            return false
        }

        if (forceClick || !AppPreferences.DeliveryPreferences.isDelivered(requireContext())) {
            if (status == PrintViewDataFactory.DeliveryStatus.Delivered) {
                AppPreferences.DeliveryPreferences.markDelivered(requireContext())
                startActivity(WebViewActivity.createCampaign998Intent(requireContext()))
                return true
            }
        }

        // Checked independently of the Delivered branch above, so each status has its own stored
        // mark.
        if (forceClick || !AppPreferences.DeliveryPreferences.isInProcessOfDelivery(requireContext())) {
            if (status == PrintViewDataFactory.DeliveryStatus.InProcessOfDelivery) {
                AppPreferences.DeliveryPreferences.markInProcessOfDelivery(requireContext())
                startActivity(WebViewActivity.createCampaign1008Intent(requireContext()))
                return true
            }
        }
        return true
    }

    /**
     * Inflated with attachToRoot false; the fragment manager attaches the returned root to the
     * container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PrintPreviewBinding3.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners and observers are wired first. LiveData delivers to viewLifecycleOwner
        // observers only after the view lifecycle starts, so the loading appearance set next holds
        // until the first topState value replaces it.
        setupButtons()
        setupLiveData()

        showLoadingState()

        // The adapter and its callback are set before the indicator is bound to the pager.
        requireBinding().pager.adapter = adapter
        adapter.setCallback(pageListener)

        requireBinding().indicator.setViewPager(requireBinding().pager)
    }

    /**
     * These keys are read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_address_num", lastAddressNum)
        outState.putInt("last_free_address_count_limit", freeAddressCountLimit)
    }

    /**
     * Any broadcast matching the photo upload filter triggers a full reload. It holds a reference
     * to the fragment and is registered only between onStart and onStop.
     */
    internal class RefreshReceiver(private val fragment: PrintTopFragment) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            fragment.viewModel.loadViewData()
        }
    }

    /**
     * Rejects any host that does not implement Refreshable by throwing IllegalArgumentException,
     * so the "/upload" path can rely on host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is Refreshable) {
            val name = Refreshable::class.java.simpleName
            throw IllegalArgumentException("context must implement $name")
        }

        host = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null and the counter falls back to 0. A bundle without
        // the key also yields 0 from getInt.
        lastAddressNum = savedInstanceState?.getInt("last_address_num") ?: 0
        freeAddressCountLimit = savedInstanceState?.getInt("last_free_address_count_limit") ?: 0
    }

    override fun onStart() {
        super.onStart()

        // Reloads on every start, so returning from any screen launched here refreshes the data.
        viewModel.loadViewData()

        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, IntentFactory.createPhotoUploadFilter())
    }

    override fun onStop() {
        // Unregistered before super.onStop so no reload broadcast arrives while the fragment is
        // stopped.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(refreshReceiver)

        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super.onDestroyView means requireBinding fails from here on until the
        // next onCreateView.
        binding = null
    }

    override fun onDetach() {
        // Cleared before super.onDetach so the fragment no longer refers to the detached activity.
        host = null
        super.onDetach()
    }
}
