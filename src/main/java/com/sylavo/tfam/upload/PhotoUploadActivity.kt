/*
 * Shows the device's photos in a three-column grid with date and folder headers, lets the user
 * select them up to a limit, and returns the chosen URIs to the caller under the "photos" extra.
 * onCreate reads date-filter extras into a filter, asks PhotoUploadViewModel to build a pager, and
 * then observes sections, upload limits, day-check results and section status to keep MediaAdapter
 * in sync. Taps toggle a photo in the adapter. updateItemSelection then sends the change to the
 * view model, whose sectionStatus reply updates that day's header. A long press opens a preview,
 * and a confirmed preview result selects that photo. The selection and scroll position survive
 * recreation through the saved instance state.
 */
package com.sylavo.tfam.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.FastScrollListBinding
import com.google.android.material.snackbar.Snackbar
import com.sylavo.tfam.R
import com.sylavo.tfam.upload.preview.PhotoUploadPreviewActivity
import app.gallery.DateClickListener
import app.gallery.FolderLoader
import app.gallery.ItemClickListener
import app.gallery.ItemLongClickListener
import app.gallery.KeyDataHolder
import app.gallery.MediaAdapter
import app.gallery.MediaFilter
import app.gallery.PhotoHolderData
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.launch
import app.network.Analytics
import com.sylavo.tfam.print.PhotoSpacingDecoration

class PhotoUploadActivity : AppCompatActivity() {
	private val viewModel: PhotoUploadViewModel by lazy {
		ViewModelProvider(this).get(PhotoUploadViewModel::class.java)
	}
	/**
	 * True only when the launching intent's action is "singleChoice", as set by
	 * createSingleChoiceIntent; evaluated once on first use.
	 */
	private val singleChoiceMode: Boolean by lazy {
		"singleChoice" == intent.action
	}

	private val adapter: MediaAdapter = MediaAdapter()

	// Current limit of the adapter
	private val maxSelection: Int get() = adapter.maxSelection

	/**
	 * Saved before opening a preview and in the instance state, then reapplied each time
	 * observeItems receives a new section list.
	 */
	private var scrollPosition = 0

	private lateinit var binding: FastScrollListBinding
	/**
	 * Assigned in onCreate from the intent extras and reused by bucketSelectListener whenever the
	 * folder changes.
	 */
	private lateinit var filter: PhotoPagingSource.FilterDate

	private val checkButtonListener = object : ItemClickListener {
		override fun onItemSelect(data: KeyDataHolder, position: Int, value: Boolean) {
			lifecycleScope.launch {
				// A checked header asks the view model to clear that day (clearPhotoCheckList); an
				// unchecked one asks for the day's photos under MediaFilter.All. The header row is
				// updated only when the view model returns true.
				if (if (value) checkPhotoDay(data) else checkDayWithMode(data, MediaFilter.All)) {
					updateItemSelection(data, position)
				}
			}
		}

		override fun onItemClick(data: KeyDataHolder, position: Int) {
			lifecycleScope.launch {
				// Asks for the day's photos under MediaFilter.AI; the analytics event is logged
				// whether or not anything was selected.
				if (checkDayWithMode(data, MediaFilter.AI)) {
					updateItemSelection(data, position)
				}
				Analytics.logEvent(
					this@PhotoUploadActivity,
					"t_click",
					Analytics.EventBuilder(this@PhotoUploadActivity)
						.setObjectName("select_with_ai").build()
				)
			}
		}
	}

	/**
	 * Converts dateTaken epoch milliseconds to a calendar day in the device's default time zone,
	 * so the same photo can fall on different days in different zones.
	 */
	private suspend fun checkDayWithMode(data: KeyDataHolder, mode: MediaFilter): Boolean {
		val zonedDateTime = Instant.ofEpochMilli(data.keyData.dateTaken)
			.atZone(ZoneId.systemDefault())
		return viewModel.getPhotoCheckList(
			mode,
			zonedDateTime.year,
			zonedDateTime.monthValue,
			zonedDateTime.dayOfMonth,
			adapter.maxSelection,
			adapter.selectedUris
		)
	}


