/*
 * Lists a vertical preview of photos held by an activity-scoped view model, grouped twelve to a
 * container row. The list is rebuilt each time the view model emits its selection items. The
 * button asks the view model to create a cart while a loading dialog is shown. Success opens the
 * order confirmation screen through an app-launch intent. Failure logs the error and shows an
 * alert. Tapping a photo offers two options, which navigate to the selection or the
 * adjust-position screen.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapter.SelectionAdapter
import app.adapter.SelectionAdapterItem
import app.calendar.ui.LoadingDialog
import app.items.AnnivAlbumPreviewContainerItem
import app.items.DividerItem
import app.items.PaddingItem
import app.navigation.AnnivAlbumPreviewFragmentDirections
import app.network.IntentFactory
import app.network.Logger
import app.ui.binding.ButtonRecyclerBinding
import com.sylavo.tfam.R

class AnnivAlbumPreviewFragment : Fragment() {

    private var _binding: ButtonRecyclerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the same instance and its selectedId are shared with other
     * fragments of that activity.
     */
    private val viewModel: AnnivAlbumConfirmViewModel by activityViewModels()
    private var progressDialog: LoadingDialog? = null

    private val photoAdapter: SelectionAdapter<SelectionAdapterItem> =
        SelectionAdapter<SelectionAdapterItem>()

    /**
     * Lazy because getString needs the fragment attached. The array order defines the option
     * indices 0 and 1 handled in onPhotoOptionSelected.
     */
    private val titles by lazy { arrayOf(getString(R.string.order_image_select),
        getString(R.string.order_adjust)) }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ButtonRecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed here so the dialog does not stay on screen after the view is gone.
        progressDialog?.dismiss()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.launch_calendar)
        progressDialog = LoadingDialog(requireContext())
        binding.recycler.adapter = photoAdapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        (binding.recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        viewModel.fetchPhotoData(viewModel.photos)
        // Observing with the view lifecycle stops updates once the view is destroyed.
        viewModel.selectionItems.observe(viewLifecycleOwner) { bindPhotos(it!!) }
    }

    private fun bindPhotos(list: List<AnnivAlbumDataSource.AnnivAlbumPhoto>) {
        // The click listener is set again on every emission, replacing the previous one.
        binding.button.setOnClickListener {
            progressDialog?.show()
            viewModel.createCart(
                onSuccessPostCartListener = this::onSuccessPostCart,
                onFailurePostCartListener = this::onFailurePostCart
            )
        }
        val items = mutableListOf<SelectionAdapterItem>()
        // The resulting list is padding, then one container per twelve photos, then a divider. For
        // example, 24 photos give four items.
        items.add(PaddingItem)
        // Twelve photos per preview container.
        items += list.chunked(12).map { item ->
            AnnivAlbumPreviewContainerItem(item, this::onPhotoClick)
        }
        items.add(DividerItem)
        photoAdapter.setItems(items)
    }

    /**
     * A null order id only closes the dialog and opens nothing.
     */
    private fun onSuccessPostCart(orderId: String?) {
        progressDialog?.dismiss()
        orderId?.let {
            // The order id is appended as the last path segment of the app route.
            startActivity(IntentFactory.createAppLaunchIntent(requireContext(), "/order_confirm/$it"))
        }
    }

    private fun onFailurePostCart(it: Throwable) {
        progressDialog?.dismiss()
        Logger.e("Failed to postCart(). Because of Unknown", it)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.error_unknown)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    private fun onPhotoClick(annivAlbumPhoto: AnnivAlbumDataSource.AnnivAlbumPhoto) {
        AlertDialog.Builder(requireContext()).setItems(titles) { _, which ->
            onPhotoOptionSelected(annivAlbumPhoto, which)
        }.show()
    }

    private fun onPhotoOptionSelected(annivAlbumPhoto: AnnivAlbumDataSource.AnnivAlbumPhoto, which: Int) {
        // Any other index does nothing.
        when (which){
            0->{
                findNavController().navigate(AnnivAlbumPreviewFragmentDirections.toAnnivAlbumSelectionFragment())
            }
            1->{
                findNavController().navigate(AnnivAlbumPreviewFragmentDirections.toAnnivAlbumAdjustPositionFragment())
                // The selected id is set right after navigating and takes the clicked photo's id.
                viewModel.selectedId = annivAlbumPhoto.photoId
            }
        }
    }

}
