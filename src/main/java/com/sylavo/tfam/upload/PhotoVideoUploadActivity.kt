/*
 * Builds an upload picker in which the user browses a device folder as a three-column grid of
 * photos and videos grouped under date sections, then returns the chosen Uris to the caller. The
 * adapter holds the selection and the limits. The view model works out whole-day selections,
 * section status and upload limits, and reports back through the LiveData objects observed in
 * onCreate. After each change the activity refreshes the title and the action button and pushes
 * the current selection to the view model. A long press opens a preview screen whose result can
 * add one more Uri, and the action button finishes with RESULT_OK and "photos"/"videos" extras.
 */
package com.sylavo.tfam.upload

import app.network.Analytics
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.sylavo.tfam.R
import com.sylavo.tfam.upload.preview.PhotoVideoUploadPreviewActivity
import app.ui.binding.ScrollerScreenBinding
import com.sylavo.tfam.print.PhotoSpacingDecoration
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.launch
import app.gallery.DateClickListener
import app.gallery.FolderLoader
import app.gallery.ItemClickListener
import app.gallery.ItemLongClickListener
import app.gallery.KeyDataHolder
import app.gallery.MediaFilter
import app.gallery.PhotoHolderData
import app.gallery.VideoItem
import app.gallery.PhotoVideoUploadAdapter

class PhotoVideoUploadActivity : AppCompatActivity() {

    /**
     * Created lazily from ViewModelProvider, so the same view model instance is kept across
     * configuration changes while this activity is recreated.
     */
    private val viewModel: PhotoVideoUploadViewModel by lazy {
        ViewModelProvider(this)[PhotoVideoUploadViewModel::class.java]
    }
    private lateinit var binding: ScrollerScreenBinding

