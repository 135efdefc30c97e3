/*
 * Shows a DVD ordering screen whose content comes from DvdTopViewModel through five LiveData
 * streams observed in a(): summary, video content, load state, error text and a result flag. The
 * content observer copies fields of the latest DvdContentResult into the views and into private
 * fields. The click handlers set up in onViewCreated and the list-opening methods read those
 * fields later, so those actions do nothing until content has arrived. j() asks the model to load,
 * and the error retry button does the same; a true result triggers a reload. Overlay views get
 * touch blockers so, while visible, they keep the controls underneath from being used.
 */
package com.sylavo.tfam.home

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.analytics.Analytics
import com.sylavo.tfam.api.structure.DvdJacketPhotoOrigin
import com.sylavo.tfam.api.structure.DvdPhoto
import com.sylavo.tfam.api.structure.DvdVideo
import com.sylavo.tfam.dvd.DvdJacketEditActivity
import com.sylavo.tfam.dvd.DvdOrderActivity
import com.sylavo.tfam.dvd.DvdPhotoListActivity
import com.sylavo.tfam.dvd.DvdTopSlideShowView
import com.sylavo.tfam.dvd.DvdTopViewModel
import com.sylavo.tfam.dvd.DvdVideoListActivity
import com.sylavo.tfam.usecase.dvd.DvdContentResult

class DvdTopFragment : Fragment() {
    companion object {
        fun newInstance(): DvdTopFragment = DvdTopFragment()
    }

    /**
     * Resolved on first use; ViewModelProviders scopes the model to this fragment, so the same
     * instance survives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(DvdTopViewModel::class.java)
    }

    /**
     * Latest value from videoLiveData, null until the first emission; while null, both order
     * buttons and both list openers do nothing.
     */
    private var uiState: DvdContentResult? = null
    /**
     * Jacket photos show a placeholder while loading and an error drawable on failure; the frame
     * options below have an error drawable but no placeholder.
     */
    private val photoRequestOptions = RequestOptions().apply {
        diskCacheStrategy(DiskCacheStrategy.d)
        placeholder(R.drawable.famm_photo_placeholder)
        error(R.drawable.famm_photo_error)
    }
    private val frameRequestOptions = RequestOptions().apply {
        diskCacheStrategy(DiskCacheStrategy.d)
        error(R.drawable.famm_photo_error)
    }

    /**
     * Copied from each content emission and read by JacketOptionsClickListener and
     * JacketOptionDialogListener; while null, tapping the jacket or the edit-jacket button does
     * nothing.
     */
    internal var editJacketId: Int? = null
    internal var jacketOrigin: DvdJacketPhotoOrigin? = null
    /**
     * Copied from the latest content for openVideoList and openPhotoList; a null key or title
     * makes the matching opener return silently.
     */
    private var videoListKey: String? = null
    private var photoListKey: String? = null
    private var listTitle: String? = null
    private var emptyVideoMessage: String? = null
    private var emptyPhotoMessage: String? = null


