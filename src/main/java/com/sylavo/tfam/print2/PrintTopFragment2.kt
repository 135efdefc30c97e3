/*
 * Shows the print top screen: a calendar preview, status and copy text, a main action button and a
 * list of addresses, all filled from the PrintTopState that the view model publishes. onResume
 * asks the view model to load. stateLiveData switches the progress, error, processing and cover
 * overlays, and resultLiveData delivers the state. That state is bound to the views and also kept
 * in a field for the main button's click handler. The host activity must implement
 * PrintTopListener, since onAttach rejects any other context, and the upload action is handed to
 * it.
 */
package com.sylavo.tfam.print2

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.apiservice.IntentFactory
import com.sylavo.tfam.pastcal.PastPhotoCalendarTopActivity
import com.sylavo.tfam.print.PrintEditAddressActivity
import com.sylavo.tfam.print.PrintOrderHistoryActivity
import com.sylavo.tfam.print.PrintTopListener
import com.sylavo.tfam.usecase.PrintTopUsecase
import kotlinx.android.synthetic.main.fragment_print_top2.*
import kotlinx.android.synthetic.main.list_item_print_top_address.view.address
import kotlinx.android.synthetic.main.list_item_print_top_address.view.name
import kotlinx.android.synthetic.main.list_item_print_top_address_empty.view.status

class PrintTopFragment2 : Fragment() {