    /**
     * Grid position that is restored after each list submission. It is reset to 0 when the folder
     * changes, set by scrollToUri and openPreview, and saved in onSaveInstanceState.
     */
    private var scrollPosition = 0
    /**
     * Starts empty until a folder is tapped. It is passed to the preview intent so the preview can
     * work on the same folder.
     */
    private var bucketId = ""
    /**
     * Handles taps on date-section controls, which act on every item of that day rather than on
     * one item.
     */
    private val checkButtonListener: ItemClickListener = object : ItemClickListener {
        override fun onItemClick(data: KeyDataHolder, position: Int) {
            lifecycleScope.launch {
                // Selects the day through the AI filter. Section status is updated only when the
                // view model reports a change, but the analytics event is logged either way.
                if (checkWithType(data, MediaFilter.AI)) {
                    notifySelectionChanged(data, position)
                }
                Analytics.logEvent(
                    this@PhotoVideoUploadActivity,
                    "t_click",
                    Analytics.EventBuilder(this@PhotoVideoUploadActivity).setObjectName("select_with_ai").build()
                )
            }
        }

        override fun onItemSelect(data: KeyDataHolder, position: Int, isSelected: Boolean) {
            lifecycleScope.launch {
                // isSelected true means the section is already checked, so the tap clears the day;
                // otherwise it selects every item of the day with MediaFilter.All.
                val isChecked = if (isSelected) {
                    clearAll(data)
                } else {
                    // newly select
                    checkWithType(data, MediaFilter.All)
                }
                if (isChecked) notifySelectionChanged(data, position)
            }
        }
    }
    /**
     * Handles single-item taps and long presses. Both paths reject a video when the device is
     * restricted, or when its duration is 180000 or more, and show a snackbar instead.
     */
    private val itemClickListener: ItemLongClickListener = object : ItemLongClickListener {
        override fun onItemClick(data: KeyDataHolder, position: Int) {
            if (data is VideoItem) {
                val isRestricted = viewModel.isDeviceRestricted()
                if (isRestricted) {
                    Snackbar.make(binding.list, R.string.c_hint_no_video, Snackbar.LENGTH_SHORT)
                        .show()
                    return
                } else if (data.duration >= 180000L) {
                    Snackbar.make(
                        binding.list, R.string.c_hint_over_video_duration, Snackbar.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            // Toggles the item in the adapter; see handleSelection for the limit handling.
            handleSelection(data, position)
        }

        override fun onItemLongClick(data: KeyDataHolder, position: Int) {
            if (data is VideoItem) {
                val isRestricted = viewModel.isDeviceRestricted()
                if (isRestricted) {
                    Snackbar.make(binding.list, R.string.c_hint_no_video, Snackbar.LENGTH_SHORT)
                        .show()
                    return
                } else if (data.duration >= 180000L) {
                    Snackbar.make(
                        binding.list, R.string.c_hint_over_video_duration, Snackbar.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            // A long press opens the preview screen instead of toggling the item.
            openPreview(data)
        }
    }
    /**
     * Logging and the scroll reset happen only when a different folder is chosen; tapping the
     * current folder still asks the view model to load it again.
     */
    private val folderSelectListener = object : DateClickListener {
        override fun onDateClick(folderBucketId: String) {
            if (folderBucketId != bucketId) {
                bucketId = folderBucketId
                Analytics.logEvent(
                    this@PhotoVideoUploadActivity,
                    "t_click",
                    Analytics.EventBuilder(this@PhotoVideoUploadActivity).setObjectName("select_folder").build()
                )
                scrollPosition = 0
            }
            viewModel.setBucket(this@PhotoVideoUploadActivity, folderBucketId)
            observeBucketItems()
        }
    }
    /**
     * The three listeners are wired into the adapter here, so it must be built after the listener
     * fields above.
     */
    private val adapter: PhotoVideoUploadAdapter = PhotoVideoUploadAdapter().apply {
        listener = checkButtonListener
        sectionListener = itemClickListener
        footerState = folderSelectListener
    }
    /**
     * These read the adapter limits on each access, so later assignments from uploadLimits are
     * reflected, and they only feed the over-limit messages.
     */
    private val maxPhotos get() = adapter.imageLimit
    private val maxVideos get() = adapter.videoLimit
    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the activity is started.
     */
    private val pickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result is used only when it is RESULT_OK and carries a data Uri. A false return
            // from selectUri means the limit is reached.
            if (it == null) return@registerForActivityResult
            if (it.resultCode == RESULT_OK && it.data != null) {
                // This is the same adapter instance that onCreate sets on the list.
                val adapter = binding.list.adapter as PhotoVideoUploadAdapter
                val uri = it.data?.data ?: return@registerForActivityResult
                // On success the order is: drop section focus, refresh the title and button, push
                // the selection to the view model, then bring the new item into view.
                if (adapter.selectUri(uri)) {
                    adapter.clearSectionFocus()
                    updateTitle()
                    updateSelectButton()
                    pushSelection()
                    scrollToUri(uri)
                } else {
                    Snackbar.make(
                        binding.list, getString(R.string.c_hint_over_media, maxPhotos, maxVideos),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Folders are loaded synchronously in onCreate and shown through mediaItems.
        val folders = FolderLoader(this).loadFolders()
        adapter.mediaItems = folders
        updateSelectButton()
        // Null values are ignored, so the adapter keeps its previous limits until the view model
        // delivers real ones.
        viewModel.uploadLimits.observe(this) {
            if (it == null) return@observe
            adapter.imageLimit = it.photoLimit
            adapter.videoLimit = it.videoLimit
        }
        observeBucketItems()
        // Applies the outcome of a whole-day check. At most one snackbar is shown, with priority
        // restricted device, then video too long, then over the limit.
        viewModel.checkResult.observe(this) {
            if (it == null) return@observe
            if (it.hasCheckedItem) {
                adapter.clearSectionFocus()
                updateTitle()
                updateSelectButton()
            }
            if (it.isRestricted) {
                Snackbar.make(binding.list, R.string.c_hint_no_video, Snackbar.LENGTH_SHORT).show()
            } else if (it.hasOverVideoDuration) {
                Snackbar.make(
                    binding.list, R.string.c_hint_over_video_duration, Snackbar.LENGTH_SHORT
                ).show()
            } else if (it.hasOverLimit) {
                Snackbar.make(
                    binding.list, getString(R.string.c_hint_over_media, maxPhotos, maxVideos),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
        // setIdSelected reports whether the section state changed. Only then is focus moved to
        // sectionPosition, or cleared when the position is -1 or lower.
        viewModel.uploadStatus.observe(this) {
            val needsUpdate = adapter.setIdSelected(it.sectionDate, it.checked)
            if (needsUpdate) {
                if (it.sectionPosition > -1) {
                    adapter.focusSection(it.sectionPosition)
                } else {
                    adapter.clearSectionFocus()
                }
            }
        }
        binding.actionButton.setOnClickListener {
            val photoUris = adapter.selectedImages
            val videoUris = adapter.selectedVideos
            // With nothing selected, a non-cancelable dialog is shown and the screen stays open.
            if (photoUris.isEmpty() && videoUris.isEmpty()) {
                AlertDialog.Builder(this).setMessage(R.string.c_hint_no_media)
                    .setPositiveButton(android.R.string.ok, null).setCancelable(false).show()
                return@setOnClickListener
            }
            // Only non-empty lists are added as ArrayList extras, so the caller must treat a
            // missing key as none of that type.
            val intent = Intent()
            if (photoUris.isNotEmpty()) {
                intent.putExtra("photos", ArrayList(photoUris))
            }
            if (videoUris.isNotEmpty()) {
                intent.putExtra("videos", ArrayList(videoUris))
            }
            setResult(RESULT_OK, intent)
            finish()
        }
        binding.scroller.setRecyclerView(binding.list)
        binding.list.adapter = adapter
        // Three columns. getSpanSize gives section rows all 3 spans, so a date header fills a
        // whole row and each media item takes one cell.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.isSectionAt(position)) {
                    3
                } else {
                    1
                }
            }
        }
        binding.list.layoutManager = layoutManager
        binding.list.addItemDecoration(PhotoSpacingDecoration(this))
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt("extra_scroll_position")
            // On API 33 and later the typed getParcelableArrayList is used; older versions fall
            // back to the deprecated untyped call.
            val photosUris: ArrayList<Uri>? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getParcelableArrayList("extra_photo_uri_list", Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    savedInstanceState.getParcelableArrayList("extra_photo_uri_list")
                }
            val videosUris: ArrayList<Uri>? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getParcelableArrayList("extra_video_uri_list", Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    savedInstanceState.getParcelableArrayList("extra_video_uri_list")
                }
            if (photosUris == null) return
            adapter.selectUris(photosUris)
            if (videosUris == null) return
            adapter.selectUris(videosUris)
            pushSelection()
        }
        // Limits arrive later through the uploadLimits observer registered above.
        viewModel.fetchUploadLimits()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish();
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Converts dateTaken from epoch milliseconds to a date in the system zone; for example, 0 in a
     * UTC zone gives 1970-01-01. It then asks the view model to check that day's photos and videos
     * against the current selection and limits. Both calls always run, one after the other, and
     * the result is true if either reports a change.
     */
    private suspend fun checkWithType(data: KeyDataHolder, filterMode: MediaFilter): Boolean {
        val date =
            Instant.ofEpochMilli(data.keyData.dateTaken).atZone(ZoneId.systemDefault())
        val checkPhotoResult = viewModel.getPhotoCheckList(
            filter = filterMode,
            year = date.year,
            month = date.monthValue,
            day = date.dayOfMonth,
            limit = adapter.imageLimit,
            photoUris = adapter.selectedImages,
        )
        val checkVideoResult = viewModel.getVideoCheckList(
            filter = filterMode,
            year = date.year,
            month = date.monthValue,
            day = date.dayOfMonth,
            limit = adapter.videoLimit,
            videoUris = adapter.selectedVideos,
        )
        return checkPhotoResult || checkVideoResult
    }

    /**
     * Mirrors checkWithType, but clears the day's photos and videos from the selection. It returns
     * true if either list changed.
     */
    private suspend fun clearAll(data: KeyDataHolder): Boolean {
        val date =
            Instant.ofEpochMilli(data.keyData.dateTaken).atZone(ZoneId.systemDefault())
        val clearPhotoResult = viewModel.clearPhotoCheckList(
            date.year,
            date.monthValue,
            date.dayOfMonth,
            adapter.selectedImages,
        )
        val clearVideoResult = viewModel.clearVideoCheckList(
            date.year,
            date.monthValue,
            date.dayOfMonth,
            adapter.selectedVideos,
        )
        return clearPhotoResult || clearVideoResult
    }

    /**
     * With no selection the title shows the plain prompt; otherwise it shows both counts, for
     * example 3 photos and 1 video.
     */
    private fun updateTitle() {
        supportActionBar?.title =
            if (adapter.selectedImageCount <= 0 && adapter.selectedVideoCount <= 0) {
                getString(R.string.c_select_photos)
            } else {
                getString(
                    R.string.c_selected_photos, adapter.selectedImageCount, adapter.selectedVideoCount
                )
            }
    }

    /**
     * Sends the full selection and both limits so the view model can recompute every section's
     * status, not just one.
     */
    private fun pushSelection() {
        viewModel.updateAllSection(
            adapter.selectedImages, adapter.selectedVideos, adapter.imageLimit, adapter.videoLimit
        )
    }

    /**
     * Only photos count here. For example, with canStartUpload true and 10 photos the button shows
     * 5 more needed; at 15 or more photos, or when canStartUpload is false, it shows the start
     * label.
     */
    private fun updateSelectButton() {
        val count = adapter.selectedImageCount
        // Shows how many more photos are needed to reach 15
        binding.actionButton.text = if (viewModel.canStartUpload() && 15 > count) {
            getString(R.string.c_upload, 15 - count)
        } else {
            getString(R.string.c_start_upload)
        }
    }

    /**
     * position is expected to be a section position, which is why handleSelection passes the
     * result of findDatePosition rather than the tapped item's position.
     */
    fun notifySelectionChanged(data: KeyDataHolder, position: Int) {
        viewModel.updateSectionStatus(
            position,
            data.keyData.dateTaken,
            adapter.selectedImages,
            adapter.selectedVideos,
            adapter.imageLimit,
            adapter.videoLimit,
        )
    }

    /**
     * Each submitted list refreshes the title and the section status, then jumps to
     * scrollPosition, which lets a restored or preview-saved position take effect.
     */
    private fun observeBucketItems() {
        viewModel.sectionList.observe(this@PhotoVideoUploadActivity) {
            adapter.submitList(it)
            updateTitle()
            pushSelection()
            binding.list.layoutManager?.scrollToPosition(scrollPosition)
        }
    }

    /**
     * A false result from toggleSelection is reported with the over-limit message; a true result
     * updates focus and the section status.
     */
    private fun handleSelection(data: KeyDataHolder, position: Int) {
        val isPhoto = data is PhotoHolderData
        var selected: Boolean
        if (data is PhotoHolderData) {
            selected = adapter.toggleSelection(data.uri)
        } else if (data is VideoItem) {
            selected = adapter.toggleSelection(data.uri)
        } else return
        if (selected) {
            // One below the limit counts too: a removal from the limit enables the other rows again.
            val atMax =
                if (isPhoto) (adapter.selectedImageCount >= adapter.imageLimit - 1) else (adapter.selectedVideoCount >= adapter.videoLimit - 1)
            if (atMax) {
                adapter.clearSectionFocus()
            } else {
                adapter.focusSection(position)
            }
            val date = adapter.findDatePosition(data)
            notifySelectionChanged(data, date)
        } else {
            Snackbar.make(
                binding.list, getString(R.string.c_hint_over_media, maxPhotos, maxVideos),
                Snackbar.LENGTH_SHORT
            ).show()
        }
        updateTitle()
        updateSelectButton()
    }

    /**
     * indexOfUri may return null, in which case nothing happens. An item strictly between the
     * first and last visible positions is left in place; anything else, including the edge rows,
     * is scrolled to the top and remembered in scrollPosition.
     */
    private fun scrollToUri(uri: Uri) {
        val layoutManager = binding.list.layoutManager as GridLayoutManager
        val position = adapter.indexOfUri(uri)
        position?.let {
            if (layoutManager.findFirstVisibleItemPosition() < position && position < layoutManager.findLastVisibleItemPosition()) return
            scrollPosition = position
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * firstDate is the dateTaken of the first list entry, or null when the list is empty. The
     * first visible position is stored so the grid returns to the same place after the preview.
     */
    private fun openPreview(data: KeyDataHolder) {
        val id = data.keyData.id
        val firstDate = adapter.currentList?.firstOrNull()?.keyData?.dateTaken
        val intent = PhotoVideoUploadPreviewActivity.createIntent(this, id, firstDate, bucketId)
        scrollPosition = (binding.list.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        pickerLauncher.launch(intent)
    }

    /**
     * The Uri lists are copied into ArrayLists so they can be stored as parcelable lists; onCreate
     * reads them back under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList(
            "extra_photo_uri_list", ArrayList(adapter.selectedImages)
        )
        outState.putParcelableArrayList(
            "extra_video_uri_list", ArrayList(adapter.selectedVideos)
        )
        outState.putInt("extra_scroll_position", scrollPosition)
        super.onSaveInstanceState(outState)
    }

    companion object {

        /**
         * Builds an explicit intent with no extras; results come back through the caller's
         * activity result handling.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, PhotoVideoUploadActivity::class.java)
        }
    }
}
