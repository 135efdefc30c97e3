/*
 * Drives the DVD top screen. It observes DvdTopViewModel for feature flags, view data, load state,
 * errors and jacket-fill results, binds them onto a FrameSlideShowBinding, and routes taps to the
 * order, help, notes, jacket-edit and list screens. onStart requests the top data on every start,
 * and onViewCreated registers observers before binding click listeners. updateDetail copies
 * captions, titles and the jacket id and origin from the view data into fields that the click
 * handlers later read, so until the first data arrives those handlers do nothing. When the data
 * says the jacket needs filling, the fragment asks the ViewModel to fill it and reloads after that
 * succeeds, instead of loading images.
 */
package com.sylavo.tfam.dvd

import app.album.DvdTopViewDataMapper
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.api.structure.DvdJacketPhotoOrigin
import com.sylavo.tfam.api.structure.DvdVideo
import com.sylavo.tfam.dvd.DvdTopViewModel.LoadState
import app.ui.binding.FrameSlideShowBinding
import app.network.Analytics
import com.sylavo.tfam.kindred.PhotoRequests

class DvdTopFragment : Fragment() {

    /**
     * Holds the latest view data, which the order handlers and both list openers read; while it is
     * null they do nothing.
     */
    private var detail: DvdTopViewDataMapper.ViewData? = null
    private var videoCaption: String? = null
    private var photoCaption: String? = null
    private var jacketId: Int? = null
    private var jacketPhotoOrigin: DvdJacketPhotoOrigin? = null
    private var videoListTitle: String? = null
    private var photoListTitle: String? = null
    private var headerDescription: String? = null

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window, so binding must only be touched while a view exists.
     */
    private var _binding: FrameSlideShowBinding? = null
    private val binding: FrameSlideShowBinding
        get() = _binding!!
    /**
     * The ViewModel is created lazily and scoped to this fragment, so it survives configuration
     * changes with the fragment's ViewModel store.
     */
    private val viewModel: DvdTopViewModel by lazy {
        ViewModelProvider(this)[DvdTopViewModel::class.java]
    }
    /**
     * Used for the second jacket image: a placeholder while loading, the coming-soon image on
     * failure, and only the decoded resource cached on disk.
     */
    private val thumbnailOptions = com.bumptech.glide.request.RequestOptions()
        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
        .placeholder(R.drawable.thumbnail_placeholder)
        .error(R.drawable.thumbnail_coming_soon)
    /**
     * Used for the frame image: no placeholder, but the same error image and cache strategy as
     * thumbnailOptions.
     */
    private val jacketOptions = com.bumptech.glide.request.RequestOptions()
        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
        .error(R.drawable.thumbnail_coming_soon)

    private fun observeViewModel() {
        // A null feature value leaves the header text visibility unchanged.
        viewModel.featureStatus.observe(viewLifecycleOwner) { feature ->
            feature?.apply {
                binding.headerText.visibility = dvdTopDisableViewVisibility
            }
        }

        viewModel.dvdTopData.observe(viewLifecycleOwner) { viewData ->
            updateDetail(viewData)
        }

        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            updateLoadState(state)
        }

        // A failed load names its error above the retry button.
        viewModel.errorData.observe(viewLifecycleOwner) { error ->
            binding.footerDetailText.setText(error.titleRes)
            binding.footerText.setText(error.descriptionRes)
        }

