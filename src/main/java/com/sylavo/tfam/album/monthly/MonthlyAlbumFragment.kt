/*
 * Hosts the monthly album list and its filter popup. onAttach builds the adapter with the parent's
 * callback and a filter click handler; onViewCreated wires the RecyclerView and fast scroller,
 * then observes family info, filter type and rows from the view model, each passed to a companion
 * handler that ignores null. The view model's own observer is registered in onResume and removed
 * in onPause. A chosen filter goes through viewModel.setFilter back into filterTypeLiveData and
 * then to the adapter, and the photo count decides whether the fast scroller is used at all.
 */
package com.sylavo.tfam.album.monthly

import app.callback.IntPairCallback
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import app.ui.binding.FragmentMonthlyAlbumBinding
import app.extensions.autoCleared
import app.recycler.PositionListener
import kotlin.math.min

// Album grouped by month, with a filter row on top.
class MonthlyAlbumFragment : Fragment() {

    companion object {

        fun newInstance(): MonthlyAlbumFragment {
            return MonthlyAlbumFragment()
        }

        private fun onFamilyInfoChanged(
            fragment: MonthlyAlbumFragment,
            info: FamilyManagerInfo?
        ) {
            if (info == null) {
                return
            }
            fragment.applyHomeCounts(info)
        }

        private fun onFilterChanged(fragment: MonthlyAlbumFragment, filterType: FilterType?) {
            filterType ?: return

            fragment.monthlyAlbumAdapter.setSelectedFilter(filterType)
        }

        private fun onRowsChanged(
            fragment: MonthlyAlbumFragment,
            rows: List<MonthlyAlbumViewModel.ViewData>?
        ) {
            rows ?: return

            fragment.monthlyAlbumAdapter.setRows(rows)
        }
    }

    /**
     * Assigned in onAttach, which runs before onViewCreated and the observers read it.
     */
    private lateinit var monthlyAlbumAdapter: MonthlyAlbumAdapter
    val viewModel: MonthlyAlbumViewModel by lazy { ViewModelProvider(this)[MonthlyAlbumViewModel::class.java] }
    private var filterListener: PositionListener? = null
    /**
     * Shows the fast scroller only while the list can still scroll up, that is, while it is away
     * from the top.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            when (recyclerView.canScrollVertically(-1)) {
                true -> binding.fastScroll.visibility = View.VISIBLE
                false -> binding.fastScroll.visibility = View.GONE
            }
        }
    }
    private var binding: FragmentMonthlyAlbumBinding by autoCleared()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // This fragment must be a child of a fragment implementing IntPairCallback, or
        // attaching throws.
        if (parentFragment !is IntPairCallback) {
            throw IllegalStateException("must implement ${IntPairCallback::class.java.simpleName}")
        }

        val callback = parentFragment as IntPairCallback
        monthlyAlbumAdapter = MonthlyAlbumAdapter(object : MonthlyAlbumAdapter.OnFilterClickListener {
            override fun onFilterClick(view: View) {
                // Each click builds a new popup anchored to the filter button.
                val window = ListPopupWindow(requireContext())
                window.anchorView = view
                window.setAdapter(
                    ArrayAdapter(
                        requireContext(),
                        android.R.layout.simple_list_item_1,
                        arrayOf(
                            getString(R.string.text_view_album_monthly_filter_item_all),
                            getString(R.string.text_view_album_monthly_filter_item_photo),
                            getString(R.string.text_view_album_monthly_filter_item_video),
                            getString(R.string.text_view_album_monthly_filter_item_favorite),
                        )
                    )
                )
                window.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (viewModel.filterTypeLiveData.value?.value == position) {
                        window.dismiss()
                        return@OnItemClickListener
                    }

                    viewModel.setFilter(FilterType.fromValue(position))
                    filterListener?.onPositionSelected(position)
                    window.dismiss()
                })
                // The popup is twice as wide as the anchor, e.g. 200 px for a 100 px button.
                window.setContentWidth(min(Int.MAX_VALUE, (view.width * 2)))
                window.setDropDownGravity(Gravity.END)
                val background =
                    ContextCompat.getColor(context, R.color.color_window_background)
                window.setBackgroundDrawable(ColorDrawable(background))
                window.show()
            }
        }, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMonthlyAlbumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        viewModel.unregisterObserver()
    }

    override fun onResume() {
        super.onResume()
        viewModel.registerObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.also {
            // setHasFixedSize tells the RecyclerView its size does not change with adapter
            // contents.
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = monthlyAlbumAdapter
            binding.fastScroll.setRecyclerView(it)
        }

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed, not only when
        // the fragment is.
        viewModel.familyManagerInfoLiveData.observe(viewLifecycleOwner) { info -> onFamilyInfoChanged(this, info) }
        viewModel.filterTypeLiveData.observe(viewLifecycleOwner) { filterType -> onFilterChanged(this, filterType) }
        viewModel.viewDataLiveData.observe(viewLifecycleOwner) { rows -> onRowsChanged(this, rows) }
        // Starts loading family info once the three observers are in place.
        viewModel.fetchFamilyManagerInfo()
    }

    /**
     * Unlike the popup, this does not call filterListener, and a code outside 0 to 3 throws.
     */
    fun selectFilter(value: Int) {
        viewModel.setFilter(FilterType.fromValue(value))
    }
    
    fun setFilterListener(listener: PositionListener) {
        filterListener = listener
    }

    /**
     * Only photoCount is compared: with a threshold of 100, 150 photos show the scroller and add
     * scrollListener, which then hides it whenever the list is back at the top; 50 photos hide it
     * and remove every scroll listener on the RecyclerView.
     */
    private fun applyHomeCounts(info: FamilyManagerInfo?) {
        val home = info?.home ?: return
        val fastScrollThreshold = resources.getInteger(R.integer.config_album_fast_scroll_threshold)
        when (fastScrollThreshold <= home.photoCount) {
            true -> {
                binding.fastScroll.visibility = View.VISIBLE
                binding.recyclerView.addOnScrollListener(scrollListener)
            }
            false -> {
                binding.fastScroll.visibility = View.GONE
                binding.recyclerView.clearOnScrollListeners()
            }
        }
    }
}
