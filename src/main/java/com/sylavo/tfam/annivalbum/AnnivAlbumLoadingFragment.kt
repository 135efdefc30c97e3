/*
 * Shows a progress screen while a kid album's photos are loaded through an
 * AnnivAlbumConfirmViewModel scoped to the activity, then navigates to the preview screen once
 * they are ready. onViewCreated fills the texts from the nav-arg photo count, hands the album to
 * the view model, starts loading and only then subscribes to three LiveData streams. Since the
 * view model is scoped to the activity, its state outlives this fragment. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.sylavo.tfam.annivalbum

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.binding.LoadingItemBinding
import com.sylavo.tfam.R
import navigation.AnnivAlbumLoadingFragmentDirections
import navigation.KidAlbumArgs

class AnnivAlbumLoadingFragment : Fragment() {

    private var binding: LoadingItemBinding? = null
    private val viewModel: AnnivAlbumConfirmViewModel by activityViewModels()

    private val kidAlbumArgs: KidAlbumArgs by navArgs()
    private val photoCount get() = kidAlbumArgs.photoCount
    private val kidAlbum get() = kidAlbumArgs.kidAlbum

    /**
     * Throws if called outside the view lifecycle, once onDestroyView has cleared the binding.
     */
    private fun requireBinding(): LoadingItemBinding = binding!!

    private fun observeViewModel() {

        // A true value opens the failure dialog; false is ignored.
        viewModel.photoLoading.observe(viewLifecycleOwner) {
            if (it) {
                showFailureDialog()
            }
        }

        viewModel.progress.observe(viewLifecycleOwner) {
            // progress is a count turned into a percentage: 3 of 12 photos gives 3/12*100 = 25.
            // With a photoCount of 0 the float division gives Infinity or NaN, which toInt turns
            // into Int.MAX_VALUE or 0.
            requireBinding().progress.setProgress(
                ((it.toFloat() / photoCount) * 100)
                    .toInt()
            )
        }

        viewModel.photosReady.observe(viewLifecycleOwner) {
            if (it) {
                findNavController().navigate(
                    AnnivAlbumLoadingFragmentDirections.toAnnivAlbumPreviewFragment()
                )
            }
        }

    }

    private fun showFailureDialog() {
        // The dialog cannot be cancelled, so the user must press OK, which sends a back press and
        // leaves this screen.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.error_retrieving_photos_title)
            .setMessage(R.string.error_retrieving_photos_message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                activity
                    ?.onBackPressedDispatcher
                    ?.onBackPressed()
            }.setCancelable(false)
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LoadingItemBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().status.text = getString(R.string.loading_anniv_photos_status, photoCount)
        requireBinding().titleText.text =
            getString(R.string.preparing_anniv_photos_title, photoCount)

        viewModel.kidAlbum.value = kidAlbum
        viewModel.selectedKidId = kidAlbum.kidId

        // If the view model already has this album, its photos are loaded directly; otherwise the
        // photo ids are fetched first.
        if (viewModel.hasKidAlbum(kidAlbum)) {
            viewModel.loadKidAlbumPhotos(kidAlbum)
        } else {
            viewModel.fetchAnnivAlbumPhotoIds(kidAlbum)
        }
        // Subscribing after loading starts still works, because LiveData hands the latest value to
        // a new observer.
        observeViewModel()
    }

}