    /**
     * Registers every observer with this fragment as lifecycle owner; each callback looks views up
     * through requireView(), which throws if the view does not exist when a value is delivered.
     */
    override fun a(bundle: Bundle?) {
        super.a(bundle)

        // A null summary leaves the overlay as it was; otherwise its visibility comes straight
        // from the summary.
        viewModel.summaryLiveData.observe(this, Observer { summary ->
            if (summary != null) {
                val disableCountryLayout = requireView()
                    .findViewById<TextView>(R.id.dvdDisableCountryView)
                disableCountryLayout.visibility = summary.disabledVisibility
            }
        })

        // Each emission replaces uiState, even with null; in that case the views keep their old
        // text, but later clicks find no state.
        viewModel.videoLiveData.observe(this, Observer { it ->
            uiState = it

            uiState?.let { state ->
                requireView().findViewById<TextView>(R.id.dvdTopTitle).text = state.title
                requireView().findViewById<TextView>(R.id.dvdTopMainText).text = state.description
                requireView().findViewById<TextView>(R.id.dvdTopMainText).visibility =
                    state.hideDescription
                requireView().findViewById<TextView>(R.id.dvdTopMainErrorText).visibility =
                    state.errorVisibility
                requireView().findViewById<AppCompatButton>(R.id.dvdTopMainButton).text =
                    state.buttonText
                requireView().findViewById<AppCompatButton>(R.id.dvdTopMainButton).visibility =
                    state.buttonVisibility
                requireView().findViewById<LinearLayout>(R.id.dvdTopSubContainer1).visibility =
                    state.descriptionVisibility
                requireView().findViewById<TextView>(R.id.dvdTopSubDescription1).visibility =
                    state.descriptionVisibility
                requireView().findViewById<LinearLayout>(R.id.dvdTopFooterButtonContainer).visibility =
                    state.footerButtonVisibility

                // Stored together so the click handlers and list openers see values from the same
                // emission as the views.
                jacketOrigin = state.jacketOrigin
                emptyPhotoMessage = state.emptyPhotoMessage
                editJacketId = state.editJacketId
                emptyVideoMessage = state.emptyVideoMessage
                videoListKey = state.videoListKey
                photoListKey = state.photoListKey
                listTitle = state.listTitle

                // For a direct link no images are loaded; instead checkResult is called, and a
                // true value later arriving on resultLiveData makes the observer below call
                // reload.
                if (state.isDirectLink) {
                    viewModel.checkResult()
                } else {
                    Glide.with(requireContext())
                        .load(state.jacketFrameUrl)
                        .apply(frameRequestOptions)
                        .into(requireView().findViewById<ImageView>(R.id.dvdJacketFrameImage))

                    // The frame is always requested, but the jacket photo only when its URL is
                    // neither null nor empty; an absent URL leaves the jacket view showing
                    // whatever it showed before.
                    if (!state.jacketUrl.isNullOrEmpty()) {
                        Glide.with(requireContext())
                            .load(state.jacketUrl)
                            .apply(photoRequestOptions)
                            .into(requireView().findViewById<ImageView>(R.id.dvdJacketImage))
                    }
                }
            }
        })
        // Loading shows the progress overlay, success hides both overlays, and failure shows the
        // error layout and logs a t_view event labelled dvd_connection_error_alert; a null state
        // changes nothing.
        viewModel.stateLiveData.observe(this, Observer { state ->
            state?.let {
                when (it) {
                    DvdTopViewModel.LoadState.Loading -> {
                        requireView().findViewById<LinearLayout>(R.id.errorLayout).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.fullScreenProgress).visibility =
                            View.VISIBLE
                    }
                    DvdTopViewModel.LoadState.LoadSucceeded -> {
                        requireView().findViewById<LinearLayout>(R.id.errorLayout).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.fullScreenProgress).visibility =
                            View.GONE
                    }
                    DvdTopViewModel.LoadState.LoadFailed -> {
                        requireView().findViewById<LinearLayout>(R.id.errorLayout).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.fullScreenProgress).visibility =
                            View.GONE

                        // Skipped when the fragment has no context, so the error layout still
                        // shows but no event is sent.
                        context?.let {
                            Analytics.sendEvent(it, "t_view",
                                Analytics.EventBuilder(it)
                                    .withLabel("dvd_connection_error_alert")
                                    .build())
                        }
                    }
                }
            }
        })

        // Fills the error layout's title and message; a null value keeps the previous texts.
        viewModel.errorLiveData.observe(this, Observer { errorInfo ->
            errorInfo?.let {
                requireView().findViewById<TextView>(R.id.errorTitle).setText(it.title)
                requireView().findViewById<TextView>(R.id.errorMessage).setText(it.message)
            }
        })
        // Only an explicit true reloads; false or null is ignored.
        viewModel.resultLiveData.observe(this, Observer { result ->
            if (result == true) {
                viewModel.reload()
            }
        })
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_dvd_top, container, false)
        return rootView
    }

    /**
     * Touch blockers make the disable-country view, progress overlay and error layout swallow
     * taps, so buttons beneath them cannot be pressed while they are visible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.dvdDisableCountryView)
            .setOnTouchListener(DisableCountryTouchBlocker.instance)
        view.findViewById<View>(R.id.fullScreenProgress)
            .setOnTouchListener(FullScreenTouchBlocker.instance)

        // The main button and the change-order button below open the same DvdOrderActivity with
        // twitterKey and orderInfo from uiState.
        view.findViewById<AppCompatButton>(R.id.dvdTopMainButton).setOnClickListener {
            uiState?.let {
                startActivity(
                    DvdOrderActivity.createIntent(
                        requireContext(),
                        it.twitterKey,
                        it.orderInfo
                    )
                )
            }
        }

        // Tapping the jacket image goes straight to the editor, while the edit-jacket button first
        // offers a dialog of jacket, photo and video choices.
        view.findViewById<ImageView>(R.id.dvdJacketImage).setOnClickListener {
            editJacketId?.let {
                startActivity(
                    DvdJacketEditActivity.createIntent(
                        requireContext(),
                        it,
                        jacketOrigin
                    )
                )
            }
        }

        view.findViewById<AppCompatButton>(R.id.dvdTopEditJacketButton).setOnClickListener(
                JacketOptionsClickListener(this)
        )

        // Opens the same detail page as the service-detail button below.
        view.findViewById<AppCompatButton>(R.id.dvdMoreDetailButton).setOnClickListener {
            startActivity(WebViewActivity.createDvdDetailIntent(requireContext()))
        }

        view.findViewById<AppCompatButton>(R.id.dvdTopChangeOrderButton).setOnClickListener {
            uiState?.let {
                startActivity(
                    DvdOrderActivity.createIntent(
                        requireContext(),
                        it.twitterKey,
                        it.orderInfo
                    )
                )
            }
        }

        view.findViewById<AppCompatButton>(R.id.dvdTopDvdServiceDetailButton)
            .setOnClickListener {
                startActivity(WebViewActivity.createDvdDetailIntent(requireContext()))
            }

        // Besides opening the notes page, logs a t_click event labelled dvd_notes_button.
        view.findViewById<AppCompatButton>(R.id.dvdTopNotesButton).setOnClickListener {
            startActivity(WebViewActivity.createDvdNotesIntent(requireContext()))
            Analytics.sendEvent(
                requireContext(), "t_click",
                Analytics.EventBuilder(requireContext()).withLabel("dvd_notes_button").build()
            )
        }
        // Calls loadDvd, the same call j() makes, so the state observer reflects the new attempt
        // through whatever states the model emits.
        view.findViewById<Button>(R.id.errorRetryButton).setOnClickListener {
            viewModel.loadDvd()
        }
        view.findViewById<LinearLayout>(R.id.errorLayout)
            .setOnTouchListener(ErrorLayoutTouchBlocker.instance)

        // Started here and stopped in k() before its super call.
        view.findViewById<DvdTopSlideShowView>(R.id.dvdTopSlideShow).startAutoPlay()
    }

    /**
     * Returns silently if the key, content, video list or title is missing. An empty list shows a
     * non-cancelable dialog with emptyVideoMessage and logs a t_view event labelled
     * dvd_no_video_alert instead of opening the list. For example, content with videoList = [] and
     * a key and title set shows the dialog, while a null videoList does nothing at all.
     */
    internal fun openVideoList() {
        val videoListKey = videoListKey ?: return
        val layoutState = uiState ?: return
        val videoList = layoutState.videoList ?: return
        val listTitle = listTitle ?: return
        if (videoList.isEmpty()) {
            context?.let {
                AlertDialog.Builder(it)
                    .setTitle(R.string.dvd_top_empty_video_dialog_title)
                    .setMessage(emptyVideoMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show()

                Analytics.sendEvent(it, "t_view",
                    Analytics.EventBuilder(it).withLabel("dvd_no_video_alert").build())

            }

            return
        }

        startActivity(
            DvdVideoListActivity.createIntent(
                requireContext(),
                videoListKey,
                videoList as ArrayList<DvdVideo>,
                listTitle
            )
        )
    }

    /**
     * Same checks as openVideoList, but an empty photo list only shows the dialog with
     * emptyPhotoMessage and sends no analytics event.
     */
    internal fun openPhotoList() {
        val photoListKey = photoListKey ?: return
        val layoutState = uiState ?: return
        val photoList = layoutState.photoList ?: return
        val listTitle = listTitle ?: return

        if (photoList.isEmpty()) {
            context?.let {
                AlertDialog.Builder(it)
                    .setTitle(R.string.dvd_top_empty_photo_dialog_title)
                    .setMessage(emptyPhotoMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show()
            }
            return
        }

        startActivity(
            DvdPhotoListActivity.createIntent(
                requireContext(),
                photoListKey,
                photoList as ArrayList<DvdPhoto>,
                listTitle
            )
        )
    }


    /**
     * Requests a fresh load each time, after the super call returns.
     */
    override fun j() {
        super.j()
        viewModel.loadDvd()
    }

    /**
     * Stops the slide show before the super call; requireView() means the view must still exist at
     * this point.
     */
    override fun k() {
        requireView().findViewById<DvdTopSlideShowView>(R.id.dvdTopSlideShow).stopAutoPlay()
        super.k()
    }

}
