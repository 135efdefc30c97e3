/*
 * Shows a list of past orders from OtherOrderHistoryViewModel, with an empty-state view and a
 * loading dialog driven by the view model's load state. onViewCreated sets up the adapter and
 * click handler, subscribes to both LiveData streams and then asks the view model to load, so
 * results arrive only through the observers and never as return values. Tapping a row opens that
 * order in WebViewActivity by its orderId. A failed load shows an error dialog, and dismissing it
 * closes the host activity.
 */
package com.sylavo.tfam.setting

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.api.structure.OrderHistories
import com.sylavo.tfam.setting.OtherOrderHistoryViewModel.OrderHistoryLoadState
import databinding.OtherOrderHistoryBinding
import app.calendar.ui.LoadingDialog

class OtherOrderHistoryFragment : Fragment() {
  val viewModel: OtherOrderHistoryViewModel by lazy {
      ViewModelProvider(this).get(OtherOrderHistoryViewModel::class.java)
  }

  /**
   * Held only between onCreateView and onDestroyView, and cleared there so the fragment does not
   * keep the old view hierarchy alive.
   */
  private var binding: OtherOrderHistoryBinding? = null
  private lateinit var progress: LoadingDialog
  private val adapter = HistoryAdapter()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = OtherOrderHistoryBinding.inflate(inflater, container, false)
    return requireBinding().root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    progress.dismiss()
    binding = null
  }

  override fun onStart() {
    super.onStart()
    // Until the first value arrives the LiveData value is null, the comparison with true fails and
    // the empty view stays hidden.
    requireBinding().emptyView.visibility =
        if (viewModel.orderHistoriesLiveData.value?.orderHistories?.isEmpty() == true) View.VISIBLE else View.GONE
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireBinding().list.adapter = adapter
    progress = LoadingDialog(requireContext())
    // The click position indexes the adapter's items directly, because this HistoryAdapter is the
    // list's whole adapter.
    requireBinding().list.setOnItemClickListener { _, _, position, _ ->
      startActivity(WebViewActivity.createOrderHistoryIntent(requireContext(), adapter.getItem(position).orderId))
    }
    observeData()
    // Requests a load each time the view is created; the outcome is reported only through the
    // observers registered just above.
    viewModel.getOrderHistories()
  }

  /**
   * Throws if called before onCreateView or after onDestroyView.
   */
  private fun requireBinding(): OtherOrderHistoryBinding = binding!!

  private fun observeData() {
    // Tied to viewLifecycleOwner so the observers stop when the view is destroyed and are not
    // registered twice when it is recreated.
    viewModel.orderHistoriesLiveData.observe(viewLifecycleOwner) { histories ->
      requireBinding().emptyView.visibility = if (histories.orderHistories.isEmpty()) View.VISIBLE else View.GONE
      adapter.setHistories(histories)
    }

    viewModel.loadStateLiveData.observe(viewLifecycleOwner) { loadState ->
      if (loadState == null) {
        return@observe
      }
      when (loadState) {
        OrderHistoryLoadState.Loading -> {
          progress.show()
        }
        OrderHistoryLoadState.LoadSucceeded -> {
          progress.dismiss()
        }
        OrderHistoryLoadState.LoadFailed -> {
          progress.dismiss()
          showErrorDialog()
        }
        else -> {}
      }
    }
  }

  private fun showErrorDialog() {
      // The dismiss listener fires for the OK button as well as for back or outside taps, so every
      // way out of this dialog finishes the activity.
      AlertDialog.Builder(requireContext()).setMessage(R.string.common_load_error_msg)
          .setPositiveButton(android.R.string.ok, null)
          .setOnDismissListener(DialogInterface.OnDismissListener { activity?.finish() })
          .show()
  }

  private inner class HistoryAdapter : BaseAdapter() {
    private var items: List<OrderHistories.Items> = ArrayList()

    fun setHistories(histories: OrderHistories) {
      // toMutableList copies the list, so later changes to the passed list do not change what the
      // adapter shows until the next setHistories.
      items = histories.orderHistories.toMutableList()
      notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): OrderHistories.Items = items[position]

    /**
     * The row position doubles as its id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, itemView: View?, parent: ViewGroup): View {
      val historyView = LayoutInflater.from(parent.context)
          .inflate(R.layout.list_item_order_history, parent, false)
      val item = getItem(position)
      historyView.findViewById<TextView>(R.id.product_name).text = item.productName
      // orderDate is converted to Long and formatted by the view model; the status text also comes
      // from the view model.
      historyView.findViewById<TextView>(R.id.order_date).text = viewModel.formatFullDate(item.orderDate.toLong())
      historyView.findViewById<TextView>(R.id.status).text = viewModel.getStatusLabel(item.status)
      return historyView
    }
  }

  companion object {
    fun newInstance(): OtherOrderHistoryFragment {
      return OtherOrderHistoryFragment()
    }
  }
}