	private suspend fun checkPhotoDay(data: KeyDataHolder): Boolean {
		val zonedDateTime = Instant.ofEpochMilli(data.keyData.dateTaken)
			.atZone(ZoneId.systemDefault())
		return viewModel.clearPhotoCheckList(
			zonedDateTime.year, zonedDateTime.monthValue,
			zonedDateTime.dayOfMonth,
			adapter.selectedUris
		)
	}

	private fun observeItems() {
		// sections may be null, in which case nothing is observed; this runs again after each
		// bucket change so the grid follows the new bucket.
		viewModel.sections?.observe(this) {
			adapter.submitList(it)
			updateTitle()
			updateSelection()
			binding.list.layoutManager?.scrollToPosition(scrollPosition)
			// The title view is hidden when there is more than one section and shown for a null,
			// empty or single-section list.
			binding.title.visibility =
				if (it?.size ?: 0 > 1) View.GONE else View.VISIBLE
		}
	}

	private val itemClickListener = object : ItemLongClickListener {
		override fun onItemClick(data: KeyDataHolder, position: Int) {
			handleItemClick(data, position)
		}

		override fun onItemLongClick(data: KeyDataHolder, position: Int) {
			openPreview(data)
		}
	}

	private var selectedBucketId = ""

	private val bucketSelectListener = object : DateClickListener {
		override fun onDateClick(bucketId: String) {
			// Analytics is logged only when the bucket differs from the last one, but the bucket
			// is reloaded on every click.
			if (bucketId != selectedBucketId) {
				selectedBucketId = bucketId
				Analytics.logEvent(
					this@PhotoUploadActivity,
					"t_click",
					Analytics.EventBuilder(this@PhotoUploadActivity)
						.setObjectName("select_folder").build()
				)
			}

			viewModel.changeBucket(this@PhotoUploadActivity, bucketId, filter, singleChoiceMode)
			observeItems()
		}
	}

	private fun onConfirmClick(view: View) {
		val selectedUris = adapter.selectedUris
		if (selectedUris.isEmpty()) {
			AlertDialog.Builder(this@PhotoUploadActivity)
				.setTitle(R.string.photo_upload_no_selection)
				.setPositiveButton(android.R.string.ok, null)
				.setCancelable(false)
				.show()
		} else {
			val intent = Intent()
			if (selectedUris.isNotEmpty()) {
				intent.putExtra("photos", ArrayList(selectedUris))
			}
			setResult(Activity.RESULT_OK, intent)
			finish()
		}
	}

	/**
	 * Handles the preview result: it needs RESULT_OK and a non-null data Uri. trySelect returning
	 * false means the photo could not be added, which is reported as the over-limit snackbar.
	 */
	private fun onActivityResultOf(result: ActivityResult?) {
		if (result?.resultCode != Activity.RESULT_OK) return
		if (result?.data == null) return
		val adapter = binding.list.adapter as MediaAdapter
		val previewUri = result?.data?.data
		if (previewUri == null) return
		if (adapter.trySelect(previewUri)) {
			adapter.notifyDataSetChanged()
			updateSelection()
		} else {
			val snackBar = Snackbar.make(
				binding.list,
				getString(R.string.photo_upload_over_limit, maxSelection),
				Snackbar.LENGTH_SHORT
			)
			snackBar.show()
		}
	}

	/**
	 * Registered as a field initializer so registration happens before the activity is started, as
	 * the Activity Result API requires.
	 */
	private val activityResultLauncher =
		registerForActivityResult(
			ActivityResultContracts.StartActivityForResult()
		) { result -> onActivityResultOf(result) }

	private fun openPreview(data: KeyDataHolder) {
		if (data is PhotoHolderData) {
			val intent = PhotoUploadPreviewActivity.createIntent(this, data.uri)
			val layoutManager = binding.list.layoutManager as GridLayoutManager
			// Remembers the first visible cell so the list returns there when the next section
			// list arrives.
			scrollPosition = layoutManager.findFirstVisibleItemPosition()
			activityResultLauncher.launch(intent)
		}
	}


