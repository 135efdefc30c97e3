/*
 * Hosts a calendar photo editor: a paging view of pages, plus a bottom sheet with two photo
 * pickers, one for uploaded photos and one for device photos. The CalendarViewModel supplies the
 * page contents, the size warnings and the save progress through LiveData, which the observers
 * here route into the pager, the pickers and the dialogs. When a photo is picked, it is written
 * into the current page through the view model. Saving reads each page's crop from the pager
 * adapter and queues an upload; a FINISHED save status closes the screen. The first view data
 * received is kept as a baseline and saved across recreation, so that back navigation can detect
 * edits.
 */
package com.sylavo.tfam.print2.edit

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.PhotoClippedBound
import com.sylavo.tfam.print2.edit.selector.PhotoPagerAdapter
import com.sylavo.tfam.print2.edit.selector.SelectFammPhotosFragment
import com.sylavo.tfam.print2.edit.selector.SelectLocalPhotosFragment
import com.sylavo.tfam.upload.PrintUploadEditPhotosService
import com.sylavo.tfam.upload.UploadEditPhotosService
import com.sylavo.tfam.usecase.PrintEditPhotosUsecase
import app.ui.binding.MainTabsAltBinding
import permissions.dispatcher.PermissionRequest
import app.extensions.roundToDecimals
import app.extensions.setInsetPadding
import print.permission.CalendarViewModel
import print.permission.onRequestPermissionsResult
import print.permission.requestMediaPermissions
import print.permission.requestStoragePermissions
import app.calendar.ui.FirstPageListener
import app.calendar.ui.LoadingDialog
import app.network.IntentFactory
import app.network.PermissionHelper
import app.network.AppPreferences.TutorialPreferences

