/*
 * Shows the album as a grid of media items and collections, with a fast scroller, a timeline and
 * swipe-to-refresh. AlbumViewModel produces load, media, family and collection state as LiveData,
 * and the observers set up in onViewCreated push that state into AlbumAdapter. The adapter calls
 * back through AlbumListener, and those callbacks open the detail screen, the collection screen or
 * the sort popup. The host activity must implement Callback and FabAnimator.Callback, and
 * setPositionListener must be called before filterTypeState emits. Two receivers are involved: one
 * lives from onCreate to onDestroy, and the other lives only as long as the view.
 */
package com.sylavo.tfam.album

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.calendar.ui.LoadingDialog
import app.extensions.autoCleared
import app.network.Analytics
import app.network.AppPreferences
import util.FabAnimator
import app.network.IntentFactory
import app.recycler.AlbumListener
import app.recycler.PositionListener
import app.recycler.ScrollAwareLayoutManager
import com.sylavo.tfam.print.PhotoSpacingDecoration
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Collection
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import com.sylavo.tfam.collection.CollectionActivity
import app.ui.binding.RelativeScrollerBinding
import app.cloud.TokensS3Source
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import com.sylavo.tfam.detail.AlbumDetailActivity
import com.sylavo.tfam.sync.PhotoSyncService
import com.sylavo.tfam.transfer.PhotoUploadReceiver
import com.sylavo.tfam.transfer.PhotoUploadService
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Passes itself to the adapter as the AlbumListener, so item taps, collection taps and sort-header
 * binds all come back to this fragment.
 */
class AlbumFragment : Fragment(), AlbumListener {

    companion object {
        fun newInstance(): AlbumFragment {
            return AlbumFragment()
        }
    }

    /**
     * This is the contract for the host activity: onContentChanged runs after every media state
     * update, and onRefreshRequested runs on each swipe refresh.
     */
    interface Callback {
        fun onContentChanged()

        fun onRefreshRequested()
    }

    /**
     * The binding is only valid between onCreateView and the destruction of the view, so anything
     * that reads it must run inside that window.
     */
    private var binding: RelativeScrollerBinding by autoCleared()
    private val adapter = AlbumAdapter(this)
    private val progressDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * These are assigned in onAttach by casting the host context, so a host that lacks either
     * interface fails with ClassCastException.
     */
    private lateinit var callback: Callback
    private lateinit var fabListener: FabAnimator.Callback
    private lateinit var listener: PositionListener

    /**
     * The ViewModel is scoped to this fragment, so its state survives configuration changes while
     * the view is recreated.
     */
    private val viewModel by lazy { ViewModelProvider(this)[AlbumViewModel::class.java] }

    /**
     * This receiver is registered per view and unregistered in onDestroyView, so its use of
     * binding is always valid. Every matched broadcast stops the refresh spinner, but only the
     * success action refetches the family.
     */
    private val photoUploadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            binding.swipeRefresh.isRefreshing = false

