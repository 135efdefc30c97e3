/*
 * Previews the user's print calendar in two pagers, large pages on top and thumbnails below, and
 * lets the user edit photos or calendar slots. The view model's preview data fills both adapters
 * and enables the refill actions. Each edit screen is started through one result launcher.
 * Whatever result comes back, the data is reloaded with true, while the first load in onCreate
 * passes false. A failed load shows an error dialog, and dismissing that dialog closes the
 * activity.
 */
package com.sylavo.tfam.print2

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.album.CalendarAlbumMapper
import app.album2.AlbumLeftViewHolder
import app.album2.AlbumViewHolder
import app.album2.CalendarData
import app.album2.PhotoSlot
import app.calendar.preview.CalendarPreviewAdapter
import app.calendar.ui.LoadingDialog
import app.ui.binding.PagerIndicatorBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.print2.edit.PrintEditAlbumActivity
import com.sylavo.tfam.print2.edit.PrintEditCalendarActivity

class PrintPreviewActivity : AppCompatActivity() {

    private var selectedId: Int? = null
    /**
     * Stays null until the first data arrives. The refill clicks do nothing until it is set.
     */
    private var selectedAlbum: CalendarData? = null
    private lateinit var binding: PagerIndicatorBinding
    private val viewModel by lazy {
        ViewModelProvider(this).get(PrintPreviewViewModel::class.java)
    }
    private val loadingDialog by lazy { LoadingDialog(this) }
    private val photoAdapter = PrintCalendarAdapter()
    /**
     * The top pager's listener maps a photo tap to the album editor for that photo's imageId.
     * Right refill maps to calendar index 2 and left refill to index 1.
     */
    private val pageAdapter =
        CalendarPreviewAdapter(object : AlbumViewHolder.PhotoClickListener {
            override fun onPhotoClicked(data: PhotoSlot, index: Int?, text: String?) {
                // activityResultLauncher is declared below, but this body only runs on a click,
                // after construction.
                activityResultLauncher.launch(PrintEditAlbumActivity.createIntent(this@PrintPreviewActivity, data.imageId))
            }
        }, object : AlbumLeftViewHolder.AlbumLeftViewHolderListener {

            override fun onRightRefillClicked() {
                selectedAlbum?.run { startCalendarEdit(2) }
            }

            override fun onLeftRefillClicked() {
                selectedAlbum?.run { startCalendarEdit(1) }
            }
        })
    /**
     * Registered in a field initializer, so it exists before the activity is started, which the
     * result API requires.
     */
    private val activityResultLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), this::onActivityResultReceived)

    private fun showState(state: PrintPreviewViewModel.PreviewState) {
        when (state) {
            PrintPreviewViewModel.PreviewState.Loading -> loadingDialog.show()
            PrintPreviewViewModel.PreviewState.LoadSucceeded -> loadingDialog.dismiss()
            // The dismiss listener fires however the dialog closes, whether by OK, back or an
            // outside tap, so every path finishes the activity.
            PrintPreviewViewModel.PreviewState.LoadFailed -> {
                loadingDialog.dismiss()
                AlertDialog.Builder(this)
                    .setMessage(R.string.error_photo_load_failed)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(::finishOnErrorDialogOk)
                    .show()
            }
        }
    }

    private fun finishOnErrorDialogOk(di: DialogInterface)
    {
        finish()
    }

    private fun setupPagerIndicator() {
        binding.topPager.adapter = pageAdapter
        binding.topIndicator.setViewPager(binding.topPager)
    }

    private fun setupThumbnails() {
        binding.bottomPager.adapter = photoAdapter
        binding.bottomIndicator.setViewPager(binding.bottomPager)
        // The thumbnail slots map to calendar indices: front first is 1, front second is 2, back
        // first is 3 and back second is 4.
        photoAdapter.setCallback(object : PrintCalendarAdapter.Callback {
            override fun onFrontSecondSelected(photo: PhotoSlot) {
                startCalendarEdit(calendarIndex = 2)
            }

            override fun onBackSecondSelected(photo: PhotoSlot) {
                startCalendarEdit(calendarIndex = 4)
            }

            override fun onBackFirstSelected(photo: PhotoSlot) {
                startCalendarEdit(calendarIndex = 3)
            }

            override fun onFrontFirstSelected(photo: PhotoSlot) {
                startCalendarEdit(calendarIndex = 1)
            }
        })
    }

    private fun setupViews() {
        setupThumbnails()
        setupPagerIndicator()
    }

    /**
     * The result code and data are ignored. Returning from any edit screen triggers a reload.
     */
    private fun onActivityResultReceived(result: ActivityResult) {
        viewModel.loadViewData(true)
    }

    /**
     * Both pagers get the same calendar data. Setting selectedAlbum here is what makes the refill
     * buttons do something.
     */
    private fun onPhotosLoaded(data: CalendarAlbumMapper.ViewData) {
        selectedAlbum = data.calendarData
        photoAdapter.setCalendarData(data.calendarData)
        selectedId = data.calendarData.printItemId
        pageAdapter.setViewData(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PagerIndicatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        // The adapters are attached before observing, so data that arrives at once has somewhere
        // to go.
        setupViews()
        viewModel.previewState.observe(this) { state -> state?.let(this::showState) }
        viewModel.previewData.observe(this) { data -> data?.let(this::onPhotosLoaded) }
        viewModel.loadViewData(false)
    }

    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Unlike the thank-you screens, home calls finish() directly and does not go through
            // the back-press dispatcher.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent =
            // returns the intent to launch this activity
            Intent(context, PrintPreviewActivity::class.java)
    }

    private fun startCalendarEdit(calendarIndex: Int) {
        activityResultLauncher.launch(PrintEditCalendarActivity.newIntent(this, calendarIndex))
    }
}
