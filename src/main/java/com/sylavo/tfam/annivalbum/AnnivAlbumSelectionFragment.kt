/*
 * Shows the shared view model's photos as a grid, grouped by each map in selectionStates, lets the
 * user toggle photos, and saves only when exactly 108 are selected. A photo click writes a new
 * selectionStates list, and the observer re-renders the title and adapter, so that LiveData
 * carries every change from tap to screen. onViewCreated starts the fetch and needs
 * viewModel.kidAlbum already set, or checkNotNull throws. hasPendingChanges decides whether back
 * shows the discard dialog; confirming the discard clears the flag and sends back again.
 */
package com.sylavo.tfam.annivalbum

import app.adapter.SelectionAdapterItem as AdapterItem
import app.adapter.SelectionAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sylavo.tfam.R
import com.sylavo.tfam.annivalbum.AnnivAlbumDataSource.AnnivAlbumSelectionPhoto
import app.ui.binding.RecyclerListBinding
import app.extensions.showWithTarget
import app.items.AnnivAlbumSelectionCountItem
import app.items.AnnivAlbumSelectionPhotoItem
import app.items.BottomSpaceItem
import kotlinx.coroutines.launch
import app.calendar.ui.LoadingDialog

class AnnivAlbumSelectionFragment : Fragment(), AnnivAlbumDiscardConfirmationDialog.DiscardConfirmationListener
{
    companion object
    {
        // confirmSelection accepts only this exact count; for any other count it shows a dialog
        // with the difference.
        private const val REQUIRED_SELECTION_COUNT = 108
        // The adapter and the GridLayoutManager both use this value, so the span sizes from
        // adapter.spanSizeLookup fit the grid's column count.
        private const val SPAN_COUNT = 12
    }

    // Throws if used before onCreateView or after onDestroyView sets binding to null.
    private val requireBinding: RecyclerListBinding
        get() = binding!!

    private var binding: RecyclerListBinding? = null

    private val viewModel: AnnivAlbumConfirmViewModel by activityViewModels<AnnivAlbumConfirmViewModel>()

    private val adapter: SelectionAdapter<AdapterItem>

    // Flag to track whether user has made any selection changes
    private var hasPendingChanges = false

    // Reference to menu item for enabling/disabling
    private var menuItem: MenuItem? = null

    // Kid album entity provider - fetched once when needed
    private val kidAlbumEntity: AnnivAlbumKidAlbumEntity? by lazy {
        // Read once on first access and then kept for this fragment instance, even if kidAlbum
        // changes later. confirmSelection reads viewModel.kidAlbum directly instead.
        viewModel.kidAlbum.value
    }

