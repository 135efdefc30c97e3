/*
 * Builds a grid of the anniversary album photos from the activity-scoped view model and opens the
 * crop screen when a photo is tapped. Each emission of selectionItems runs updatePhotoList, which
 * rebuilds the adapter list with a leading spacer and flags the photo whose id equals the view
 * model's selectedId. onPhotoClick clears selectedId and stores the tapped photo in currentItem
 * before navigating, so the next screen reads the choice from the same view model. A true
 * failureFlag raises an error dialog.
 */
package com.sylavo.tfam.annivalbum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapter.SelectionAdapter
import app.adapter.SelectionAdapterItem
import app.items.AnnivAlbumPhotoItem
import app.items.SpacerItem
import app.navigation.AnnivAlbumAdjustPositionFragmentDirections
import app.ui.binding.FragmentAnnivAlbumAdjustPositionBinding
import com.sylavo.tfam.R

/**
 * Shows the anniversary album photos in a grid. The currently selected photo is
 * marked and scrolled into view; tapping a photo opens the crop screen.
 */
class AnnivAlbumAdjustPositionFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws if read outside that
     * span, so callbacks that can outlive the view must not touch it.
     */
    private var _binding: FragmentAnnivAlbumAdjustPositionBinding? = null
    private val binding get() = _binding!!
    private val adapter = SelectionAdapter<SelectionAdapterItem>()
    private val viewModel by activityViewModels<AnnivAlbumConfirmViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAnnivAlbumAdjustPositionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(getString(R.string.title_anniv_photo_select_photo))

        val spanCount = resources.getInteger(R.integer.photo_item_span_count)
        binding.recyclerView.also { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount).apply {
                // The first item (spacer) spans the whole row
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Position 0 is the spacer and fills a whole row, and each photo takes one
                        // column. For example, with spanCount 3 the spacer takes all 3 columns and
                        // each later row holds 3 photos.
                        return if (position == 0) spanCount else 1
                    }
                }
            }
            recyclerView.adapter = adapter
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Both observers are bound to the view lifecycle, so they stop before onDestroyView clears
        // _binding.
        viewModel.selectionItems.observe(viewLifecycleOwner) { photos -> updatePhotoList(photos) }
        viewModel.failureFlag.observe(viewLifecycleOwner) { fail -> if (fail) handleErrorFlag() }
    }

    private fun updatePhotoList(list: List<AnnivAlbumDataSource.AnnivAlbumPhoto>) {
        var targetItem: AnnivAlbumPhotoItem? = null
        val items = mutableListOf<SelectionAdapterItem>().apply {
            add(SpacerItem)
            // When no id is preselected, every item gets allowSelection false, which is the state
            // after onPhotoClick has cleared selectedId.
            val allowSelection = selectedId != null
            list.forEach {
                if (it.photoId != selectedId) {
                    add(AnnivAlbumPhotoItem(it, false, allowSelection, ::onPhotoClick))
                } else {
                    AnnivAlbumPhotoItem(it, true, allowSelection, ::onPhotoClick).let { photoItem ->
                        targetItem = photoItem
                        add(photoItem)
                    }
                }
            }
        }

        adapter.update(items)
        // Only the photo that matches selectedId sets targetItem. The scroll is posted to the view
        // instead of running directly, so it comes after the adapter update.
        binding.recyclerView.post { targetItem?.let { binding.recyclerView.scrollToPosition(adapter.getAdapterPosition(it)) } }
    }

    private fun onPhotoClick(photo: AnnivAlbumDataSource.AnnivAlbumPhoto) {
        viewModel.selectedId = null
        viewModel.currentItem.value = photo
        findNavController().navigate(
            AnnivAlbumAdjustPositionFragmentDirections.toAnnivAlbumCropImageFragment()
        )
    }

    private fun handleErrorFlag() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.message_anniv_photo_unable_to_show_photos)
            .setPositiveButton(R.string.action_try_again, null)
            .show()
    }

    private val selectedId get() = viewModel.selectedId
}
