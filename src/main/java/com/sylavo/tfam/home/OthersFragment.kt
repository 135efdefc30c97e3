/*
 * Shows home items in a vertical RecyclerView with dividers, fed by two LiveData streams from
 * OthersViewModel: login history goes to the adapter as family data, and familyItems go in as list
 * items. Each time the fragment starts, it asks the view model to reload both. Taps on error and
 * link items and switch toggles call the item's own action with the host activity. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package com.sylavo.tfam.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RecyclerBinding
import androidx.recyclerview.widget.DividerItemDecoration as DividerDecoration
import homeitem.ErrorItem
import homeitem.LinkItem
import homeitem.SwitchItem

class OthersFragment : Fragment(), HomeItemAdapter.HomeItemListener {
    /**
     * The adapter is built on first use and then kept, so it outlives view recreation and is
     * reattached in onViewCreated.
     */
    private val adapterLazy = lazy { HomeItemAdapter(this) }
    private val viewModelLazy = lazy {
        ViewModelProvider(this)[OthersViewModel::class.java]
    }
    /**
     * The launcher is registered in a property initializer, so registration happens during
     * construction, before the fragment starts, as the result API requires. Any result reloads the
     * login history, whatever it contains.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        viewModel.getFamiliesLoginHistory()
    }
    private var _binding: RecyclerBinding? = null

    private val adapter: HomeItemAdapter
        get() = adapterLazy.value

    private val viewModel: OthersViewModel
        get() = viewModelLazy.value

    /**
     * This getter throws if read before onCreateView or after onDestroyView, because _binding is
     * null then.
     */
    private val binding: RecyclerBinding
        get() = _binding!!

    override fun onErrorClick(item: ErrorItem) {
        item.action(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = RecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy while
        // it sits on the back stack.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, not just the first, so returning to the fragment refreshes
        // both lists.
        viewModel.getFamiliesLoginHistory()
        viewModel.loadItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                DividerDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        binding.recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed. A
        // recreated view registers fresh ones instead of piling up duplicates.
        viewModel.loginHistory.observe(viewLifecycleOwner) { list ->
            adapter.setFamilyData(list)
        }
        viewModel.familyItems.observe(viewLifecycleOwner) { list ->
            adapter.setItems(list)
        }
    }

    override fun onSwitchChanged(item: SwitchItem, switch: SwitchCompat, checked: Boolean) {
        item.action(requireActivity(), checked)
    }

    override fun onLinkClick(item: LinkItem) {
        item.action(requireActivity())
    }

    companion object {
        fun createFragment(): OthersFragment {
            return OthersFragment()
        }
    }
}
