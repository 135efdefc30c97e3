/*
 * Lets the user pick a photo for a DVD jacket from their uploaded photos or the device gallery in
 * a bottom sheet, crop it, and start an upload service with the cropped bounds. A selection goes
 * through the view model's size-loading calls, and the view model's jacketSize data then sets
 * currentPhoto, switches to the matching tab and loads the photo into the crop view. Saving reads
 * the crop rectangle, builds a service photo from currentPhoto and enqueues it, while savingStatus
 * drives a loading dialog and finishes the activity on success. The lazy members read binding, so
 * they must not be touched before onCreate inflates it, and the sheet and pager are wired only
 * once initViews or reinitViews runs.
 */
package com.sylavo.tfam.dvd

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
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
import androidx.lifecycle.ViewModelProvider
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.DvdJacketPhotoOrigin
import com.sylavo.tfam.api.structure.PhotoClippedBound
import com.sylavo.tfam.collage.camera.MediaStorePhotoSelectFragment
import com.sylavo.tfam.collage.camera.UploadedPhotoSelectFragment
import com.sylavo.tfam.dvd.DvdJacketEditViewModel.SavingState
import com.sylavo.tfam.dvd.DvdJacketEditViewModel.SavingStatusData
import com.sylavo.tfam.upload.DvdJacketUploadEditPhotoService
import com.sylavo.tfam.upload.UploadEditPhotosService
import com.sylavo.tfam.view.CropImageView
import app.ui.binding.CropTabsBinding
import app.calendar.ui.LoadingDialog
import app.network.Logger as DebugLog
import permissions.dispatcher.PermissionRequest
import app.album.PhotoDataFactory.PhotoData
import app.album.PhotoDataFactory.PhotoSource
import app.list.PhotoSelectPagerAdapter
import app.list.onRequestPermissionsResult
import app.list.requestImagePermissions
import app.list.requestStoragePermissions
import provider.PhotoContract
import app.network.IntentFactory
import app.network.Logger
import app.network.PermissionHelper

