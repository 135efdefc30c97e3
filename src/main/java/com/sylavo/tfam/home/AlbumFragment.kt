/*
 * Shows the family album as a grid of media with full-width header rows. The data is a Cursor from
 * a loader whose id names the current AlbumFilter, plus collections and family info from
 * AlbumViewModel. onActivityCreated starts the current filter's loader, selectFilter destroys it
 * and starts another, and onLoadFinished derives the filter from the finishing loader's id before
 * passing the cursor to the adapter. Two local broadcast receivers drive reloads: uploadListener
 * lives from onCreate to onDestroy, while refreshReceiver lives only with the view. The host
 * context must implement both Callback and the FabAnimator callback, because onAttach casts it to
 * each.
 */
package com.sylavo.tfam.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Collection
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import com.sylavo.tfam.collection.CollectionActivity
import com.sylavo.tfam.detail.AlbumDetailActivity
import com.sylavo.tfam.util.Channels
import com.sylavo.tfam.util.Tracker
import util.FabAnimator.Callback as FabListener
import com.sylavo.tfam.recyclerview.FammFastScroller
import com.sylavo.tfam.recyclerview.GridSpacingDecoration
import com.sylavo.tfam.sync.PhotoSyncService
import com.sylavo.tfam.transfer.PhotoUploadService
import com.sylavo.tfam.transfer.UploadListener
import app.calendar.ui.LoadingDialog
import kotlinx.android.synthetic.main.fragment_album.*

class AlbumFragment : Fragment(), LoaderManager.LoaderCallbacks<Cursor> {

  // Implemented by the host. onContentLoaded fires after a loader result whose swapCursor returns
  // non-null, and onRefreshRequested fires after pull-to-refresh has started its reloads.
  interface Callback {

    fun onContentLoaded()

    fun onRefreshRequested()

  }

  // Handles whatever Channels.uploadSuccessFilter() matches. Any broadcast stops the refresh
  // spinner, but only the upload-success action reloads photos. It touches views, so it is
  // registered in onViewCreated and unregistered in onDestroyView.
  @Suppress("DEPRECATION")
  private val refreshReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      refresh.isRefreshing = false