  /**
   * Created on first use and scoped to this fragment, so every access returns the same instance.
   */
  private val viewModel: PrintTop2ViewModel by lazy {
    ViewModelProviders.of(this).get(PrintTop2ViewModel::class.java)
  }
  /**
   * Last state from resultLiveData; while it is null, taps on mainButton do nothing.
   */
  private var state: PrintTopUsecase.PrintTopState? = null
  /**
   * Set in onAttach and cleared in onDetach; it is null-checked where used, so a click after
   * detach calls nothing.
   */
  private var callbacks: PrintTopListener? = null

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    if (context is PrintTopListener) {
      this.callbacks = context
    } else {
      // Fails at attach time instead of when the upload action is first tapped.
      throw IllegalArgumentException(
        "context must implement ${PrintTopListener::class.java.simpleName}")
    }
  }

  override fun onDetach() {
    this.callbacks = null
    super.onDetach()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    return inflater.inflate(R.layout.fragment_print_top2, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindClickListeners()
    // Starts in the loading look before any state arrives, so the cover sits over the unbound
    // views.
    showLoading()
    viewModel.stateLiveData.observe(this, Observer { if (it != null) applyLoadState(it) })
    viewModel.resultLiveData.observe(this, Observer {
      if (it != null) {
        state = it
        bindState(it)
      }
    })
  }

  override fun onDestroyView() {
    // The observers use the fragment, not the view, as lifecycle owner, so they are removed here;
    // otherwise each recreated view would add another pair.
    viewModel.stateLiveData.removeObservers(this)
    viewModel.resultLiveData.removeObservers(this)
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so coming back from the edit or upload screens reloads the data.
    viewModel.loadTop()
  }

  private fun bindState(state: PrintTopUsecase.PrintTopState) {
    statusText.text = state.status
    copyText.text = state.copyMessage.text
    copyText.setTextColor(state.copyMessage.color)
    mainButton.text = state.mainAction.label
    bindCalendar(state.calendar)
    bindAddresses(state.addresses)
  }

  private fun bindAddresses(addresses: List<PrintTopUsecase.ActiveAddress>) {
    // The title is hidden only for an empty list, but the container below is still cleared so old
    // rows disappear.
    if (addresses.isEmpty()) {
      addressesTitle.visibility = View.GONE
    } else {
      addressesTitle.visibility = View.VISIBLE
    }
    // Rows are rebuilt from scratch on each bind, so repeated results never duplicate entries.
    addressesLayout.removeAllViews()
    val inflater = LayoutInflater.from(requireContext())
    for (address in addresses) {
      val addressView: View
      val enable: Boolean
      if (address is PrintTopUsecase.AddressItem) {
        addressView = inflater
          .inflate(R.layout.list_item_print_top_address,
            addressesLayout, false)
        addressView.name.text = address.label
        addressView.address.text = address.addressText
        enable = true
      } else if (address is PrintTopUsecase.EmptyAddress) {
        addressView = inflater
          .inflate(R.layout.list_item_print_top_address_empty,
            addressesLayout, false)
        addressView.status.text = address.label
        enable = false
      } else {
        // address should be AddressItem or EmptyAddress
        throw IllegalArgumentException("Unknown PrintTopUsecase.ActiveAddress's sub class")
      }
      // Both row kinds open the edit screen with the row's printAddress, passing enable as true
      // for AddressItem and false for EmptyAddress.
      addressView.setOnClickListener {
        startActivity(
          PrintEditAddressActivity.createIntent(requireContext(), address.printAddress, enable))
      }
      addressesLayout.addView(addressView)
    }
  }

  private fun bindCalendar(calendar: PrintTopUsecase.CalendarInfo) {
    calendarFront
      .bind(calendar.year, calendar.month, calendar.photo)
  }

  private fun applyLoadState(state: PrintTop2ViewModel.PrintTop2State) {
    // showLoadSucceeded and showProcessing leave errorLayout alone, so it keeps whatever
    // visibility an earlier state gave it.
    when (state) {
      PrintTop2ViewModel.PrintTop2State.Loading -> showLoading()
      PrintTop2ViewModel.PrintTop2State.LoadSucceeded -> {
        showLoadSucceeded()
      }
      PrintTop2ViewModel.PrintTop2State.LoadFailed -> {
        showLoadFailed()
      }
      PrintTop2ViewModel.PrintTop2State.Processing -> {
        showProcessing()
      }
    }
  }

  /**
   * The cover stays visible to block input while the processing text replaces the spinner.
   */
  private fun showProcessing() {
    progressBar.visibility = View.GONE
    disableCover.visibility = View.VISIBLE
    processingText.visibility = View.VISIBLE
  }

  private fun showLoadFailed() {
    progressBar.visibility = View.GONE
    disableCover.visibility = View.VISIBLE
    errorLayout.visibility = View.VISIBLE
    processingText.visibility = View.GONE
  }

  private fun showLoading() {
    progressBar.visibility = View.VISIBLE
    disableCover.visibility = View.VISIBLE
    errorLayout.visibility = View.GONE
    processingText.visibility = View.GONE
  }

  private fun showLoadSucceeded() {
    progressBar.visibility = View.GONE
    disableCover.visibility = View.GONE
    processingText.visibility = View.GONE
  }

  private fun bindClickListeners() {
    // The no-op listener consumes taps on the cover, so views underneath cannot be clicked while
    // it shows.
    disableCover.setOnClickListener(NoOpClickListener())
    errorRetryButton.setOnClickListener {
      viewModel.loadTop()
    }
    calendarFront.setOnClickListener {
      // context?.let skips navigation if the fragment is detached when the click arrives.
      context?.let { startActivity(PrintPreviewActivity.createIntent(it)) }
    }
    changePhotosButton.setOnClickListener {
      context?.let { startActivity(PrintPreviewActivity.createIntent(it)) }
    }
    mainButton.setOnClickListener {
      // The main action's path picks the target; nothing happens until a state has been bound.
      state?.apply {
          when (mainAction.path) {
            "/upload" -> callbacks?.apply { startUpload() }
            "/print/register_address" -> {
              // Registering opens the edit screen with no address and false, using request code 1.
              startActivityForResult(
                PrintEditAddressActivity.createIntent(requireContext(), false), 1)
            }
            else -> {
              // For example, "/print/address/edit/42" is parsed by its last segment to 42, and the
              // address whose addressId is 42 opens for editing with true. A non-numeric last
              // segment makes parseId throw.
              if (mainAction.path.startsWith("/print/address/edit/")) {
                val id = ContentUris.parseId(Uri.parse(mainAction.path)).toInt()
                this@PrintTopFragment2.state?.apply {
                  addresses?.apply {
                    // If no address has a matching id, the click starts nothing.
                    for (address in addresses ?: listOf())
                        if (address.printAddress.addressId == id) {
                          startActivityForResult(
                            PrintEditAddressActivity
                              .createIntent(requireContext(), address.printAddress, true), 1)
                        }
                  }
                }
              } else {
                // Any other path becomes an intent through IntentFactory and is started with
                // request code 1.
                startActivityForResult(IntentFactory.createIntent(mainAction.path), 1)
              }
            }
          }
      }
    }
    historyButton.setOnClickListener {
      startActivity(PrintOrderHistoryActivity.createIntent(requireContext()))
    }
    infoButton.setOnClickListener {
      startActivity(PrintOrderActivity.createIntent(requireContext()))
    }
    aboutButton.setOnClickListener {
      startActivity(WebViewActivity.createIntent(requireContext()))
    }
    pastPhotoButton.setOnClickListener {
      startActivity(PastPhotoCalendarTopActivity.createIntent(requireContext()))
    }
  }

  companion object {
    /**
     * Takes no arguments, since the fragment reads all its data from the view model.
     */
    fun create(): PrintTopFragment2 {
      return PrintTopFragment2()
    }
  }
}