        // A jacket filled for the first time shows once the top loads again.
        viewModel.fillJacketSucceeded.observe(viewLifecycleOwner) { filled ->
            if (filled == true) viewModel.getDvdTop()
        }
    }

    /**
     * Stores the data even when it is null. A null value clears detail, so the order buttons
     * become no-ops, while the bound views and cached fields keep their previous values.
     */
    private fun updateDetail(viewData: DvdTopViewDataMapper.ViewData?) {
        detail = viewData

        // Bind view data
        viewData?.apply {
            with(binding) {
                bottomSubtitleText.text = dvdTopTitle
                subtitleText.text = dvdTopMainTextTitle
                subtitleText.visibility = dvdTopMainTextVisibility
                titleText.visibility = dvdTopMainErrorTextVisibility

                fifthButton.text = dvdTopMainButtonTitle
                fifthButton.visibility = dvdTopMainButtonVisibility
                bottomLayout.visibility = dvdTopSubContainer1Visibility
                bottomTitleText.visibility = dvdTopSubContainer1Visibility
                actionsLayout.visibility = dvdTopFooterButtonContainerVisibility
            }

            videoCaption = emptyVideoDialogMessage
            photoCaption = emptyPhotoDialogMessage
            jacketId = dvdJacketId
            jacketPhotoOrigin = dvdJacketPhotoOrigin
            // Both sides are qualified because the view data has properties with these names, and
            // an unqualified name inside apply would resolve to the view data first.
            this@DvdTopFragment.videoListTitle = this.videoListTitle
            this@DvdTopFragment.photoListTitle = this.photoListTitle
            headerDescription = listHeaderDescription

            // While the jacket still needs filling, no images load now; the fillJacketSucceeded
            // observer reloads the top, and the images then load from the data that reload brings.
            when {
                shouldFillDvdJacket ->
                    viewModel.fillDvdJacket()

                else -> {
                    // Glide treats a null model as a failed load, so a missing frame image makes
                    // firstImage show the error drawable from jacketOptions.
                    val frameRequest = dvdJacketFrameImage?.let {
                        PhotoRequests.createRequest(requireContext(), it)
                    }
                    Glide.with(requireContext())
                        .load(frameRequest)
                        .apply(jacketOptions)
                        .into(binding.firstImage)

                    // With an empty or missing jacket image, secondImage keeps whatever it showed
                    // before and is not cleared.
                    if (!dvdJacketImage.isNullOrEmpty()) {
                        Glide.with(requireContext())
                            .load(
                                PhotoRequests.createRequest(
                                    requireContext(),
                                    dvdJacketImage
                                )
                            )
                            .apply(thumbnailOptions)
                            .into(binding.secondImage)
                    }
                }
            }
        }
    }

    private fun updateLoadState(state: LoadState?) {
        // A null state returns early, and states not listed below change nothing.
        when (state ?: return) {
            // Loading shows the progress panel and hides the retry footer, success hides both, and
            // failure shows the footer with its retry button and logs a view event.
            LoadState.Loading -> {
                binding.footerLayout.visibility = View.GONE
                binding.panel.root.visibility = View.VISIBLE
            }

            LoadState.LoadSucceeded -> {
                binding.footerLayout.visibility = View.GONE
                binding.panel.root.visibility = View.GONE
            }

            LoadState.LoadFailed -> {
                binding.footerLayout.visibility = View.VISIBLE
                binding.panel.root.visibility = View.GONE
                Analytics.logEvent(
                    requireContext(),
                    "t_view",
                    Analytics.EventBuilder(requireContext())
                        .setEventName("dvd_connection_error_alert")
                        .build()
                )
            }

            else -> {}
        }

    }

    private fun bindClickListeners() {
        // These touch listeners return true, so they consume every touch and stop taps on the
        // header, the loading panel and the error footer from reaching the views beneath them.
        binding.headerText.setOnTouchListener { _, _ ->
            true
        }

        binding.panel.root.setOnTouchListener { _, _ ->
            true
        }

        binding.fifthButton.setOnClickListener { openOrderFromButton(this, it) }

        binding.secondImage.setOnClickListener { openJacketEdit(this, it) }

        binding.fourthButton.setOnClickListener { showMediaMenu(this, it) }

        binding.firstButton.setOnClickListener { openHelp(this, it) }

        binding.secondButton.setOnClickListener { openOrder(this, it) }

        binding.thirdButton.setOnClickListener { openWebView(this, it) }

        binding.sixthButton.setOnClickListener { openNotes(this, it) }

        // Retry calls getDvdTop again, the same request that onStart makes.
        binding.footerButton.setOnClickListener { refreshViewModel(this, it) }

        binding.footerLayout.setOnTouchListener { _, _ ->
            true
        }

        // The slide show starts only once the view exists, and onDestroyView cancels its
        // animations.
        binding.slideShowView.fadeInCurrentChild()
    }

    /**
     * Does nothing until the view data has supplied a jacket id.
     */
    private fun openJacketEdit(activity: DvdTopFragment, view: View) {
        activity.jacketId?.also {
            activity.startActivity(
                DvdJacketEditActivity.createIntent(
                    activity.requireContext(),
                    dvdJacketId = it,
                    photoOrigin = jacketPhotoOrigin
                )
            )
        }
    }

    private fun showMediaMenu(activity: DvdTopFragment, view: View) {
        // The menu is shown only once a jacket id exists. The chosen row is matched by its label
        // string, so the three labels must differ for each choice to reach its own screen.
        jacketId?.also { jacketId ->
            val jacketMenu = getString(R.string.dvd_top_jacket_edit_button_title)
            val photoMenu = getString(R.string.dvd_top_photo_list_button_title)
            val videoMenu = getString(R.string.dvd_top_video_list_button_title)
            val menu = arrayOf(jacketMenu, photoMenu, videoMenu)
            AlertDialog.Builder(activity.requireContext())
                .setItems(menu) { _, which ->
                    val item = menu[which]
                    if (item == jacketMenu) {
                        activity.startActivity(
                            DvdJacketEditActivity.createIntent(
                                requireContext(),
                                dvdJacketId = jacketId,
                                photoOrigin = jacketPhotoOrigin
                            )
                        )
                    } else if (item == photoMenu) {
                        openPhotoList()
                    } else if (item == videoMenu) {
                        openVideoList()
                    }
                }.show()
        }
    }

    private fun openHelp(activity: DvdTopFragment, view: View) {
        activity.startActivity(
            WebViewActivity.createDvdAboutIntent(
                requireContext()
            )
        )
    }

    private fun openOrder(activity: DvdTopFragment, view: View) {
        // Needs loaded view data for the contract flag and the deadline month; before that data
        // arrives, a tap does nothing.
        activity.detail?.also {
            activity.startActivity(
                DvdOrderActivity.createIntent(
                    activity.requireContext(),
                    it.isContracted,
                    it.deadlineMonth
                )
            )
        }
    }

    private fun openWebView(activity: DvdTopFragment, view: View) {
        activity.startActivity(
            WebViewActivity.createDvdAboutIntent(
                requireContext()
            )
        )
    }

    private fun openNotes(activity: DvdTopFragment, view: View) {
        activity.startActivity(
            WebViewActivity.createDvdNoteIntent(
                activity.requireContext()
            )
        )
        Analytics.logEvent(
            requireContext(),
            "t_click",
            Analytics.EventBuilder(requireContext())
                .setEventName("dvd_notes_button")
                .build()
        )
    }

    private fun refreshViewModel(activity: DvdTopFragment, view: View) {
        activity.viewModel.getDvdTop()
    }

    private fun openOrderFromButton(activity: DvdTopFragment, view: View) {
        activity.detail?.also {
            activity.startActivity(
                DvdOrderActivity.createIntent(
                    activity.requireContext(),
                    it.isContracted,
                    it.deadlineMonth
                )
            )
        }
    }

    /**
     * The title, list and description must all be present, or the tap does nothing. An empty list
     * shows a non-cancelable dialog with the caption from the view data instead of opening an
     * empty screen.
     */
    private fun openPhotoList() {
        val title = photoListTitle ?: return
        val list = detail?.photoList ?: return
        val description = headerDescription ?: return
        if (list.isEmpty()) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.global_empty_dialog_title)
                .setMessage(photoCaption)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .show()
            return
        }
        startActivity(
            DvdPhotoListActivity.newIntent(
                requireContext(),
                title,
                list as ArrayList,
                description
            )
        )
    }

    /**
     * Applies the same checks as openPhotoList, but uses a different dialog title and also logs an
     * analytics event when the video list is empty.
     */
    private fun openVideoList() {
        val title = videoListTitle ?: return
        val list = detail?.videoList ?: return
        val description = headerDescription ?: return
        if (list.isEmpty()) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.global_empty_all_dialog_title)
                .setMessage(videoCaption)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .show()
            Analytics.logEvent(
                requireContext(),
                "t_view",
                Analytics.EventBuilder(requireContext())
                    .setEventName("dvd_no_video_alert")
                    .build()
            )
            return
        }
        startActivity(
            DvdVideoListActivity.createIntent(
                requireContext(),
                title,
                list as ArrayList<DvdVideo>,
                description
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = FrameSlideShowBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroyView() {
        // Animations are cancelled while the binding still exists, before _binding is cleared.
        binding.slideShowView.cancelAnimations()
        super.onDestroyView()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up button goes to the activity's back dispatcher, and the call still falls
            // through to the default handling.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        // Loading in onStart refreshes the data each time the fragment starts again, such as on
        // return from the order or jacket-edit screens.
        viewModel.getDvdTop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers use viewLifecycleOwner, which exists only after onCreateView, so they are
        // registered here.
        observeViewModel()

        bindClickListeners()
    }

    companion object {

        fun newInstance() = DvdTopFragment()

    }
}
