/*
 * Shows the point use history in a ListView, fed by PointHistoryViewModel through two LiveData
 * streams. The histories stream fills HistoryAdapter, while the state stream drives a loading
 * dialog and an error alert. Both observers are bound to the view lifecycle, so they stop before
 * onDestroyView clears the binding. The adapter and view model live on the fragment and outlast a
 * rebuilt view.
 */
package com.sylavo.tfam.point

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.PointHistories
import app.ui.binding.ListDialogBinding
import app.calendar.ui.LoadingDialog
import app.network.IntentFactory

class PointHistoryFragment : Fragment() {

    companion object {
        fun newInstance(): PointHistoryFragment {
            return PointHistoryFragment()
        }
    }

    private var _binding: ListDialogBinding? = null
    private val binding: ListDialogBinding
        get() = _binding!!

    /**
     * ViewModelProvider is scoped to this fragment, so the same view model, with its loaded data,
     * is returned after a configuration change.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(PointHistoryViewModel::class.java) }
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * Kept on the fragment rather than the view, so a recreated ListView is handed the items the
     * adapter already holds.
     */
    private val adapter = HistoryAdapter()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = ListDialogBinding.bind(inflater.inflate(R.layout.list_dialog, container, false))

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingDialog.dismiss()

        // Cleared so the old view can be released; binding throws if read after this point.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.listView.adapter = adapter
        // While the adapter's count is zero, the ListView hides itself and shows contentLayout,
        // whose button opens the print page.
        binding.listView.setEmptyView(binding.contentLayout)
        binding.actionButton.setOnClickListener { openPrintPage(it) }

        // An empty history result is ignored, so the adapter keeps any earlier items, or stays
        // empty and leaves the empty view showing.
        viewModel.histories.observe(
            getViewLifecycleOwner()
        ) { pointHistories: PointHistories ->
            if (pointHistories.histories.isNotEmpty()) {
                adapter.setHistories(pointHistories)
            }
        }
        viewModel.state.observe(getViewLifecycleOwner(), Observer<PointHistoryViewModel.LoadState> { loadState: PointHistoryViewModel.LoadState? ->
                handleLoadState(
                    loadState
                )
            }
        )
    }

    private fun openPrintPage(view: View) {
        val intent = IntentFactory.createAppLaunchIntent(requireContext(), "/print")
        startActivity(intent)
    }

    private fun handleLoadState(state: PointHistoryViewModel.LoadState?) {
        if (state == null) {
            return
        }

        // Loading shows the dialog, success hides it, and failure hides it and opens the error
        // alert; any other state changes nothing.
        when (state) {
            PointHistoryViewModel.LoadState.Loading -> showLoadingIndicator()
            PointHistoryViewModel.LoadState.LoadSucceeded -> hideLoadingIndicator()
            PointHistoryViewModel.LoadState.LoadFailed -> {
                hideLoadingIndicator()
                showErrorDialog()
            }
            else -> {}
        }
    }

    private fun showLoadingIndicator() {
        loadingDialog.show()
    }

    private fun hideLoadingIndicator() {
        loadingDialog.dismiss()
    }

    /**
     * A title-only alert; the null listener on OK means the button just dismisses it.
     */
    private fun showErrorDialog() {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.occurred_error)
            .setPositiveButton(android.R.string.ok, null)

        builder.show()
    }

    /**
     * Inner so that getView can reach the fragment's viewModel for date and point formatting.
     */
    private inner class HistoryAdapter : BaseAdapter() {
        private var items = mutableListOf<PointHistories.Item>()

        override fun getItem(position: Int): PointHistories.Item {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return items.size
        }

        fun setHistories(pointHistories: PointHistories) {
            // Copies the histories into a new list, then notifyDataSetChanged makes the ListView
            // re-read getCount and getView.
            items = pointHistories.histories.toMutableList()
            notifyDataSetChanged()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A new row is inflated on every call and filled from the item at this position.
            val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_history, parent, false)
            val item: PointHistories.Item = getItem(position)

            view.findViewById<TextView>(R.id.title_label).text = item.description
            view.findViewById<TextView>(R.id.date_text_view).text = viewModel.formatDate(item.regDate)
            view.findViewById<TextView>(R.id.value_text_view).text = viewModel.formatPointChange(item.points)

            return view
        }
    }
}