class DvdJacketEditActivity : AppCompatActivity(),
	UploadedPhotoSelectFragment.OnPhotoSelectListener, MediaStorePhotoSelectFragment.OnItemSelectListener {

	companion object {
		private const val EXTRA_DVD_JACKET_ID = "extra_dvd_jacket_id"
		private const val EXTRA_DVD_JACKET_PHOTO_ORIGIN = "extra_dvd_jacket_photo_origin"

		/**
		 * A null photoOrigin opens the editor with no photo selected, because onCreate then skips
		 * the initial load.
		 */
		fun createIntent(context: Context, dvdJacketId: Int, photoOrigin: DvdJacketPhotoOrigin?): Intent {
			return Intent(context, DvdJacketEditActivity::class.java)
				.putExtra(EXTRA_DVD_JACKET_ID, dvdJacketId)
				.putExtra(EXTRA_DVD_JACKET_PHOTO_ORIGIN, photoOrigin)
		}
	}

	private lateinit var binding: CropTabsBinding

	/**
	 * Set only by the jacketSize observer and read when choosing the tab, when loading the
	 * cropper, when reporting image size to the crop view and when saving.
	 */
	private var currentPhoto: PhotoData? = null
	/**
	 * Written by the overlay touch listener, and true only while the latest touch event is
	 * ACTION_MOVE.
	 */
	private var dragging = false

	/**
	 * Read from the intent on every access, and -1 when the extra is missing.
	 */
	private val dvdJacketId: Int
		get() {
			return intent.getIntExtra(EXTRA_DVD_JACKET_ID, -1)
		}

	private val bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout> by lazy {
		BottomSheetBehavior.from(binding.pagerContainer)
	}
	private val viewModel: DvdJacketEditViewModel by lazy {
		ViewModelProvider(this).get(DvdJacketEditViewModel::class.java)
	}
	private val loadingDialog: LoadingDialog by lazy {
		LoadingDialog(this)
	}
	private val pagerAdapter: PhotoSelectPagerAdapter by lazy {
		PhotoSelectPagerAdapter(supportFragmentManager, this)
	}

	/**
	 * Any state other than collapsed, such as expanded, dragging or settling, counts as not
	 * collapsed.
	 */
	private val isSheetCollapsed: Boolean
		get() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED

	// Back pressed callback handles back button press events
	private val backCallback = object : OnBackPressedCallback(true) {
		// A back press with the sheet open closes it instead of leaving. Because toggleSheet only
		// acts on the collapsed and expanded states, a back press during a drag or settle does
		// nothing.
		override fun handleOnBackPressed() {
			if (!isSheetCollapsed) {
				toggleSheet()
			} else {
				finish()
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = CropTabsBinding.inflate(layoutInflater)
		setContentView(binding.root)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Request permissions for Android T and up
			requestImagePermissions()
		} else {
			// Request legacy storage permissions
			requestStoragePermissions()
		}
		viewModel.apply {
			// Visibility of the header
			photoHeight.observe(this@DvdJacketEditActivity) { height ->
				if (height != null) {
					// The value is applied directly as a View visibility constant.
					binding.header.visibility = height
				}
			}
			// Text of the header
			photoWidth.observe(this@DvdJacketEditActivity) { stringResId ->
				if (stringResId != null) {
					binding.header.setText(stringResId)
				}
			}
			// Selected photo
			jacketSize.observe(this@DvdJacketEditActivity) { photoData ->
				currentPhoto = photoData
				// The tab is selected before the cropper loads, and both read the currentPhoto
				// that was just assigned.
				selectTabForPhoto()
				loadPhotoIntoCropper() // crop image (regardless of type)
			}
			// Scroll the photo lists to the selected photo
			uploadedPhotoPosition.observe(this@DvdJacketEditActivity) { position ->
				if (position != null) {
					scrollUploadedPhotos(position)
				}
			}
			galleryPhotoPosition.observe(this@DvdJacketEditActivity) { position ->
				if (position != null) {
					scrollGalleryPhotos(position)
				}
			}
			savingStatus.observe(this@DvdJacketEditActivity) { statusData ->
				if (statusData != null) {
					showUploadState(statusData)
				}
			}
		}

		// The crop view queries this listener, which shows the header while the crop is too
		// expanding. Without a selected photo the reported image size is -1 by -1.
		binding.cropImage.onTooExpandingListener = (object : CropImageView.TooExpandingListener {
			override fun onTooExpanding(tooExpanding: Boolean) {
				if (tooExpanding) {
					binding.header.visibility = View.VISIBLE
				} else {
					binding.header.visibility = View.INVISIBLE
				}
			}

			override fun minWidth(): Int? {
				return 500
			}

			override fun minHeight(): Int? {
				return 500
			}

			override fun imageWidth(): Int? {
				return currentPhoto?.width ?: -1
			}

			override fun imageHeight(): Int? {
				return currentPhoto?.height ?: -1
			}

		})

		// Photo to open first, if any
		val dvdOrigin: DvdJacketPhotoOrigin? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On API 33 and up the typed lookup is used. Older versions use the untyped call, and
			// the safe cast turns an extra of another type into null.
			intent?.getParcelableExtra(EXTRA_DVD_JACKET_PHOTO_ORIGIN, DvdJacketPhotoOrigin::class.java)
		} else {
			val fallback: Parcelable? = intent?.getParcelableExtra(EXTRA_DVD_JACKET_PHOTO_ORIGIN)
			(fallback as? DvdJacketPhotoOrigin)
		}

		dvdOrigin?.apply {
			// Goes through the same view model path as tapping an uploaded photo, so the
			// jacketSize observer selects the tab and fills the cropper.
			viewModel.loadUploadedPhotoSize(photoId, imageUrl)
		}

		// Handle user navigation
		onBackPressedDispatcher.addCallback(this, backCallback)
	}

	override fun onDestroy() {
		// The dialog is dismissed before super so its window does not outlive the destroyed
		// activity.
		loadingDialog.dismiss()
		super.onDestroy()
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.update_photo, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				finish() // Go Back
				true
			}
			R.id.menu_update -> {
				// The outcome comes back asynchronously through the savingStatus observer, not
				// from this call.
				saveDvdJacketPhoto() // Update DVD jacket
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Forwards to the app.list extension, which routes the result by request code.
		onRequestPermissionsResult(requestCode, grantResults)
	}

	// UploadedPhotoSelectFragment.OnPhotoSelectListener
	override fun onPhotoSelected(uploadedPosition: Int, url: String?) {
		// A null or empty URL is ignored. Otherwise the sheet closes so the chosen photo shows in
		// the cropper.
		if (!url.isNullOrEmpty()) {
			viewModel.loadUploadedPhotoSize(uploadedPosition, url)
			if (!isSheetCollapsed) {
				toggleSheet()
			}
		}
	}

	// MediaStorePhotoSelectFragment.OnItemSelectListener
	override fun onItemSelected(selectedPhotoUri: Uri?) {
		if (selectedPhotoUri != null) {
			viewModel.loadGalleryPhotoSize(selectedPhotoUri)
			if (!isSheetCollapsed) {
				toggleSheet()
			}
		}
	}

	/**
	 * Queries gallery images, fetching only the id column, newest first. date_added is in seconds
	 * and datetaken in milliseconds, so the fallback multiplies by 1000: date_added 100 sorts as
	 * 100000. Equal times are ordered by ascending id.
	 */
	override fun onCreateCursorLoader2(id: Int, args: Bundle?): Loader<Cursor> {
		// Gallery photos
		return CursorLoader(
			this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.ImageColumns._ID), null, null,
			"COALESCE(datetaken ,date_added * 1000) DESC, _id ASC"
		)
	}

	/**
	 * Queries the uploaded photos with every column, newest photo_date first.
	 */
	override fun onCreateCursorLoader(id: Int, args: Bundle?): Loader<Cursor> {
		// Uploaded photos
		return CursorLoader(
			this, PhotoContract.CONTENT_URI, null, null, null, "photo_date desc"
		)
	}

	// Permission request support
	fun showLegacyStoragePermissionMessage() {
		val msg = PermissionHelper.getDeniedMessage(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
		showPermissionSettingsDialog(msg)
	}

	fun showMediaPermissionMessage() {
		val msg = PermissionHelper.getDeniedMessage(this, android.Manifest.permission.READ_MEDIA_IMAGES)
		showPermissionSettingsDialog(msg)
	}

	/**
	 * The dialog cannot be cancelled and every button finishes the activity. With no settings
	 * intent it shows only OK. Otherwise Settings opens the app settings before finishing.
	 */
	private fun showPermissionSettingsDialog(msgRes: String) {
		val intent = IntentFactory.createAppSettingsIntent(this)
		if (intent == null) {
			AlertDialog.Builder(this).setMessage(R.string.settings_dialog_no_settings).setPositiveButton(android.R.string.ok) { _, _ ->
				finish()
			}.setCancelable(false).show()
		} else {
			AlertDialog.Builder(this).setMessage(msgRes).setPositiveButton(R.string.settings) { _, _ ->
				startActivity(intent)
				finish()
			}.setNegativeButton(android.R.string.cancel) { _, _ -> finish() }.setCancelable(false).show()
		}
	}

	/**
	 * The toast is shown before finish so the denial message stays visible after the activity
	 * closes.
	 */
	fun finishWithLegacyStorageToast() {
		val msg = PermissionHelper.getDeniedMessage(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
		finish()
	}

	fun finishWithMediaToast() {
		val msg = PermissionHelper.getDeniedMessage(this, android.Manifest.permission.READ_MEDIA_IMAGES)
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
		finish()
	}

	fun showLegacyRationale(request: PermissionRequest) {
		val msg = PermissionHelper.getRationaleMessage(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
		showRequestRationale(request, msg)
	}

	fun showMediaRationale(request: PermissionRequest) {
		val msg = PermissionHelper.getRationaleMessage(this, android.Manifest.permission.READ_MEDIA_IMAGES)
		showRequestRationale(request, msg)
	}

	/**
	 * The user must choose either way: OK resumes the pending permission request through proceed,
	 * and Cancel abandons it.
	 */
	private fun showRequestRationale(request: PermissionRequest, msgRes: String) {
		AlertDialog.Builder(this).setMessage(msgRes).setPositiveButton(android.R.string.ok) { _, _ ->
			request.proceed()
		}.setNegativeButton(android.R.string.cancel) { _, _ ->
			request.cancel()
		}.setCancelable(false).show()
	}

	/**
	 * initViews and reinitViews do the same work, and every call registers another sheet callback
	 * and layout listener.
	 */
	fun initViews() {
		setupSheetToggle()
		setupBottomSheetAndTabs()
	}

	fun reinitViews() {
		setupSheetToggle()
		setupBottomSheetAndTabs()
	}

	/**
	 * Uploaded photos use page 0 and gallery photos page 1. The view model then reports the
	 * photo's list position through uploadedPosition or galleryPhotoPosition, whose observers
	 * scroll the list. Other photo types leave the pager unchanged.
	 */
	private fun selectTabForPhoto() {
		currentPhoto?.apply {
			when (this.type) {
				PhotoSource.UPLOADED -> {
					binding.viewPager.setCurrentItem(0, true)
					viewModel.findUploadedPhotoPosition(photoId)
				}
				PhotoSource.GALLERY -> {
					binding.viewPager.setCurrentItem(1, true)
					viewModel.loadGalleryPhotoPosition(url)
				}
				else -> {

				}
			}
		}
	}

	private fun loadPhotoIntoCropper() {
		currentPhoto?.let { photo ->
			binding.cropImage.clear() // reset cropper
			photo.clipped // read, but the image is loaded without a clip bound
			// The same URL string is parsed for both sources, so it must be a valid URI for
			// uploaded and gallery photos alike.
			val photoUri: Uri = Uri.parse(photo.url)
			binding.cropImage.load(photoUri, null)
		}
	}

	private fun scrollUploadedPhotos(position: Int) {
		// If the adapter has no uploaded fragment yet, the scroll is skipped.
		pagerAdapter.getUploadedFragment()?.apply {
			scrollToPosition(position)
		}
	}

	private fun scrollGalleryPhotos(position: Int) {
		pagerAdapter.getMediaStoreFragment()?.apply {
			scrollToPosition(position)
		}
	}

	private fun setupSheetToggle() {
		binding.overlay.setOnClickListener {
			toggleSheet()
		}
	}

	/**
	 * Only flips between collapsed and expanded; a call during dragging or settling is ignored.
	 */
	private fun toggleSheet() {
		if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
			bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
		} else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
			bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
		}
	}

	private fun setupBottomSheetAndTabs() {
		// Set up a swipe-able ViewPager2
		with(binding) {
			viewPager.adapter = pagerAdapter
			TabLayoutMediator(tabs, viewPager) { tab, position ->
				tab.setText(pagerAdapter.getTabId(position))
			}.attach()
			bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
				override fun onStateChanged(bottomSheet: View, newState: Int) {
					DebugLog.debug("onStateChanged newState(%s)", newState)
					// The coordinator is laid out again once the sheet settles collapsed.
					if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
						coordinator.requestLayout()
					}
				}

				override fun onSlide(bottomSheet: View, slideOffset: Float) {
					// The divider fades in with the sheet, for example half visible at offset 0.5
					// partway open.
					divider.alpha = slideOffset
				}
			})

			overlay.setOnTouchListener { _, motionEvent ->
				dragging = motionEvent.action == MotionEvent.ACTION_MOVE
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				false
			}
			overlay.setOnClickListener {
				toggleSheet()
			}

			// Monitor the height of the image
			binding.cropImage.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					// The listener removes itself, so the peek height is computed only from the
					// first layout pass.
					binding.cropImage.viewTreeObserver.removeOnGlobalLayoutListener(this)

					// The sheet peeks over the space below the crop image.
					if (binding.cropImage.parent is View) {
						val parentView = binding.cropImage.parent as View
						val cropBottom = (binding.cropImage.y + binding.cropImage.height).toInt()
						// Example: a parent 1800 high with the crop view at y 200 and 1000 high
						// gives a bottom of 1200, so the sheet peeks 600.
						bottomSheetBehavior.peekHeight = parentView.height - cropBottom
					}
				}
			})

		}
	}

	/**
	 * Without a current photo nothing happens. The crop edges become origin plus size: left 50,
	 * top 80, right 550 and bottom 580 give (50, 80, 500, 500). Uploaded photos are sent with
	 * their id and URLs, and gallery photos with their parsed URI, tied to dvdJacketId. When the
	 * crop view reports no crop, a non-fatal error is logged and no upload is queued.
	 */
	private fun saveDvdJacketPhoto() {
		currentPhoto?.apply {
			var selectedPhoto: UploadEditPhotosService.Photo? = null
			val clippedBound: PhotoClippedBound? = binding.cropImage.croppedInfo?.let { croppedInfo ->
				PhotoClippedBound(croppedInfo.left, croppedInfo.top, croppedInfo.right - croppedInfo.left, croppedInfo.bottom - croppedInfo.top)
			}
			if (clippedBound != null) {
				when (type) {
					PhotoSource.UPLOADED -> {
						// Existing TFAM photo
						selectedPhoto = UploadEditPhotosService.UploadedPhoto(clippedBound, photoId, url, clippedUrl, true)
					}
					PhotoSource.GALLERY -> {
						// New gallery photo
						val imageUri = Uri.parse(url)
						selectedPhoto = UploadEditPhotosService.GalleryPhoto(clippedBound, imageUri)
					}
					else -> {
					}
				}
				// Clip and change design service
				DvdJacketUploadEditPhotoService.enqueueUpload(this@DvdJacketEditActivity, selectedPhoto!!, dvdJacketId)
			} else {
				val msg = "Cannot start service. Because of PhotoClippedBound is null"
				Logger.logNonFatal(msg, Throwable(msg))
			}
		}
	}

	/**
	 * FINISHED closes the editor, while FAILED keeps it open behind an alert so the user can save
	 * again. An optional message updates the dialog while SAVING, and any other state is ignored.
	 */
	private fun showUploadState(savingStatus: SavingStatusData) {
		when (savingStatus.status) {
			SavingState.SAVING -> {
				loadingDialog.show()
				savingStatus.messageId?.let {
					loadingDialog.setMessage(it)
				}
			}
			SavingState.FINISHED -> {
				loadingDialog.dismiss()
				finish()
			}
			SavingState.FAILED -> {
				loadingDialog.dismiss()
				AlertDialog.Builder(this).setMessage(R.string.failed_service_action).setPositiveButton(android.R.string.ok, null).show()
			}
			else -> {
			}
		}
	}

}