            if ("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_SUCCESS" == intent.action) {
                viewModel.fetchFamily()
            }
        }
    }

    /**
     * This listener stays registered for the whole fragment lifetime, so collections reload after
     * an upload session completes even when no view exists.
     */
    private val transferListener = object : PhotoUploadReceiver() {
        override fun onUploadComplete(sessionId: String) {
            viewModel.loadCollections()
        }
    }

    /**
     * The width starts at MAX_VALUE so that the first min takes the anchor width times two, and
     * after that it can only shrink: with an anchor of 180 px it becomes 360, and a later 200 px
     * anchor leaves it at 360.
     */
    private var maxPopupWidth = Integer.MAX_VALUE
    private var sessionUpdates: Disposable? = null
    /**
     * The launcher is registered when the fragment is constructed, before it is created, as the
     * Activity Result API requires. It scrolls back to the collections whatever result
     * CollectionActivity returns.
     */
    private val collectionLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            adapter.scrollToCollections()
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        callback = context as Callback
        fabListener = context as FabAnimator.Callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This call is paired with unregisterObserver in onDestroy, so the observer covers the
        // fragment lifetime rather than the view lifetime.
        viewModel.registerObserver()
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            transferListener,
            PhotoUploadReceiver.createIntentFilter()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RelativeScrollerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        viewModel.unregisterObserver()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(transferListener)
        super.onDestroy()
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(photoUploadReceiver)
        sessionUpdates?.dispose()
        progressDialog.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val refresher = binding.swipeRefresh
        refresher.setColorSchemeResources(R.color.primary)
        // A swipe queues upload and sync work, then reloads family and collection data. The
        // spinner stays on until photoUploadReceiver gets a broadcast.
        refresher.setOnRefreshListener {
            // Queue photo upload and sync work, then reload
            PhotoUploadService.enqueueWithoutFiles(requireContext())
            PhotoSyncService.enqueue(requireContext())
            viewModel.fetchFamily()
            viewModel.loadCollections()
            callback.onRefreshRequested()
        }

        val list = binding.list
        list.setHasFixedSize(true)
        list.addItemDecoration(PhotoSpacingDecoration(requireContext()))

        val spanCount = list.resources.getInteger(R.integer.grid_count)
        val manager = GridLayoutManager(requireContext(), spanCount)
        // Header and empty positions take a whole row and every other item takes one column. The
        // span index cache lets the grid avoid recomputing column positions on each layout.
        manager.spanSizeLookup = AlbumSpanSizeLookup(spanCount)
        manager.spanSizeLookup.isSpanIndexCacheEnabled = true
        list.adapter = adapter
        list.layoutManager = manager

        val timeline = binding.timeline
        timeline.setProvider(adapter)

        val scroller = binding.scroller
        scroller.setRecyclerView(binding.list)
        // While the scroll bubble is visible the timeline is shown and the floating action button
        // animation is paused, and both are reversed when the bubble hides.
        scroller.setBubbleListener { visible ->
            if (visible) {
                timeline.showTimeline()
            } else {
                timeline.hideTimeline()
            }

            fabListener.setFabAnimating(!visible)
        }

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            photoUploadReceiver,
            IntentFactory.createPhotoUploadFilter()
        )
        // Video cells are presigned with the S3 session, and one bound before it came shows grey:
        // the cells are drawn again when a session comes.
        sessionUpdates = TokensS3Source.getInstance().observeSession()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { adapter.notifyDataSetChanged() }

        // Bind live data objects to UI elements
        viewModel.filterTypeState.observe(viewLifecycleOwner) { filterType ->
            listener.onPositionSelected(filterType.code)
        }

        // A null state is ignored. Loading shows the progress dialog, and both end states dismiss
        // it.
        viewModel.loadState.observe(viewLifecycleOwner) { loadState ->
            if (loadState == null) {
                return@observe
            }

            when (loadState) {
                AlbumViewModel.LoadState.Loading -> {
                    progressDialog.show()
                }

                AlbumViewModel.LoadState.LoadFailed -> {
                    progressDialog.dismiss()
                }

                AlbumViewModel.LoadState.LoadSucceeded -> {
                    progressDialog.dismiss()
                }
            }
        }

        // A LoadedState replaces the adapter's items, while an UpdatedState submits them through a
        // separate adapter path. Either way the timeline and the host are refreshed afterwards.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is AlbumCursorLoader.AlbumState.LoadedState -> {
                    adapter.setMediaItems(state.items)
                }

                is AlbumCursorLoader.AlbumState.UpdatedState -> {
                    adapter.submitMediaItems(state.items)
                }
            }

            timeline.refreshTimeline()
            callback.onContentChanged()

            // This runs in the fragment's lifecycleScope, not the view's. Only when the ViewModel
            // reports that it created a first collection is the stored flag cleared and the
            // collection list reloaded.
            lifecycleScope.launch {
                if (viewModel.createFirstCollectionIfNeeded()) {
                    AppPreferences.FirstCollectionPreferences.clearFirstCollection(requireContext())

                    viewModel.loadCollections()
                }
            }
        }

        // Scroller visibility is adjusted before the list scrolls to the title, each time the
        // family info changes.
        viewModel.familyManagerInfo.observe(viewLifecycleOwner) { info ->
            updateEmptyState(info)

            adapter.scrollToTitle()
        }

        viewModel.collections.observe(viewLifecycleOwner) { collections ->
            adapter.setCollections(collections)
        }

        // This is the initial load for each new view; later reloads come from refresh, broadcasts
        // and collection creation.
        viewModel.fetchFamilyManagerInfo()
        viewModel.loadCollections()
    }

    /**
     * The item is located by id and createdAt together. Nothing happens if it is not found or if
     * the layout manager is not a GridLayoutManager; otherwise the ScrollAwareLayoutManager is
     * used as the smooth scroller that targets that position.
     */
    fun scrollToItem(id: Int, createdAt: Int) {
        val position = adapter.findMediaPosition(id, createdAt)
        val lm = binding.list.layoutManager
        if (position != RecyclerView.NO_POSITION && lm is GridLayoutManager) {
            val scroller = ScrollAwareLayoutManager(binding.list.context)
            scroller.targetPosition = position
            lm.startSmoothScroll(scroller)
        }
    }

    /**
     * The host passes a raw code, which FilterType.fromCode converts before the ViewModel applies
     * it.
     */
    fun selectSort(filterType: Int) {
        viewModel.setFilterType(FilterType.fromCode(filterType))
    }

    fun setPositionListener(listener: PositionListener) {
        this.listener = listener
    }

    /**
     * When the info or its home is null, the scroller keeps its current visibility. Otherwise it
     * is shown once photoCount reaches the minimum: with a minimum of 20, a count of 20 shows it
     * and 19 hides it.
     */
    private fun updateEmptyState(info: FamilyManagerInfo?) {
        val home = info?.home
        if (home != null) {
            if (resources.getInteger(R.integer.family_size_minimum) <= home.photoCount) {
                binding.scroller.visibility = View.VISIBLE
            } else {
                binding.scroller.visibility = View.GONE
            }
        }
    }

    /**
     * The list index of the chosen label is passed straight to FilterType.fromCode, so the order
     * of these four strings must match the filter codes.
     */
    override fun onViewBound(view: View) {
        val popup = ListPopupWindow(requireContext())
        popup.anchorView = view
        popup.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                arrayOf(
                    getString(R.string.sorted_album_tab_smart),
                    getString(R.string.sorted_album_tab_newest),
                    getString(R.string.sorted_album_tab_oldest),
                    getString(R.string.sorted_album_tab_random)
                )
            )
        )

        popup.setOnItemClickListener { _, _, position, _ ->
            viewModel.setFilterType(FilterType.fromCode(position))

            popup.dismiss()
        }

        maxPopupWidth = min(maxPopupWidth, view.width * 2)

        popup.setContentWidth(maxPopupWidth)
        popup.setDropDownGravity(GravityCompat.END)

        popup.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.window)))
        popup.show()
    }

    /**
     * A null collection is ignored. A click event keyed by the category id is logged before
     * CollectionActivity opens, so that the result can scroll back to the collections.
     */
    override fun onCollectionLoaded(collection: Collection?) {
        collection ?: return
        val context = requireContext()

        Analytics.logEvent(
            requireContext(),
            "t_click",
            Analytics.EventBuilder(requireContext())
                .setEventId(collection.categoryId.toString())
                .setObjectName("collection_play_start_tap")
                .build()
        )
        collectionLauncher.launch(
            CollectionActivity.createIntent(
                context,
                collection.id,
                collection.categoryId
            )
        )
    }

    /**
     * The detail screen opens by hash only when there is a current filter type and a non-null
     * photoHash; otherwise the tap does nothing.
     */
    override fun onItemChanged(initialHash: Int, photoHash: String?) {
        val filterType = viewModel.getCurrentFilterType() ?: return

        startActivity(
            AlbumDetailActivity.createIntentByHash(
                requireContext(),
                initialHash,
                photoHash ?: return,
                filterType.code
            )
        )
    }

    /**
     * The detail screen opens at this position and id using the current filter code, and nothing
     * happens when no filter type is set.
     */
    override fun onPositionChanged(position: Int, id: Int) {
        val filterType = viewModel.getCurrentFilterType() ?: return

        startActivity(
            AlbumDetailActivity.createIntentById(
                requireContext(),
                position,
                id,
                filterType.code
            )
        )
    }

    /**
     * This builds the same intent as onPositionChanged, with the same early return when no filter
     * type is set.
     */
    override fun onRangeChanged(position: Int, id: Int) {
        val filterType = viewModel.getCurrentFilterType() ?: return

        startActivity(
            AlbumDetailActivity.createIntentById(
                requireContext(),
                position,
                id,
                filterType.code
            )
        )
    }

    /**
     * It is an inner class so it can ask the fragment's adapter which positions are headers or
     * empty cells.
     */
    inner class AlbumSpanSizeLookup(private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
        // Caches whether a position fills the whole row (1) or not (0)
        private val spanCache = SparseIntArray()

        private fun isFullSpan(position: Int): Boolean {
            // The value -1 marks an uncached position, while cached entries are stored as 1 for
            // full width and 0 for a single column.
            val span = spanCache.get(position, -1)
            if (span != -1) {
                return span > 0
            }

            val isFull = adapter.isHeaderOrEmpty(position)
            spanCache.put(position, if (isFull) 1 else 0)

            return isFull
        }

        /**
         * Full-width items always start at column 0, and every other item falls back to the
         * default index calculation.
         */
        override fun getSpanIndex(position: Int, spanCount: Int): Int {
            if (isFullSpan(position)) {
                return 0
            }

            return super.getSpanIndex(position, spanCount)
        }

        override fun getSpanSize(position: Int): Int {
            if (isFullSpan(position)) {
                return spanCount
            }

            return 1
        }

        /**
         * GridLayoutManager calls this when the adapter items change, so clearing the local cache
         * here keeps the header flags from outliving the data they described.
         */
        override fun invalidateSpanIndexCache() {
            super.invalidateSpanIndexCache()

            spanCache.clear()
        }
    }
}