class PrintEditCalendarActivity :
    AppCompatActivity(),
    SelectFammPhotosFragment.OnFammPhotoSelectedListener,
    SelectLocalPhotosFragment.OnLocalPhotoSelectedListener {
    /**
     * Scoped to this activity, so it outlives configuration changes while the baseline in
     * initialViewData is restored from the saved state.
     */
    private val viewModel: CalendarViewModel by lazy {
        ViewModelProvider(this)[CalendarViewModel::class.java]
    }

    /**
     * One-based page number from the launching intent, defaulting to 1. setupPager subtracts one,
     * so position 3 opens page index 2.
     */
    private val position by lazy {
        intent.getIntExtra(EXTRA_POSITION, 1)
    }

    private val photoPagerAdapter by lazy {
        CalendarPagerAdapter(this)
    }

    private val bottomSheet by lazy {
        BottomSheetBehavior.from(binding.contentLayout)
    }

    private val selectorAdapter by lazy {
        PhotoPagerAdapter(supportFragmentManager, this)
    }

    /**
     * Baseline for hasUnsavedChanges. It is restored from saved state, or else set from the first
     * view data emitted.
     */
    private var initialViewData: PrintEditPhotosUsecase.ViewData? = null
    /**
     * Latest view data from the view model. Its photos list is indexed by page, and a null entry
     * marks an empty page.
     */
    private var viewData: PrintEditPhotosUsecase.ViewData? = null
    /**
     * Photo status keyed by page index, read by updateSizeIndicator for the page on screen.
     */
    private var sizeStates: Map<Int, PrintEditPhotosViewModel.PhotoStatus>? = null

    private lateinit var binding: MainTabsAltBinding
    /**
     * True only while the last touch on frameLayout was ACTION_MOVE.
     */
    private var dragging = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainTabsAltBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setInsetPadding()
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.title_edit_photos)

        // Restored before observeViewModel runs, so the observer's null check keeps this saved
        // baseline instead of replacing it with fresh data.
        initialViewData =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState?.getParcelable(
                    INSTANCE_KEY_DATA,
                    PrintEditPhotosUsecase.ViewData::class.java,
                )
            } else {
                (
                    savedInstanceState?.getParcelable<Parcelable>(
                        INSTANCE_KEY_DATA,
                    ) as? PrintEditPhotosUsecase.ViewData
                )
            }

        setupPager()
        // API 33 and later ask for the media-images permission; older releases ask for storage
        // access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestMediaPermissions()
        } else {
            requestStoragePermissions()
        }
        setupBottomSheet()
        observeViewModel()
        showHighlightOverlay()
        // Registered with this activity as owner, so the callback is only active while the
        // lifecycle is at least started.
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        // progressDialog is lazy, so this line creates it if it was never shown.
        progressDialog.dismiss()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_print_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // Goes through the dispatcher so that the up arrow follows the same steps as the
                // back key in backCallback.
                onBackPressedDispatcher.onBackPressed()
                true
            }

            R.id.menu_action_save -> {
                saveAndUpload()
                true
            }

            R.id.menu_action_order -> {
                onUploadClicked()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to the onRequestPermissionsResult helper imported from
        // print.permission, which takes only the request code and the grant results.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores only the baseline; the current edits come back from the view model.
        outState.putParcelable(INSTANCE_KEY_DATA, initialViewData)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, and removed again in onStop, so page changes are not
        // handled while the screen is stopped.
        binding.pager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onStop() {
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onStop()
    }

    override fun onLocalPhotoSelected(
        uri: Uri,
        text: String?,
    ) {
        // isSheetExpanded is true only for STATE_COLLAPSED, so an expanded sheet is toggled back
        // to collapsed after a pick and the edited page shows.
        viewModel.changePhotoFromGallery(binding.pager.currentItem, uri, text)
        if (!isSheetExpanded()) {
            toggleBottomSheet()
        }
    }

    override fun onFammPhotoSelected(
        uri: Uri,
        text: String?,
        photoId: Int,
    ) {
        // A pick whose URI string is empty is ignored, and the sheet is left as it is.
        if (uri.toString().isNotEmpty()) {
            viewModel.changePhotoFromUploaded(binding.pager.currentItem, photoId, uri.toString(), text)
            if (!isSheetExpanded()) {
                toggleBottomSheet()
            }
        }
    }

    /**
     * With no settings intent available, the dialog only offers OK, which closes the screen.
     * Otherwise it offers the settings page. Both buttons finish the activity, and the dialog
     * cannot be dismissed without choosing one.
     */
    private fun showPermissionDenied(message: String) {
        val settingsIntent = IntentFactory.createAppSettingsIntent(this)
        if (settingsIntent == null) {
            AlertDialog
                .Builder(this)
                .setTitle(R.string.title_storage_permission_denied)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    finish()
                }.setCancelable(false)
                .show()
        } else {
            AlertDialog
                .Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.title_go_to_settings) { _, _ ->
                    startActivity(settingsIntent)
                    // Runs right after starting settings, so the editor does not stay open behind
                    // the settings page.
                    finish()
                }.setNegativeButton(android.R.string.cancel) { _, _ ->
                    finish()
                }.setCancelable(false)
                .show()
        }
    }

    /**
     * Resumes or abandons the pending permission request according to the user's answer. Because
     * the dialog is not cancelable, one of the two always runs.
     */
    private fun showRationaleDialog(
        request: PermissionRequest,
        message: String,
    ) {
        AlertDialog
            .Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                request.proceed()
            }.setNegativeButton(android.R.string.cancel) { _, _ ->
                request.cancel()
            }.setCancelable(false)
            .show()
    }

    /**
     * Permission callbacks come in pairs: this one and requestMediaPermission show the settings
     * dialog, while the two onXDenied methods show a toast and close at once.
     */
    fun requestStoragePermission() {
        val deniedMessage: String =
            PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        showPermissionDenied(deniedMessage)
    }

    fun requestMediaPermission() {
        val deniedMessage: String =
            PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_MEDIA_IMAGES)
        showPermissionDenied(deniedMessage)
    }

    fun onStoragePermissionDenied() {
        val deniedMessage =
            PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        Toast.makeText(this, deniedMessage, Toast.LENGTH_LONG).show()
        finish()
    }

    fun onMediaPermissionDenied() {
        val deniedMessage =
            PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_MEDIA_IMAGES)
        Toast.makeText(this, deniedMessage, Toast.LENGTH_LONG).show()
        finish()
    }

    fun requestStorageRationale(request: PermissionRequest) {
        val message: String =
            PermissionHelper.getRationaleMessage(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        showRationaleDialog(request, message)
    }

    fun requestMediaRationale(request: PermissionRequest) {
        val message: String = PermissionHelper.getRationaleMessage(this, Manifest.permission.READ_MEDIA_IMAGES)
        showRationaleDialog(request, message)
    }

    /**
     * Binds the picker pager to its tabs, with each tab icon taken from the adapter for that
     * position; setupSecondTabs below does the same.
     */
    fun setupTabsMediator() {
        binding.pagerSecondary.adapter = selectorAdapter
        TabLayoutMediator(
            binding.tabLayout,
            binding.pagerSecondary,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.setIcon(selectorAdapter.getColorRes(position))
            },
        ).attach()
    }

    fun setupSecondTabs() {
        binding.pagerSecondary.adapter = selectorAdapter
        TabLayoutMediator(
            binding.tabLayout,
            binding.pagerSecondary,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.setIcon(selectorAdapter.getColorRes(position))
            },
        ).attach()
    }

    private fun observeViewModel() {
        // On every emission the picker is synced to the current page's photo source, and the
        // picker's selection marks are rebuilt from hashList, or cleared when it is null.
        viewModel.viewDataLive.observe(this) { viewData ->
            if (initialViewData == null) {
                initialViewData = viewData
            }
            this.viewData = viewData
            scrollToPhoto(binding.pager.currentItem)
            viewData?.hashList?.let {
                selectorAdapter.setHashList(it)
            } ?: run { selectorAdapter.clearSelections() }
        }
        // The view model answers getUploadedPhotoPosition and getGalleryPhotoPosition through
        // these two streams, and the matching picker list is scrolled to that index.
        viewModel.uploadedPositionLive.observe(this) {
            it?.let {
                showUploadedPhotoAtIndex(it)
            }
        }
        viewModel.galleryPositionLive.observe(this) {
            it?.let {
                showGalleryPhotoAtIndex(it)
            }
        }
        viewModel.savingStatusLive.observe(this) {
            it?.let {
                handleSaveState(it)
            }
        }
        // The statuses are stored before the indicator is refreshed, because updateSizeIndicator
        // reads the field and not the emitted value.
        viewModel.photoStatusLive.observe(this) { statuses ->
            sizeStates = statuses
            updateSizeIndicator()
        }
        viewModel.fetchViewData(1)
    }

    private fun setupBottomSheet() {
        bottomSheet.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int,
                ) {
                    // Requests a new layout of the coordinator once the sheet settles collapsed.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        binding.coordinatorLayout.requestLayout()
                    }
                }

                override fun onSlide(
                    bottomSheet: View,
                    slideOffset: Float,
                ) {
                    // slideOffset runs from 0 when collapsed to 1 when expanded, so the overlay
                    // fades in with the sheet: halfway open means alpha 0.5.
                    binding.secondOverlay.alpha = slideOffset
                }
            },
        )

        binding.frameLayout.setOnTouchListener { view, motionEvent ->
            dragging = motionEvent.action == MotionEvent.ACTION_MOVE
            // Returning false leaves the event unconsumed, so the click listener below still fires
            // and toggles the sheet.
            false
        }
        binding.frameLayout.setOnClickListener {
            toggleBottomSheet()
        }
    }

    private fun setupPager() {
        binding.pager.adapter = photoPagerAdapter
        // Page changes come from the two buttons below.
        binding.pager.isEnabled = false
        binding.pager.setCurrentItem(position - 1, false)
        binding.indicator.setViewPager(binding.pager)
        // A limit equal to the page count keeps every page alive off screen, which is what lets
        // getFragment(i) reach each page when saving.
        binding.pager.offscreenPageLimit = photoPagerAdapter.itemCount
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(0))
        binding.pager.setPageTransformer(transformer)
        // Removed after the first layout, once the indicator has a position. The peek height is
        // the parent's height below the indicator's bottom edge: with a parent of 2000 px, an
        // indicator y of 1500 and a height of 40, the peek is 460.
        binding.indicator.viewTreeObserver.addOnGlobalLayoutListener(
            object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (binding.indicator.parent is View) {
                        val parent = binding.indicator.parent
                        val peak = (binding.indicator.y + binding.indicator.height).toInt()
                        bottomSheet.peekHeight = (parent as View).height - peak
                    }
                }
            },
        )
        binding.fab.setOnClickListener {
            // The two buttons step the pager by one page, and updateNavButtons hides each one at
            // its end.
            binding.pager.setCurrentItem(binding.pager.currentItem - 1, true)
        }
        binding.fabSecondary.setOnClickListener {
            binding.pager.setCurrentItem(binding.pager.currentItem + 1, true)
        }
        photoPagerAdapter.clickListener = View.OnClickListener {
            toggleBottomSheet()
        }
    }

    /**
     * Switches the picker to the tab that matches the page's photo source: tab 0 for uploaded
     * photos and tab 1 for gallery photos. It then asks the view model for the photo's index in
     * that list, which comes back through the position streams. Pages without view data or without
     * a photo do nothing.
     */
    private fun scrollToPhoto(position: Int) {
        val viewData = viewData ?: return
        val photoData = viewData.photos[position] ?: return
        when (photoData.type) {
            PrintEditPhotosUsecase.PhotoSource.UPLOADED -> {
                binding.pagerSecondary.setCurrentItem(0, true)
                viewModel.getUploadedPhotoPosition(photoData.photoId)
            }

            PrintEditPhotosUsecase.PhotoSource.GALLERY -> {
                binding.pagerSecondary.setCurrentItem(1, true)
                viewModel.getGalleryPhotoPosition(photoData.url)
            }

            else -> {}
        }
    }

    /**
     * A page change refreshes the buttons, the picker position and the size warning in the same
     * order. onFirstPageShown runs the same steps for the first page FirstPageListener reports.
     */
    private val pageChangeCallback =
        object : FirstPageListener() {
            private fun updateNavButtons(position: Int) {
                if (position == 0) {
                    binding.fab.visibility = View.GONE
                } else {
                    binding.fab.visibility = View.VISIBLE
                }
                // With 12 pages, index 11 hides the next button, and index 0 hides the previous
                // one.
                if (position == photoPagerAdapter.itemCount - 1) {
                    binding.fabSecondary.visibility = View.GONE
                } else {
                    binding.fabSecondary.visibility = View.VISIBLE
                }
            }

            override fun onFirstPageShown(position: Int) {
                updateNavButtons(position)
                scrollToPhoto(position)
                updateSizeIndicator()
            }

            override fun onPageSelected(position: Int) {
                updateNavButtons(position)
                scrollToPhoto(position)
                updateSizeIndicator()
            }
        }

    private val progressDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    private fun toggleBottomSheet() {
        // Only flips between the collapsed and expanded states; while the sheet is dragging or
        // settling, a call does nothing.
        if (bottomSheet.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        } else if (bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun updateSizeIndicator() {
        sizeStates?.let {
            // A page with no entry in the map, or any other status, leaves both views as they are.
            when (it[binding.pager.currentItem]) {
                PrintEditPhotosViewModel.PhotoStatus.RecommendedSize -> {
                    binding.titleView.visibility = View.VISIBLE
                    binding.subtitleView.visibility = View.INVISIBLE
                }

                PrintEditPhotosViewModel.PhotoStatus.NotRecommendedSize -> {
                    binding.titleView.visibility = View.INVISIBLE
                    binding.subtitleView.visibility = View.VISIBLE
                    binding.subtitleView.setText(R.string.title_photo_not_recommended)
                }

                PrintEditPhotosViewModel.PhotoStatus.TooSmallOriginal -> {
                    binding.titleView.visibility = View.INVISIBLE
                    binding.subtitleView.visibility = View.VISIBLE
                    binding.subtitleView.setText(R.string.title_photo_too_small)
                }

                else -> {}
            }
        }
    }

    /**
     * Does nothing while the picker fragment is not available from the adapter.
     */
    private fun showUploadedPhotoAtIndex(index: Int) {
        selectorAdapter.getFammFragment()?.scrollToPosition(index)
    }

    private fun showGalleryPhotoAtIndex(index: Int) {
        selectorAdapter.getLocalFragment()?.scrollToPosition(index)
    }

    private var highlightView: View? = null

    private fun showHighlightOverlay() {
        // The overlay is built only when shouldShowHint returns false. The flag is marked right
        // away, so later launches skip it.
        if (TutorialPreferences.shouldShowHint(this, "highlight_edit_photo_area")) {
            return
        }
        TutorialPreferences.markFlag(this, "highlight_edit_photo_area")
        val inflater = LayoutInflater.from(this)
        highlightView = inflater.inflate(R.layout.layout_highlight_edit_photo, binding.container, false)
        // Consumes every touch, so the page beneath cannot be used until OK is pressed.
        highlightView?.setOnTouchListener { view, motionEvent -> true }
        highlightView?.findViewById<View>(R.id.btn_ok)?.setOnClickListener {
            highlightView?.visibility = View.GONE
            highlightView = null
        }
        binding.container.addView(highlightView)
    }

    /**
     * Back first collapses an expanded sheet, then closes the hint overlay, and only then offers
     * to discard the edits.
     */
    private val backCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED) {
                    toggleBottomSheet()
                } else if (highlightView != null) {
                    highlightView?.visibility = View.GONE
                    highlightView = null
                } else {
                    confirmDiscard()
                }
            }
        }

    /**
     * Hashes are kept in a list, and empty or null hashes are never added. Two photos sharing "a1"
     * return true, while two photos with no hash do not count as duplicates.
     */
    private fun hasDuplicatePhoto(viewData: PrintEditPhotosUsecase.ViewData): Boolean {
        val hashSet = mutableListOf<String?>()
        viewData.photos.forEach {
            if (hashSet.contains(it?.photoHash)) {
                return true
            } else if (it?.photoHash?.isNotEmpty() == true) {
                hashSet.add(it.photoHash)
            }
        }
        return false
    }

    private fun hasUnsavedChanges(): Boolean {
        // Compares the two objects with equals. Crop changes are not held in the view data, so
        // they are checked separately below.
        if (initialViewData != viewData) {
            return true
        }
        // check if any photos are cropped differently
        val itemCount = photoPagerAdapter.itemCount
        for (i in 0 until itemCount) {
            // Pages without a baseline crop or without a crop in their page fragment are skipped.
            // Edges are rounded to 3 decimals, so 0.1234 and 0.1231 both become 0.123 and count as
            // unchanged.
            initialViewData?.photos?.get(i)?.clipped?.let { initialData ->
                photoPagerAdapter.getFragment(i)?.croppedInfo?.let { croppedInfo ->
                    if (initialData.left.roundToDecimals(3) != croppedInfo.left.roundToDecimals(3) ||
                        initialData.top.roundToDecimals(3) != croppedInfo.top.roundToDecimals(3) ||
                        initialData.right.roundToDecimals(3) != croppedInfo.right.roundToDecimals(3) ||
                        initialData.bottom.roundToDecimals(3) != croppedInfo.bottom.roundToDecimals(3)
                    ) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun isSheetExpanded(): Boolean = bottomSheet.state == BottomSheetBehavior.STATE_COLLAPSED

    private fun onUploadClicked() {
        showUploadConfirmDialog()
    }

    private fun confirmDiscard() {
        // With no edits the screen closes without asking. With edits, Save starts the same path as
        // the save menu item.
        if (hasUnsavedChanges()) {
            AlertDialog
                .Builder(this)
                .setTitle(R.string.title_confirm_discard_changes)
                .setPositiveButton(R.string.title_save) { _, _ ->
                    saveAndUpload()
                }.setNegativeButton(R.string.title_discard) { _, _ ->
                    finish()
                }.show()
        } else {
            finish()
        }
    }

    /**
     * OK clears the current selection in the view model; Cancel leaves everything unchanged.
     */
    private fun showUploadConfirmDialog() {
        AlertDialog
            .Builder(this)
            .setTitle(R.string.title_confirm_order_new_bunch)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.resetViewData()
            }.setNegativeButton(android.R.string.cancel) { _, _ ->
                // do nothing
            }.setCancelable(false)
            .show()
    }

    private fun saveAndUpload() {
        // Nothing is saved before the first view data arrives.
        val viewData = viewData ?: return
        // An all-empty calendar and duplicate photos are both rejected before any upload work
        // begins.
        if (viewData.photos.filterNotNull().isEmpty()) {
            AlertDialog
                .Builder(this)
                .setMessage(R.string.title_upload_bunch_empty)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }
        if (hasDuplicatePhoto(viewData)) {
            AlertDialog
                .Builder(this)
                .setMessage(R.string.title_duplicate_photos_message)
                .setTitle(R.string.title_duplicate_photos)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }
        val uploadPhotos = mutableListOf<UploadEditPhotosService.Photo?>()
        val itemCount = photoPagerAdapter.itemCount
        // Builds exactly one entry per page, so list positions line up with page indices.
        for (i in 0 until itemCount) {
            val croppedInfo = photoPagerAdapter.getFragment(i)?.croppedInfo
            // Crop edges are converted to origin and size: left 0.1, right 0.6, top 0.2 and bottom
            // 0.9 give width 0.5 and height 0.7.
            val clipped =
                croppedInfo?.let {
                    PhotoClippedBound(
                        croppedInfo.left,
                        croppedInfo.top,
                        croppedInfo.right - croppedInfo.left,
                        croppedInfo.bottom - croppedInfo.top,
                    )
                }
            val photoData = viewData.photos[i]
            // A page with no photo or no crop, and any photo source other than the two handled,
            // adds a null. For that last case the else branch below adds nothing.
            if (photoData != null && clipped != null) {
                when (photoData.type) {
                    PrintEditPhotosUsecase.PhotoSource.UPLOADED -> {
                        uploadPhotos.add(
                            UploadEditPhotosService.UploadedPhoto(
                                clipped,
                                photoData.photoId,
                                photoData.url,
                                photoData.clippedUrl,
                                true,
                            ),
                        )
                    }

                    PrintEditPhotosUsecase.PhotoSource.GALLERY -> {
                        // Gallery photos keep their location as a string URL, so it is parsed back
                        // into a Uri for the upload.
                        val url = photoData.url.toUri()
                        uploadPhotos.add(
                            UploadEditPhotosService.GalleryPhoto(
                                clipped,
                                url,
                            ),
                        )
                    }

                    else -> {}
                }
            } else {
                uploadPhotos.add(null)
            }
        }
        // The list is copied into an ArrayList before it is handed to the upload service.
        PrintUploadEditPhotosService.enqueueUpload(this, ArrayList(uploadPhotos), 1)
    }

    /**
     * The progress dialog shows during SAVING, and its message updates whenever a message id
     * arrives. FAILED hides it and reports an error but stays on the screen, while FINISHED hides
     * it and closes the screen.
     */
    private fun handleSaveState(state: PrintEditPhotosViewModel.SavingStatusData) {
        when (state.status) {
            PrintEditPhotosViewModel.SavingState.SAVING -> {
                progressDialog.show()
                state.messageId?.let {
                    progressDialog.setMessage(it)
                }
            }

            PrintEditPhotosViewModel.SavingState.FAILED -> {
                progressDialog.dismiss()
                AlertDialog
                    .Builder(this)
                    .setTitle(R.string.title_something_went_wrong)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }

            PrintEditPhotosViewModel.SavingState.FINISHED -> {
                progressDialog.dismiss()
                finish()
            }

            else -> {}
        }
    }

    companion object {
        /**
         * The Bundle key under which the baseline view data is saved.
         */
        private const val INSTANCE_KEY_DATA = "first_data"
        private const val EXTRA_POSITION = "position"
        private const val EXTRA_ADDRESS_COUNT = "address_count"

        /**
         * Takes a one-based position; the address count is stored in the intent under
         * EXTRA_ADDRESS_COUNT and defaults to 0.
         */
        fun newIntent(
            context: Context,
            position: Int,
            addressCount: Int = 0,
        ): Intent =
            Intent(context, PrintEditCalendarActivity::class.java)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_ADDRESS_COUNT, addressCount)
    }
}
