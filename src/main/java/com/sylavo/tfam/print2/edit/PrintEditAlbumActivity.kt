/*
 * Lets the user replace and crop the photos of a print item page by page, then queues them for
 * upload. A pager of editable photos sits above a bottom sheet that holds a second pager of
 * selector tabs for uploaded and gallery photos. Picking a photo there asks AlbumViewModel to swap
 * the photo on the current page. The view model sends back view data, selector scroll positions,
 * per-page size status and saving status through LiveData, and the observers push these into the
 * UI. The first view data seen is kept, even across recreation, as the baseline for spotting
 * unsaved changes, and the activity closes with RESULT_OK once the view model reports the save
 * finished.
 */
package com.sylavo.tfam.print2.edit

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Resources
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import dates.DateParser
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.PhotoClippedBound
import com.sylavo.tfam.print2.edit.PrintEditPhotosViewModel.PhotoStatus
import com.sylavo.tfam.print2.edit.PrintEditPhotosViewModel.SavingState
import com.sylavo.tfam.print2.edit.PrintEditPhotosViewModel.SavingStatusData
import com.sylavo.tfam.print2.edit.selector.PhotoPagerAdapter
import com.sylavo.tfam.print2.edit.selector.SelectFammPhotosFragment
import com.sylavo.tfam.print2.edit.selector.SelectLocalPhotosFragment
import com.sylavo.tfam.upload.PrintUploadEditPhotosService
import com.sylavo.tfam.upload.UploadEditPhotosService
import com.sylavo.tfam.usecase.PrintEditPhotosUsecase.PhotoSource
import com.sylavo.tfam.usecase.PrintEditPhotosUsecase.ViewData
import app.ui.binding.MainTabsBinding
import app.extensions.setInsetPadding
import app.extensions.roundToDecimals
import permissions.dispatcher.PermissionRequest
import print.permission.AlbumViewModel
import print.permission.onRequestPermissionsResult
import print.permission.requestMediaPermissions
import print.permission.requestStoragePermissions
import app.calendar.ui.FirstPageListener
import app.calendar.ui.LoadingDialog
import app.network.IntentFactory
import app.network.DateFormatting
import app.network.AppPreferences.TutorialPreferences
import app.network.PermissionHelper

/**
 * Also receives photo picks from the two selector fragments through their listener interfaces;
 * both picks apply to whichever page the main pager is showing at that moment.
 */