	private fun isSingleChoice(): Boolean {
		return singleChoiceMode
	}

	private fun handleItemClick(data: KeyDataHolder, position: Int) {
		if (data is PhotoHolderData) {
			if (isSingleChoice()) {
				// Clearing first means that, in single-choice mode, a toggle leaves at most the
				// newly tapped photo selected.
				adapter.selectedUris.clear()
			}
			if (adapter.toggleSelection(data.uri)) {
				// Compares the count read after toggling with the limit. With maxSelection 10, a
				// count of 8 rebinds only this cell (8 < 9), while a count of 9 or more, or any
				// single-choice tap, rebinds every item.
				if (adapter.selectedCount < (adapter.maxSelection - 1) && !isSingleChoice()) {
					adapter.notifyItemChanged(position)
				} else {
					adapter.notifyDataSetChanged()
				}
				// Passes the date header's position rather than the photo's, so the view model
				// recomputes that day's checked state.
				updateItemSelection(data, adapter.findDateHeaderPosition(data))
			} else {
				val snackBar = Snackbar.make(
					binding.list,
					getString(R.string.photo_upload_over_limit, maxSelection),
					Snackbar.LENGTH_SHORT
				)
				snackBar.show()
			}
			updateTitle()
		}
	}

	/**
	 * In single-choice mode the title is always the description; otherwise it shows the count,
	 * falling back to the description at zero.
	 */
	private fun updateTitle() {
		if (isSingleChoice()) {
			supportActionBar?.setTitle(getString(R.string.photo_upload_single_choice_description))
		} else {
			supportActionBar?.setTitle(
				if (adapter.selectedCount <= 0) getString(R.string.photo_upload_single_choice_description) else getString(
					R.string.photo_upload_selected_count,
					adapter.selectedCount
				)
			)
		}
	}

	private fun updateSelection() {
		// Recomputes the checked state of every section from the whole current selection and
		// limit.
		viewModel.updateAllSection(adapter.selectedUris, adapter.maxSelection)
	}