    // requireContext throws unless the fragment is attached, so first use must happen while it is
    // attached; fetch and save reuse this one dialog.
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    init
    {
        // Configure the adapter with a span count of 12
        adapter = SelectionAdapter<AdapterItem>().apply {
            setSpanCount(SPAN_COUNT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        binding = RecyclerListBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView()
    {
        // Reset the selection states and release the view
        viewModel.selectionStates.value = emptyList()
        // Runs before binding is cleared, because requireBinding throws once binding is null.
        requireBinding.recyclerView.adapter = null
        binding = null

        // Remove back press callback
        backPressCallback.remove()
        loadingDialog.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Set up menu with confirmation button
        requireActivity().addMenuProvider(object : MenuProvider
        {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater)
            {
                menuInflater.inflate(R.menu.anniv_album_selection_menu, menu)
                // Assumes the confirm action is the first item in the menu; it stays disabled
                // until renderSelectionList runs.
                menuItem = menu.getItem(0)
                menuItem?.isEnabled = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean
            {
                if (menuItem.itemId == R.id.anniv_album_selection_confirm)
                {
                    confirmSelection()
                }
                // Returns true for every item, so this provider consumes all menu selections while
                // the fragment is resumed.
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Add back press callback with confirmation dialog
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)

        requireActivity().setTitle(getString(R.string.anniv_album_selection_title))
        requireBinding.recyclerView.adapter = adapter

        // Set up the grid layout with span size lookup from the adapter
        requireBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
            .apply {
                spanSizeLookup = adapter.spanSizeLookup
            }

        // Disable change animations
        (requireBinding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Observe changes to the selection states
        viewModel.selectionStates.observe(viewLifecycleOwner) { year ->
            renderSelectionList(year)
        }

        // Start fetching selection photos
        loadingDialog.show()
        // Throws IllegalStateException if kidAlbum is still null. The results arrive through the
        // selectionStates observer, which hides the loading dialog.
        viewModel.fetchSelectionPhotos(requireContext(), viewModel.photos, checkNotNull(kidAlbumEntity))
    }

    private val backPressCallback = object : OnBackPressedCallback(true)
    {
        override fun handleOnBackPressed()
        {
            // After a first photo tap, back opens the discard dialog. With no taps, back navigates
            // up at once.
            if (hasPendingChanges)
            {
                AnnivAlbumDiscardConfirmationDialog.newInstance().showWithTarget(this@AnnivAlbumSelectionFragment)
            }
            else
            {
                findNavController().navigateUp()
            }
        }
    }

    override fun onDiscardConfirmed()
    {
        // User confirmed discard
        hasPendingChanges = false
        // hasPendingChanges is now false, so this re-dispatch takes the navigateUp branch.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onSelectionPhotoClick(photo: AnnivAlbumSelectionPhoto, selected: Boolean)
    {
        hasPendingChanges = true

        // Update the photo selection in the view model
        val selectionStates = checkNotNull(viewModel.selectionStates.value).toMutableList().map {
            it.toMutableMap().apply {
                // replace changes a key only if it is already there, so only the map that holds
                // the photo changes. Every map is copied first, so the old LiveData value is never
                // mutated.
                this.replace(photo, selected)
            }
        }
        (viewModel.selectionStates as MutableLiveData).value = selectionStates
    }

    private fun confirmSelection()
    {
        // Get currently selected photos
        val selectionList = checkNotNull(viewModel.selectionStates.value).map { year ->
            year
                .filter { it.value } // Only include selected photos
                .keys.toList()
        }
        val photoList = selectionList.flatten()

        // For example, 100 selected shows the not-enough dialog with 8, and 110 shows the
        // exceeding dialog with 2.
        if (photoList.size < REQUIRED_SELECTION_COUNT)
        {
            // Not enough photos selected
            AnnivAlbumSelectionNotEnoughDialog.newInstance(REQUIRED_SELECTION_COUNT - photoList.size).showWithTarget(this)
        }
        else if (photoList.size > REQUIRED_SELECTION_COUNT)
        {
            // Too many photos selected
            AnnivAlbumSelectionExceedingDialog.newInstance(photoList.size - REQUIRED_SELECTION_COUNT).showWithTarget(this)
        }
        else if (photoList.size == REQUIRED_SELECTION_COUNT)
        {
            // Disabled so a second tap cannot start another save while this one runs.
            menuItem?.isEnabled = false
            loadingDialog.show()

            // Save the selected photos
            lifecycleScope.launch {
                // Suspends until the save finishes. lifecycleScope cancels it if the fragment is
                // destroyed, and the lines below then never run.
                viewModel.saveSelectionPhotos(photoList, checkNotNull(viewModel.kidAlbum.value))
                loadingDialog.hide()
                // Cleared before dispatching back, so the back callback navigates up instead of
                // asking to discard.
                hasPendingChanges = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun renderSelectionList(selectedPhotos: List<Map<AnnivAlbumSelectionPhoto, Boolean>>)
    {
        // Hide loading screen
        loadingDialog.hide()
        // Re-enabled on every render, once data is present.
        menuItem?.isEnabled = true

        // Count the selected photos for the title
        val selection = selectedPhotos.map { year ->
            year
                .filter { it.value } // Only include selected photos
                .toList()
        }
        val photoList = selection.flatten()
        // The count covers selected photos in every group.
        requireActivity().setTitle(getString(R.string.anniv_album_selection_title_detail, photoList.size.toString()))

        // Build the adapter list
        val adapterList = mutableListOf<AdapterItem>()
        // Added once, before all the groups.
        adapterList += BottomSpaceItem

        // Each map adds a count item followed by one photo item per entry, in the map's iteration
        // order.
        selectedPhotos.forEach { columnList ->
            adapterList += AnnivAlbumSelectionCountItem(columnList)

            // Passes onSelectionPhotoClick so each tap feeds back into selectionStates.
            adapterList.addAll(columnList.entries.map { (entry, enabled) ->
                AnnivAlbumSelectionPhotoItem(entry, enabled, ::onSelectionPhotoClick)
            })
        }

        adapter.submitList(adapterList)
    }

}
