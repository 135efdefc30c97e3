/*
 * Base grid for each tab. A subclass supplies the data source through observeViewModel and handles
 * picks through onPhotoSelected. A single adapter is created per fragment and kept across view
 * recreation, while the view binding exists only between onCreateView and onDestroyView.
 * onViewCreated wires the click listener, span lookup and decoration before it starts observing.
 */
package com.sylavo.tfam.print2.edit.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.ListFrameBinding
import com.sylavo.tfam.print.PhotoSpacingDecoration
import app.photos.PhotoHolderData
import app.photos.PhotoKeyed

abstract class SelectPhotosFragment: Fragment() {

    /**
     * Needs no view, because it only touches the adapter, which is not tied to the binding.
     */
    fun clearSelection() {
        val adapter = this@SelectPhotosFragment.adapter
        adapter.setSelectedPosition(null)
        adapter.setSelectedHashes(emptyList())
    }

    private var _binding: ListFrameBinding? = null
    /**
     * Throws a null-pointer exception outside the onCreateView to onDestroyView window.
     */
    private val binding get() = _binding!!
    /**
     * Created on first use and kept with its list and selection across view recreation.
     */
    private val adapter by lazy { PhotoAdapter() }

    abstract fun observeViewModel()

    abstract fun onPhotoSelected(data: PhotoHolderData)

    protected fun submitPhotos(photos: PagedList<PhotoKeyed>) {
        adapter.submitList(photos)
    }

    /**
     * Requires a live view because it reads binding. An offset of 0 puts row i at the top, and the
     * row is also marked active.
     */
    fun scrollToPosition(i: Int) {
        (binding.list.layoutManager as? GridLayoutManager)?.run {
            scrollToPositionWithOffset(i,0)
        }
        adapter.setSelectedPosition(i)
    }

    fun setHashList(hashList: List<String>) {
        adapter.setSelectedHashes(hashList)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        _binding = ListFrameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is detached to stop it from holding the old
        // RecyclerView.
        binding.list.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The local copy is the one the click listener and span lookup capture.
        val adapter = adapter
        adapter.setOnPhotoClickListener(object : PhotoAdapter.OnPhotoClickListener {
            override fun onItemClick(data: PhotoHolderData, position: Int) {
                // Marks the tapped row active before the subclass reports the pick.
                adapter.setSelectedPosition(position)
                onPhotoSelected(data)
            }
        })
        binding.list.adapter = adapter
        (binding.list.layoutManager as? GridLayoutManager)?.let { layoutManager ->
            // Section headers span the whole row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With a span count of 3, a header takes all 3 columns and a photo takes 1.
                    return if (adapter.isSection(position)) layoutManager.spanCount else 1
                }
            }
        }

        binding.list.addItemDecoration(PhotoSpacingDecoration(requireContext()))
        // Tells the RecyclerView that adapter changes never change its own size.
        binding.list.setHasFixedSize(true)

        // Runs last so the listener, adapter and span lookup are in place before the first page
        // arrives.
        observeViewModel()
    }
}
