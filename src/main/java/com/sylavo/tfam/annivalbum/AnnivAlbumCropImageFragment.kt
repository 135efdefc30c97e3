/*
 * Lets the user adjust the crop rectangle of the photo selected in the shared activity view model,
 * then save it. On view creation it turns the photo's stored x, y, width and height into left,
 * top, right and bottom edges for the crop view. The save menu action turns the edges back into a
 * bound, writes it into the matching photo in the view model's list, and asks the view model to
 * save every photo. A back press leaves directly only after a successful save. Otherwise a discard
 * confirmation dialog is shown, which calls onDiscardConfirmed to leave.
 */
package com.sylavo.tfam.annivalbum

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.calendar.ui.LoadingDialog
import app.extensions.showWithTarget
import app.network.Analytics
import app.ui.binding.CropPhotoBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.PhotoClippedBound
import com.sylavo.tfam.view.CropImageView
import kotlinx.coroutines.launch

class AnnivAlbumCropImageFragment : Fragment(), AnnivAlbumDiscardConfirmationDialog.DiscardConfirmationListener {

    private var binding: CropPhotoBinding? = null
    private val viewModel by activityViewModels<AnnivAlbumConfirmViewModel>()
    private val getBinding get() = binding!!
    /**
     * Read lazily from the shared view model. checkNotNull throws if no current item is set on
     * first access, which happens in onViewCreated.
     */
    private val cropArgs: AnnivAlbumDataSource.AnnivAlbumPhoto by lazy {
        checkNotNull(viewModel.currentItem.value)
    }
    /**
     * Only a successful save sets this. It makes the back callback navigate up instead of asking
     * to discard.
     */
    private var saveCompleted = false
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    private val backCallback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (saveCompleted) {
                findNavController().navigateUp()
            } else {
                // The dialog calls onDiscardConfirmed on its target fragment, so it must be shown
                // with this fragment as target.
                AnnivAlbumDiscardConfirmationDialog.newInstance().showWithTarget(this@AnnivAlbumCropImageFragment)
            }
        }
    }

    override fun onDiscardConfirmed() {
        findNavController().navigateUp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CropPhotoBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingDialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is bound to viewLifecycleOwner and is only active while RESUMED, so the
        // save item goes away with the view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.crop_photo_action_save -> {
                        loadingDialog.show()
                        lifecycleScope.launch {
                            // Turns the edges back into a size. For example, left 10 and right 110
                            // give width 100. If croppedInfo is null, the photo keeps its old
                            // bound but the save still runs.
                            getBinding.cropImage.croppedInfo?.let {
                                val photoClippedBound = PhotoClippedBound(
                                    it.left,
                                    it.top,
                                    it.right - it.left,
                                    it.bottom - it.top
                                )
                                // Changes the photo object in the view model's list in place,
                                // matched by photoId. If nothing matches, the list stays
                                // unchanged.
                                viewModel.photos.find { photo -> photo.photoId == cropArgs.photoId }?.clippedBound =
                                    photoClippedBound
                            }
                            // Saving needs the kid album. With no album value, no save call is
                            // made.
                            viewModel.kidAlbum.value?.let {
                                viewModel.saveCroppedPhotos(
                                    viewModel.photos,
                                    it,
                                    onSuccess = ::onSuccessSaveCroppedPhotos,
                                    onFailure = ::onFailureSaveCroppedPhotos
                                )
                            }
                        }
                    }
                }
                // Returns true only for the save item, so other items go on to other handlers.
                return menuItem.itemId == R.id.crop_photo_action_save
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.crop_photo_menu, menu)
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        requireActivity().title = getString(R.string.anniv_album_crop_photo_title)
        // The stored bound is an origin plus a size, so the edges are sums. For example, x 20 with
        // width 80 gives right 100.
        val croppedInfo = CropImageView.CroppedInfo(
            cropArgs.clippedBound.x,
            cropArgs.clippedBound.y,
            cropArgs.clippedBound.x + cropArgs.clippedBound.width,
            cropArgs.clippedBound.y + cropArgs.clippedBound.height
        )
        getBinding.cropImage.load(Uri.parse(cropArgs.uri), croppedInfo)
    }

    private fun onSuccessSaveCroppedPhotos() {
        saveCompleted = true
        loadingDialog.dismiss()
        logEvent("annivalbum_photo_adjust")
        // Sends the back press again. saveCompleted is now true, so the callback navigates up
        // instead of showing the discard dialog.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onFailureSaveCroppedPhotos() {
        loadingDialog.dismiss()
        showSaveErrorDialog()
    }

    private fun showSaveErrorDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.anniv_album_crop_photo_error_dialog_title)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun logEvent(event: String) {
        Analytics.logEvent(requireContext(), "t_done", Analytics.EventBuilder(requireContext()).setEventName(event).build())
    }
}