      if ("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_SUCCESS" == intent.action) {
        viewModel.reloadPhotos()
      }
    }
  }

  // Registered in onCreate and unregistered in onDestroy, so it can fire without a view and
  // touches only the view model.
  private val uploadListener = object : UploadListener() {
    override fun onSessionChanged(sessionId: String) {
      viewModel.reloadCollections()
    }
  }

  private lateinit var adapter: AlbumAdapter
  // Must be set through setListener before the filter popup picks a new filter, or the lateinit
  // access throws.
  private lateinit var listener: AlbumListener
  // Starts at ALL. It is updated only in onLoadFinished, so right after selectFilter it still
  // names the previous filter.
  private var currentFilter = AlbumFilter.ALL
  private lateinit var callback: Callback
  private lateinit var fabListener: FabListener
  private val viewModel by lazy { ViewModelProvider(this).get(AlbumViewModel::class.java) }
  // Shown by startLoading and dismissed when family info arrives.
  private val progressDialog by lazy { LoadingDialog(requireContext()) }
  private val loader by lazy { LoaderManager.getInstance(this) }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_album, container, false)
  }

  override fun onDestroy() {
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(uploadListener)
    super.onDestroy()
  }

  // Clears the layout manager and unregisters refreshReceiver so neither outlives the view that
  // onViewCreated set them up on.
  override fun onDestroyView() {
    recyclerView.layoutManager = null
    refresh.release()
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
    super.onDestroyView()
  }

  // Drops the cursor so the adapter stops reading from one the loader is releasing.
  override fun onLoaderReset(loader: androidx.loader.content.Loader<Cursor>) {
    adapter.swapCursor(null)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    refresh.setColorSchemeResources(R.color.colorAccent)
    // Starts both services and reloads view model data. The spinner keeps going until
    // refreshReceiver gets a broadcast.
    refresh.setOnRefreshListener {
      PhotoUploadService.start(requireContext())
      PhotoSyncService.start(requireContext())
      viewModel.reloadPhotos()
      viewModel.reloadCollections()
      callback.onRefreshRequested()
    }

    recyclerView.setHasFixedSize(true)
    recyclerView.addItemDecoration(GridSpacingDecoration(requireContext()))
    val photoSizeSpanCount = resources.getInteger(R.integer.detail_photo_size_span_count)
    recyclerView.layoutManager = with(GridLayoutManager(requireContext(), photoSizeSpanCount)) {
      spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

        // Memoizes adapter.isHeader per position as 1 or 0. A get result of -1 means the position
        // has not been computed yet. For example, a header at position 0 is stored as 1, so with a
        // span count of 3 it spans 3 columns.
        private val cache = SparseIntArray()

        private fun isFullSpan(position: Int): Boolean {
          val cacheRes = cache.get(position, -1)
          return when {
            cacheRes != -1 -> cacheRes > 0
            else -> {
              val isHeader = adapter.isHeader(position)
              cache.put(position, if (isHeader) 1 else 0)
              isHeader
            }
          }
        }

        override fun getSpanSize(position: Int): Int {
          return if (isFullSpan(position)) photoSizeSpanCount else 1
        }

        // A header always starts at column 0. Other items use the default calculation, which is
        // cached because isSpanIndexCacheEnabled is set below.
        override fun getSpanIndex(position: Int, spanCount: Int): Int {
          return if (isFullSpan(position)) 0 else super.getSpanIndex(position, spanCount)
        }

        // Drops the header cache together with the span index cache, so positions are re-read from
        // adapter.isHeader after the data changes.
        override fun invalidateSpanIndexCache() {
          super.invalidateSpanIndexCache()
          cache.clear()
        }
      }
      spanSizeLookup.isSpanIndexCacheEnabled = true
      this
    }
    recyclerView.adapter = adapter

    fastScroller.setRecyclerView(recyclerView)
    timeLine.setProvider(adapter)
    // While the scroll bubble is visible, the timeline is shown and FAB animation is turned off.
    // Hiding the bubble reverses both.
    fastScroller.setBubbleListener(object : FammFastScroller.BubbleListener {
      override fun onBubbleVisibilityChanged(visible: Boolean) {
        if (visible) {
          timeLine.show()
        } else {
          timeLine.hide()
        }
        fabListener.setFabAnimating(!visible)
      }
    })

    LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, Channels.uploadSuccessFilter())
    // The arrival of family info ends the loading dialog opened by startLoading.
    viewModel.familyInfoLiveData().observe(viewLifecycleOwner, Observer {
      progressDialog.dismiss()
      it.updateFastScrollerVisibility()
    })
    viewModel.collectionsLiveData().observe(viewLifecycleOwner, Observer { adapter.collections = it })
    startLoading()
    viewModel.reloadCollections()
  }

  // The filter comes from the finishing loader's id, so it is set on the adapter before the cursor
  // swap. The timeline refresh and onContentLoaded run only when swapCursor returns non-null.
  override fun onLoadFinished(loader: androidx.loader.content.Loader<Cursor>, cursor: Cursor) {
    currentFilter = AlbumFilter.fromLoaderId(loader.id)
    adapter.setFilter(currentFilter)
    val newCursor = adapter.swapCursor(cursor)
    if (newCursor != null) {
      // Uses a safe call because the view may already be gone when a load finishes.
      timeLine?.refresh()

      callback.onContentLoaded()
    }
  }

  // Ids 0 to 3 start the ALL, PHOTO, VIDEO and FAVORITE loaders. Any other id destroys the current
  // loader and starts none. The early return compares the id with currentFilter.loaderId, the same
  // check the popup makes.
  fun selectFilter(id: Int) {
    if (id == currentFilter.loaderId) {
      return
    }

    this.loader.destroyLoader(currentFilter.loaderId)
    when (id) {
      0 -> this.loader.initLoader(AlbumFilter.ALL.loaderId, null, this)
      1 -> this.loader.initLoader(AlbumFilter.PHOTO.loaderId, null, this)
      2 -> this.loader.initLoader(AlbumFilter.VIDEO.loaderId, null, this)
      3 -> this.loader.initLoader(AlbumFilter.FAVORITE.loaderId, null, this)
    }
  }

  // adapter.findPosition maps the position pair to an adapter position. Nothing happens if it is
  // NO_POSITION or if the layout manager is not a GridLayoutManager, for example after
  // onDestroyView set it to null.
  fun scrollToSection(position: Int, sectionPosition: Int) {
    val mediaPosition = adapter.findPosition(position, sectionPosition)
    val layoutManager = recyclerView?.layoutManager
    if (mediaPosition == RecyclerView.NO_POSITION || layoutManager !is GridLayoutManager) {
      return
    }

    val sectionScroller = SectionScroller(recyclerView.context)
    sectionScroller.targetPosition = mediaPosition
    layoutManager.startSmoothScroll(sectionScroller)
  }

  fun setListener(listener: AlbumListener) {
    this.listener = listener
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Runs after onViewCreated, so the adapter is already attached when the cursor arrives.
    // initLoader reuses an existing loader with the same id.
    this.loader.initLoader(currentFilter.loaderId, null, this)
  }

  // Request code 0 is the one used by onCollectionClicked. Returning from CollectionActivity
  // reloads items whatever the resultCode is.
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    when (requestCode) {
      0 -> {
        adapter.reloadItems()
      }
    }
  }

  override fun onCreateLoader(id: Int, args: Bundle?): androidx.loader.content.Loader<Cursor> {
    return AlbumFilter.fromLoaderId(id).createLoader(requireContext())
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // Throws ClassCastException if the host does not implement both interfaces.
    callback = context as Callback
    fabListener = context as FabListener
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    LocalBroadcastManager.getInstance(requireContext()).registerReceiver(uploadListener, UploadListener.createFilter())
    // The adapter is built here, so it survives view recreation and its state carries across
    // views.
    createAdapter()
  }

  private fun createAdapter() {
    adapter = object : AlbumAdapter() {

      // Starts at Int.MAX_VALUE so the first min takes twice the anchor width; later popups keep
      // the smallest width seen. For example, a 120px anchor gives 240.
      private var popupWidth = Int.MAX_VALUE

      override fun onItemClicked(position: Int) {
        startActivity(AlbumDetailActivity.intentForPosition(requireContext(),
          position = position, loaderId = currentFilter.loaderId))
      }

      override fun onPhotoClicked(photoHash: String) {
        startActivity(AlbumDetailActivity.intentForPhoto(requireContext(),
          photoHash = photoHash, loaderId = currentFilter.loaderId))
      }

      override fun onFilterMenuClicked(view: View) {
        // Does nothing once the fragment is detached.
        val context = context ?: return

        val popupWindow = ListPopupWindow(context)
        popupWindow.setAnchorView(view)
        popupWindow.setAdapter(
          ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, arrayOf(
            getString(R.string.filter_menu_all),
            getString(R.string.filter_menu_photo),
            getString(R.string.filter_menu_video),
            getString(R.string.filter_menu_fav)
          ))
        )
        // Choosing the filter that is already active only closes the popup.
        popupWindow.setOnItemClickListener { _, _, position, _ ->
          if (position != currentFilter.loaderId) {
            this@AlbumFragment.selectFilter(position)
            listener.onFilterSelected(position)
          }
          popupWindow.dismiss()
        }
        popupWidth = Math.min(popupWidth, view.width * 2)
        popupWindow.setContentWidth(popupWidth)
        popupWindow.setDropDownGravity(Gravity.END)
        popupWindow.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.overlay_dark_90)))
        popupWindow.show()
      }

      override fun onCollectionClicked(collection: Collection) {
        Tracker.send(requireContext(), "t_click", Tracker.Builder(requireContext())
          .setLabel(collection.categoryId.toString())
          .setAction("collection_play_start_tap")
          .build())
        startActivityForResult(CollectionActivity.intentFor(
          requireContext(), collection.id, collection.categoryId), 0)
      }

      override fun onSectionClicked(position: Int) {
        startActivity(AlbumDetailActivity.intentForPosition(requireContext(),
          position = position, loaderId = currentFilter.loaderId))
      }
    }
  }

  private fun startLoading() {
    progressDialog.show()
    viewModel.load()
  }

  // Does nothing when the info or its home is null. Otherwise it compares against the
  // family_photo_count resource: with a threshold of 100, a photoCount of 150 shows the scroller
  // and 99 hides it.
  private fun FamilyManagerInfo?.updateFastScrollerVisibility() {
    this?.home?.let {
      val photoCount = resources.getInteger(R.integer.family_photo_count)
      if (photoCount <= it.photoCount) {
        fastScroller.visibility = View.VISIBLE
      } else {
        fastScroller.visibility = View.GONE
      }
    }
  }

  companion object Factory {

    /**
     * Returns a new instance of this fragment.
     */
    fun newInstance(): AlbumFragment {
      return AlbumFragment()
    }
  }
}