	fun updateItemSelection(data: KeyDataHolder, position: Int) {
		viewModel.updateSectionStatus(
			position,
			data.keyData.dateTaken,
			adapter.selectedUris,
			adapter.maxSelection
		)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = FastScrollListBinding.inflate(layoutInflater)
		setContentView(binding.root)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		adapter.itemListener = checkButtonListener
		adapter.itemLongListener = itemClickListener
		adapter.dateListener = bucketSelectListener

		val folderLoader = FolderLoader(this)
		val folders = folderLoader.loadFolders()
		adapter.filters = folders

		// Each missing extra becomes -1; which values are set depends on whether
		// createLatestIntent, createRangeIntent or another factory built the intent.
		filter =
			PhotoPagingSource.FilterDate(
				intent.getLongExtra(EXTRA_FILTER_DATE_START, -1),
				intent.getLongExtra(EXTRA_FILTER_DATE_END, -1),
				intent.getLongExtra(EXTRA_FILTER_DATE_LATEST, -1)
			)
		// Runs before observeItems, which reads viewModel.sections.
		viewModel.createPager(filter, isSingleChoice())

		viewModel.uploadLimits.observe(this) { limits ->
			if (limits == null) return@observe
			// Limits arrive only in multi-choice mode, because loadUploadLimits is called only
			// when single choice is off.
			adapter.maxSelection = limits.photoLimit
		}

		observeItems()

		viewModel.checkResults.observe(this) { result ->
			if (result == null) return@observe
			// hasCheckedItem means selections changed, so the whole grid and the title count are
			// refreshed.
			if (result.hasCheckedItem) {
				adapter.notifyDataSetChanged()
				updateTitle()
			}
			if (result.hasOverLimit) {
				val snackBar = Snackbar.make(
					binding.list,
					getString(R.string.photo_upload_over_limit, maxSelection),
					Snackbar.LENGTH_SHORT
				)
				snackBar.show()
			}
		}

		viewModel.sectionStatus.observe(this) { status ->
			if (adapter.setSelectedId(status.sectionDate, status.checked)) {
				if (status.sectionPosition > -1) {
					adapter.notifyItemChanged(status.sectionPosition)
				} else {
					adapter.notifyDataSetChanged()
				}
			}
		}

		binding.button.setOnClickListener { onConfirmClick(it) }


		binding.scroller.setRecyclerView(binding.list)
		binding.list.adapter = adapter
		val layoutManager = GridLayoutManager(this, NUM_COLS)
		// Positions for which adapter.isSelectable returns true take the full row of NUM_COLS;
		// every other position takes one column.
		layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
			override fun getSpanSize(position: Int): Int =
				if (adapter.isSelectable(position)) NUM_COLS else 1
		})
		binding.list.layoutManager = layoutManager

		binding.list.addItemDecoration(PhotoSpacingDecoration(this))

		savedInstanceState?.let { bundle ->
			scrollPosition = bundle.getInt(EXTRA_SCROLL_POSITION)
			// From TIRAMISU (API 33) onward the typed overload is used. When the list is absent
			// the elvis return leaves onCreate, so the limit setup below is skipped.
			val photoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				bundle.getParcelableArrayList(EXTRA_PHOTO_URI_LIST, Uri::class.java)
			} else {
				bundle.getParcelableArrayList(EXTRA_PHOTO_URI_LIST)
			} ?: return

			// Reselects the saved URIs, then rebuilds the section states to match them.
			adapter.trySelectAll(photoList)
			updateSelection()
		}
		if (isSingleChoice()) {
			// Single-choice mode fixes the limit at 1 without loading limits from the view model.
			adapter.maxSelection = 1
		} else {
			viewModel.loadUploadLimits()
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// The selection is copied into an ArrayList because putParcelableArrayList takes that
		// type.
		outState.putParcelableArrayList(
			EXTRA_PHOTO_URI_LIST, ArrayList(adapter.selectedUris)
		)
		outState.putInt(EXTRA_SCROLL_POSITION, scrollPosition)
		super.onSaveInstanceState(outState)
	}

	companion object {
		private const val NUM_COLS = 3
		private const val EXTRA_PHOTO_URI_LIST = "extra_photo_uri_list"
		private const val EXTRA_FILTER_DATE_START = "filterDateStart"
		private const val EXTRA_FILTER_DATE_END = "filterDateEnd"

		private const val EXTRA_FILTER_DATE_LATEST = "filterDateLatest"
		private const val EXTRA_SCROLL_POSITION = "extra_scroll_position"

		fun createIntent(
			context: Context,
		): Intent =
			Intent(context, PhotoUploadActivity::class.java)

		fun createLatestIntent(
			context: Context,
			days: Long,
		): Intent =
			Intent(
				context,
				PhotoUploadActivity::class.java
			).putExtra(EXTRA_FILTER_DATE_LATEST, days)

		fun createRangeIntent(
			context: Context,
			startDate: Long,
			endDate: Long
		): Intent =
			Intent(
				context,
				PhotoUploadActivity::class.java
			).putExtra(EXTRA_FILTER_DATE_START, startDate).putExtra(
				EXTRA_FILTER_DATE_END,
				endDate
			)

		/**
		 * The popup id is nested in its own Bundle under "screen_additional_event_params" rather
		 * than being put as a top-level extra.
		 */
		fun createPopUpIntent(
			context: Context,
			popUpId: String,
		): Intent =
			Intent(
				context,
				PhotoUploadActivity::class.java
			).apply { putExtra("screen_additional_event_params", Bundle().apply { putString("t_rich_popup_id", popUpId) }) }

		/**
		 * The action, not an extra, switches the screen to single-choice mode, which
		 * singleChoiceMode checks.
		 */
		fun createSingleChoiceIntent(context: Context): Intent =
			Intent(context, PhotoUploadActivity::class.java).setAction("singleChoice")
	}


}