class PrintEditAlbumActivity: AppCompatActivity(),
    SelectFammPhotosFragment.OnFammPhotoSelectedListener,
    SelectLocalPhotosFragment.OnLocalPhotoSelectedListener {

    private lateinit var binding: MainTabsBinding
    private val viewModel: AlbumViewModel by lazy { ViewModelProvider(this)[AlbumViewModel::class.java] }
    
    /**
     * Missing extras fall back to page 0 and item id 0, and to a null item date, which leaves the
     * title unchanged and sends a null date with the uploads and the result.
     */
    private val positionExtra: Int by lazy { intent.getIntExtra("position", 0) }
    private val printItemIdExtra: Int by lazy { intent.getIntExtra("print_item_id", 0) }
    private val itemDateExtra: String? by lazy { intent.getStringExtra("item_date") }

    private val photoAdapter: PrintEditPagerAdapter by lazy { PrintEditPagerAdapter(this) }
    private val bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout> by lazy { BottomSheetBehavior.from(binding.contentLayout) }
    private val selectorAdapter: PhotoPagerAdapter by lazy { PhotoPagerAdapter(supportFragmentManager, this) }

    /**
     * Latest view data from viewDataLive; until the first emission arrives, updatePhotoAt and
     * submitPhotos return early.
     */
    private var currentViewData: ViewData? = null
    /**
     * Baseline for hasUnsavedChanges: set from the first viewDataLive emission only when still
     * null, and restored from the saved state after recreation, so later edits never overwrite it.
     */
    private var initialViewData: ViewData? = null
    /**
     * Size status per pager index, read by updatePhotoStatus for the current page only.
     */
    private var photoStatusMap: Map<Int, PhotoStatus>? = null
    /**
     * Tutorial overlay while it is shown; back press and dismissHighlight clear it to null so it
     * is dismissed only once.
     */
    private var highlightView: View? = null
    private val progressDialog: LoadingDialog by lazy { LoadingDialog(this) }


    companion object {
        fun createIntent(context: Context, position: Int): Intent {
            return Intent(context, PrintEditAlbumActivity::class.java)
                .putExtra("position", position)
        }

        /**
         * Same as createIntent but also carries the print item id and item date, which end up in
         * every upload entry and in the RESULT_OK intent.
         */
        fun createIntentWithItem(context: Context, position: Int, printItemId: Int?, itemDate: String?): Intent {
            return Intent(context, PrintEditAlbumActivity::class.java)
                .putExtra("position", position)
                .putExtra("print_item_id", printItemId)
                .putExtra("item_date", itemDate)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MainTabsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        binding.root.setInsetPadding()

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.edit_photos_heading)

        // API 33 and above use the typed getParcelable; older versions read an untyped Parcelable
        // and cast it safely, which yields null if the stored value is not ViewData.
        initialViewData = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            savedInstanceState?.getParcelable("first_data", ViewData::class.java)
        else
            savedInstanceState?.getParcelable<Parcelable>("first_data") as? ViewData

        // With an item date, the title becomes a year and month string built from that date;
        // without one, the edit-photos heading set above stays.
        itemDateExtra?.let { itemDate ->
            val yearMonth = DateParser.YearMonth(itemDate)
            val monthName = DateFormatting.getMonthName(this, yearMonth.month())
            title = getString(R.string.interval_date, yearMonth.year().toString(), monthName)
        }

        // The pager is set up before the view model is observed, so the first viewDataLive
        // emission can already read binding.pager.currentItem.
        setupViewPager()
        // Android 13 and above request the media images permission; older versions request storage
        // access instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requestMediaPermissions()
        else
            requestStoragePermissions()
        setupBottomSheet()
        observeViewModel()
        showEditHighlight()

        // Registered with this activity as owner, so the callback handles both the system back and
        // the toolbar home button, which is routed here through onBackPressed.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onDestroy() {
        // Dismissed before destruction so the loading dialog is not left attached to a dead window
        // if the activity closes mid-save.
        progressDialog.dismiss()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.save_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }

            R.id.menuSave -> {
                submitPhotos()
                true
            }

            R.id.menuDiscard -> {
                onMenuDiscard()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the permission helper extension imported from print.permission,
        // which takes the request code and grant results.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the baseline is saved; the current data comes back from the view model after
        // recreation.
        outState.putParcelable("first_data", initialViewData)
    }

    override fun onStart() {
        super.onStart()
        // The page callback is active only between onStart and onStop, so arrows, selector
        // position and status are not updated while the activity is hidden.
        binding.pager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onStop() {
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onStop()
    }

    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back is handled in layers: an expanded sheet collapses first, then an open tutorial
            // overlay closes, and only after that is leaving considered.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                toggleBottomSheet()
                return
            }
            if (highlightView != null) {
                highlightView?.isVisible = false
                highlightView = null
                return
            }

            submitPhotosOrFinish()
        }

    }

    private fun submitPhotosOrFinish() {
        // With unsaved changes, "yes" calls submitPhotos, so the activity stays open until saving
        // finishes, while "no" closes it and drops the edits.
        if (hasUnsavedChanges()) {
            AlertDialog.Builder(this)
                .setMessage(R.string.discard_dialog_content)
                .setPositiveButton(R.string.dialog_yes) { _, _ -> onDiscardOk() }
                .setNegativeButton(R.string.dialog_no) { _, _ -> onDiscardCancel() }
                .show()
        }
        else {
            finish()
        }
    }

    private fun setupViewPager() {
        binding.pager.adapter = photoAdapter
        binding.pager.isEnabled = false
        binding.pager.setCurrentItem(positionExtra, false)
        binding.indicator.setViewPager(binding.pager)

        // The offscreen limit equals the page count, so every page stays within the retained
        // range. hasUnsavedChanges and submitPhotos read croppedInfo from each page's fragment
        // through getFragment.
        binding.pager.offscreenPageLimit = photoAdapter.itemCount
        val compositePageTransformer = CompositePageTransformer()
        // The 8 dp gap is converted to pixels with the system density; at density 2.75 it becomes
        // (8 * 2.75).toInt() = 22 px.
        compositePageTransformer.addTransformer(
            MarginPageTransformer((8 * Resources.getSystem().displayMetrics.density).toInt())
        )
        binding.pager.setPageTransformer(compositePageTransformer)

        photoAdapter.clickListener = View.OnClickListener { toggleBottomSheet() }

        binding.indicator.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first pass because the indicator's position is needed only once,
                // after its first layout.
                binding.indicator.viewTreeObserver.removeOnGlobalLayoutListener(this) // Clean up
                if (binding.indicator.parent is View) {
                    val parentViewHeight = (binding.indicator.parent as View).height
                    // Example: a parent height of 1920 px and an indicator bottom of 1500 px give
                    // a peek height of 1920 - 1500 - 34 = 386 px.
                    val indicatorBottomPositionPx = (binding.indicator.y + binding.indicator.height).toInt()
                    // Sheet peeks up to just below the page indicator
                    bottomSheetBehavior.peekHeight = parentViewHeight - indicatorBottomPositionPx - 34
                }
            }
        })

        // The first button moves one page back and the second one page forward; updateArrows hides
        // each one at its end of the pager.
        binding.fab.setOnClickListener { binding.pager.setCurrentItem(binding.pager.currentItem - 1, true) }
        binding.fabSecondary.setOnClickListener {  binding.pager.setCurrentItem(binding.pager.currentItem + 1, true) }
    }


    private fun configureTabPhotos(tab: TabLayout.Tab, position: Int) {
        tab.text = selectorAdapter.getTabTitle(position)
    }

    private fun configureTabGallery(tab: TabLayout.Tab, position: Int) {
        tab.text = selectorAdapter.getTabTitle(position)
    }

    private fun observeViewModel() {
        with(viewModel) {
            // selectedUrl is given the item date extra before data is fetched.
            selectedUrl = itemDateExtra

            // Every emission refreshes the selector for the current page and pushes the hash list
            // into the selector tabs; a null list clears their selections.
            viewDataLive.observe(this@PrintEditAlbumActivity) {
                if (initialViewData == null)
                    initialViewData = it

                currentViewData = it
                updatePhotoAt(binding.pager.currentItem)
                if (it?.hashList != null)
                    selectorAdapter.setHashList(it.hashList)
                else
                    selectorAdapter.clearSelections()
            }

            // Replies to the position requests made in updatePhotoAt; each one scrolls the
            // matching selector list to the photo in use.
            uploadedPositionLive.observe(this@PrintEditAlbumActivity) { it?.let { scrollFammSelector(it) } }
            galleryPositionLive.observe(this@PrintEditAlbumActivity) { it?.let { scrollLocalSelector(it) } }

            savingStatusLive.observe(this@PrintEditAlbumActivity) { it?.let { handleSaveState(it) } }
            photoStatusLive.observe(this@PrintEditAlbumActivity) {
                photoStatusMap = it
                updatePhotoStatus()
            }

            // Starts loading; the results come back through the observers registered above.
            fetchViewData(2)
        }
    }

    private val pageChangeCallback: FirstPageListener = object : FirstPageListener() {
        // With 4 pages, position 0 hides only the back button, position 3 hides only the forward
        // button, and positions 1 and 2 show both.
        private fun updateArrows(position: Int) {
            if (position == 0)
                binding.fab.isVisible = false
            else
                binding.fab.isVisible = true

            if (position == photoAdapter.itemCount - 1)
                binding.fabSecondary.isVisible = false
            else
                binding.fabSecondary.isVisible = true
        }

        // The first shown page and later page selections both refresh the arrows, the selector tab
        // and position, and the size status.
        override fun onFirstPageShown(position: Int) {
            updateArrows(position)
            updatePhotoAt(position)
            updatePhotoStatus()
        }

        override fun onPageSelected(position: Int) {
            updateArrows(position)
            updatePhotoAt(position)
            updatePhotoStatus()
        }
    }

    private fun showDiscardDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.reset_photos_content)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirmDiscard() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onDismissDialog() }
            .setCancelable(false)
            .show()
    }

    private fun onConfirmDiscard() {
        // Resetting makes the view model emit fresh view data, which goes through the viewDataLive
        // observer; initialViewData is left unchanged.
        viewModel.resetViewData()
    }

    private fun onDismissDialog() {

    }

    private fun showEditHighlight() {
        // Returns at once when shouldShowHint reports true for this key; otherwise the flag is
        // marked and the overlay is added, so the overlay is added at most once per flag state.
        if (TutorialPreferences.shouldShowHint(this, "highlight_edit_photo_area")) return
        TutorialPreferences.markFlag(this, "highlight_edit_photo_area")

        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false and then added by hand, so the overlay is laid out by
        // binding.container.
        highlightView = inflater.inflate(R.layout.highlight_edit_photo, binding.container, false)
        highlightView?.setOnTouchListener { v, event -> onHighlightTouch(v, event) }
        highlightView?.findViewById<View>(R.id.layoutHighlight)?.setOnClickListener { dismissHighlight(it) }
        binding.container.addView(highlightView)
    }

    private fun onHighlightTouch(v: View, event: MotionEvent): Boolean {
        // Always returns true, which consumes every touch on the overlay so nothing behind it
        // reacts while it is shown.
        return true
    }

    private fun dismissHighlight(v: View) {
        highlightView?.isVisible = false
        highlightView = null
    }

    private fun showSettingsDialog(message: String) {
        val intent = IntentFactory.createAppSettingsIntent(this)
        // Every path out of these non-cancellable dialogs finishes the activity: opening settings,
        // pressing cancel, or confirming when no settings intent exists.
        if (intent == null) {
            AlertDialog.Builder(this)
                .setMessage(R.string.permission_settings_disabled_content)
                .setPositiveButton(android.R.string.ok) { _, _ -> finishOnOk() }
                .setCancelable(false)
                .show()
        } else {
            AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.action_settings) { _, _ -> openSettingsOnOk(intent) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> finishOnCancel() }
                .setCancelable(false)
                .show()
        }
    }

    private fun openSettingsOnOk(intent: Intent) {
        startActivity(intent)
        finish()
    }

    private fun finishOnCancel() {
        finish()
    }

    private fun finishOnOk() {
        finish()
    }

    /**
     * Non-cancellable, so the request always ends through proceed or cancel and never stays
     * pending.
     */
    private fun showRationaleDialog(request: PermissionRequest, message: String) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onRationaleOk(request) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onRationaleCancel(request) }
            .setCancelable(false)
            .show()
    }

    private fun onRationaleOk(request: PermissionRequest) {
        request.proceed()
    }

    private fun onRationaleCancel(request: PermissionRequest) {
        request.cancel()
    }

    /**
     * Switches the selector to tab 0 for uploaded photos or tab 1 for gallery photos and asks the
     * view model where that photo sits; the answer arrives through uploadedPositionLive or
     * galleryPositionLive. A null slot or unknown source leaves the selector as it is.
     */
    private fun updatePhotoAt(position: Int) {
        val viewData = currentViewData ?: return
        val data = viewData.photos[position] ?: return
        when (data.type) {
            PhotoSource.UPLOADED -> {
                binding.pagerSecondary.setCurrentItem(0, true)
                viewModel.getUploadedPhotoPosition(data.photoId)
            }
            PhotoSource.GALLERY -> {
                binding.pagerSecondary.setCurrentItem(1, true)
                viewModel.getGalleryPhotoPosition(data.url)
            }
            else -> {}
        }
    }

    /**
     * Acts only in the two resting states; while the sheet is dragging or settling, a tap does
     * nothing.
     */
    private fun toggleBottomSheet() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun scrollFammSelector(position: Int) {
        val fragment = selectorAdapter.getFammFragment()
        fragment?.scrollToPosition(position)
    }

    private fun scrollLocalSelector(position: Int) {
        val fragment = selectorAdapter.getLocalFragment()
        fragment?.scrollToPosition(position)
    }

    /**
     * INVISIBLE rather than GONE keeps both text views' space, so switching status does not move
     * the layout; a status of null or an unmatched status leaves the views as they were.
     */
    private fun updatePhotoStatus() {
        val statusMap = photoStatusMap ?: return
        val photoStatus = statusMap[binding.pager.currentItem] ?: return

        when (photoStatus) {
            PhotoStatus.RecommendedSize -> {
                binding.titleView.visibility = View.VISIBLE
                binding.subtitleView.visibility = View.INVISIBLE
            }
            PhotoStatus.NotRecommendedSize -> {
                binding.titleView.visibility = View.INVISIBLE
                binding.subtitleView.visibility = View.VISIBLE
                binding.subtitleView.setText(R.string.photo_not_ideal)
            }
            PhotoStatus.TooSmallOriginal -> {
                binding.titleView.visibility = View.INVISIBLE
                binding.subtitleView.visibility = View.VISIBLE
                binding.subtitleView.setText(R.string.photo_too_small)
            }
            else -> {}
        }
    }


    private fun setupBottomSheet() {
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // The overlay fades with the sheet, from alpha 0 at collapsed to 1 at expanded.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                binding.secondOverlay.alpha = slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    binding.coordinatorLayout.requestLayout()
                }
            }
        })

        // Records whether the sheet handle is being dragged
        binding.frameLayout.setOnTouchListener { _, event ->
            isDragging = event.action == MotionEvent.ACTION_MOVE
            // Returns false so the touch is not consumed and the click listener below still
            // toggles the sheet on a tap.
            false
        }

        binding.frameLayout.setOnClickListener { toggleBottomSheet() }
    }

    private var isDragging = false


    fun setupTabsPhotos() {
        // Both setup methods attach the same selector adapter; they differ only in which tab-title
        // callback the mediator calls, and both return the adapter's title for each position.
        binding.pagerSecondary.adapter = selectorAdapter
        TabLayoutMediator(binding.tabLayout, binding.pagerSecondary) { t, i -> configureTabPhotos(t, i) }.attach()
    }

    fun setupTabsGallery() {
        binding.pagerSecondary.adapter = selectorAdapter
        TabLayoutMediator(binding.tabLayout, binding.pagerSecondary) { t, i -> configureTabGallery(t, i) }.attach()
    }

    /**
     * Public, unlike the dialog helpers, so they can be called from outside this class; each one
     * looks up the message for its own permission before showing the shared dialog.
     */
    fun showStorageRationale(request: PermissionRequest) {
        val message = PermissionHelper.getRationaleMessage(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        showRationaleDialog(request, message)
    }

    fun showMediaRationale(request: PermissionRequest) {
        val message = PermissionHelper.getRationaleMessage(this, Manifest.permission.READ_MEDIA_IMAGES)
        showRationaleDialog(request, message)
    }

    /**
     * Nulls never count: a null slot or null hash is never added, so contains(null) stays false.
     * For hashes [a, null, a], the third entry finds a and returns true.
     */
    private fun hasDuplicatePhotos(data: ViewData): Boolean {
        val hashes = arrayListOf<String>()
        data.photos.forEach {
            if (hashes.contains(it?.photoHash))
                return true
            it?.photoHash?.let { hash -> hashes.add(hash) }
        }

        return false
    }

    private fun hasUnsavedChanges(): Boolean {
        // Any difference in view data counts as a change; only when the two are equal are the
        // crops checked page by page.
        if (initialViewData != currentViewData)
            return true

        val pageCount = photoAdapter.itemCount
        for (i in 0 until pageCount) {
            // A page is skipped when either the baseline clip or the fragment's crop is missing,
            // so an unloaded page never counts as changed.
            val datun = initialViewData?.photos?.get(i)?.clipped ?: continue
            val fragment = photoAdapter.getFragment(i) ?: continue
            val frag = fragment.croppedInfo ?: continue

            // Compare the clip bounds rounded to 3 decimal places
            if (datun.left.roundToDecimals(3) != frag.left.roundToDecimals(3)
                || datun.top.roundToDecimals(3) != frag.top.roundToDecimals(3)
                || datun.right.roundToDecimals(3) != frag.right.roundToDecimals(3)
                || datun.bottom.roundToDecimals(3) != frag.bottom.roundToDecimals(3))
                // Rounding ignores tiny float drift: 0.12341 and 0.12344 both become 0.123 and
                // count as equal.
                return true
        }

        return false
    }

    /**
     * Used after a photo pick so that an already collapsed sheet is left alone.
     */
    private fun isSheetCollapsed() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED

    private fun onMenuDiscard() {
        showDiscardDialog()
    }

    private fun onDiscardOk() {
        submitPhotos()
    }

    private fun onDiscardCancel() {
        finish()
    }

    fun showStoragePermissionRequired() {
        val message = PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        showSettingsDialog(message)
    }

    fun showMediaPermissionRequired() {
        val message = PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_MEDIA_IMAGES)
        showSettingsDialog(message)
    }

    /**
     * Unlike the "permission required" variants, these show only a toast and close at once, with
     * no dialog or route to settings.
     */
    fun onStoragePermissionDenied() {
        val message = PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        finish()
    }

    fun onMediaPermissionDenied() {
        val message = PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_MEDIA_IMAGES)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        finish()
    }

    private fun submitPhotos() {
        val data = currentViewData ?: return
        // Stops when every slot is null; the warning has a title only.
        if (data.photos.filterNotNull().isEmpty()) {
            AlertDialog.Builder(this)
                .setTitle(R.string.title_warning)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }

        // Duplicate photo hashes block the upload before any entry is built.
        if (hasDuplicatePhotos(data)) {
            AlertDialog.Builder(this)
                .setTitle(R.string.title_upload_photos_failed)
                .setMessage(R.string.message_duplicate_photos)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }

        val photos = arrayListOf<UploadEditPhotosService.Photo?>()

        val pageCount = photoAdapter.itemCount
        // One entry per pager index, in page order, so the list stays aligned with the pages; a
        // page with no photo or no crop adds null instead of being left out.
        for (i in 0 until pageCount) {
            val fragment = photoAdapter.getFragment(i)
            val frag = fragment?.croppedInfo

            // The crop's right and bottom edges become a width and height: left 0.1 and right 0.7
            // give a width of 0.6.
            val clipped = frag?.let { PhotoClippedBound(it.left, it.top, it.right - it.left, it.bottom - it.top) }
            val photo = data.photos[i]
            if (photo != null && clipped != null) {
                when (photo.type) {
                    PhotoSource.UPLOADED -> {
                        val uploadedPhoto = UploadEditPhotosService.UploadedPhoto(
                                clipped,
                                photo.photoId,
                                photo.url,
                                photo.clippedUrl,
                                true,
                                printItemIdExtra,
                                itemDateExtra
                        )
                        photos += uploadedPhoto
                    }
                    PhotoSource.GALLERY -> {
                        val photoUri = Uri.parse(photo.url)
                        val galleryPhoto = UploadEditPhotosService.GalleryPhoto(
                                clipped,
                                photoUri,
                                printItemIdExtra,
                                itemDateExtra
                        )
                        photos += galleryPhoto
                    }
                    else -> {}
                }
            }
            else
                photos += null
        }

        // The activity does not close here; it finishes only when handleSaveState receives
        // FINISHED.
        PrintUploadEditPhotosService.enqueueUpload(this, photos, 2)
    }

    private fun handleSaveState(data: SavingStatusData) {
        when (data.status) {
            SavingState.SAVING -> {
                progressDialog.show()
                // The message is optional; without a messageId the dialog keeps whatever text it
                // had.
                data.messageId?.let { progressDialog.setMessage(it) }
            }
            SavingState.FINISHED -> {
                progressDialog.dismiss()

                // The item date is returned so the caller can tell which item was saved.
                val intent = Intent().apply {
                    putExtra("item_date", itemDateExtra)
                }
                setResult(RESULT_OK, intent)

                finish()
            }
            SavingState.FAILED -> {
                progressDialog.dismiss()
                // After a failure the activity stays open, so the user can try saving again.
                AlertDialog.Builder(this)
                    .setMessage(R.string.save_photos_failed)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
            else -> {}
        }
    }

    override fun onLocalPhotoSelected(uri: Uri, photoHash: String?) {
        // The new photo replaces the one on the current page; the view model's next emission then
        // refreshes the pager and the selector.
        viewModel.changePhotoFromGallery(binding.pager.currentItem, uri, photoHash)

        // An expanded sheet collapses after the pick; toggling here is safe because a sheet that
        // is not collapsed is collapsed by it only when it is at rest.
        if (isSheetCollapsed()) return
        toggleBottomSheet()
    }

    override fun onFammPhotoSelected(uri: Uri, url: String?, photoId: Int) {
        // The uri string is passed on as the clip value, and an empty string cancels the change
        // along with the sheet collapse.
        val clip = uri.toString()

        if (clip.isNotEmpty()) {
            viewModel.changePhotoFromUploaded(binding.pager.currentItem, photoId, clip, url)

            if (isSheetCollapsed()) return
            toggleBottomSheet()
        }

    }
}
