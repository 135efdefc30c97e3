/*
 * Lets the user page horizontally through the photos and videos of one bucket and pick one of
 * them. onCreate wires the pager, toolbar and pull-back layout, then asks the view model to load
 * the bucket. The observed list goes to the inner adapter, which builds one preview fragment per
 * item, and the pager jumps to the item whose id matches startMediaId. The select menu item
 * returns the current page's Uri with RESULT_OK, while closing, a pull-back dismissal or a failed
 * start lookup end the screen.
 */
package com.sylavo.tfam.upload.preview

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.sylavo.tfam.R
import com.sylavo.tfam.view.PullBackLayout
import app.extensions.setInsetPadding
import app.gallery.KeyDataHolder
import app.gallery.PhotoHolderData
import app.gallery.VideoItem
import app.network.Logger
import app.upload.preview.PhotoVideoUploadPreviewViewModel

class PhotoVideoUploadPreviewActivity : AppCompatActivity(), PullBackLayout.PullBackCallback {

    companion object VideoUploadPreviewIntents {

        private const val EXTRA_BUCKET_ID = "bucketId"
        private const val EXTRA_START_MEDIA_ID = "startMediaId"
        private const val EXTRA_LAST_MEDIA_ID = "lastMediaId"

        /**
         * bucketId and lastMediaId are passed to the view model's load, while startMediaId only
         * picks the first page shown.
         */
        fun createIntent(context: Context, startMediaId: Long, lastMediaId: Long?, bucketId: String): Intent {
            val intent = Intent(context, PhotoVideoUploadPreviewActivity::class.java)
            intent.putExtra(EXTRA_BUCKET_ID, bucketId)
            intent.putExtra(EXTRA_START_MEDIA_ID, startMediaId)
            intent.putExtra(EXTRA_LAST_MEDIA_ID, lastMediaId)

            return intent
        }
    }

    // UI

    private lateinit var pager: ViewPager2

    // Data

    private val viewModel by lazy {
        ViewModelProvider(this).get(PhotoVideoUploadPreviewViewModel::class.java)
    }

    private val bucketId by lazy {
        intent.getStringExtra(EXTRA_BUCKET_ID)
    }

    /**
     * Read lazily from the intent; when the extra is absent the default 0 must match an item id,
     * or the error dialog is shown.
     */
    private val startMediaId by lazy {
        intent.getLongExtra(EXTRA_START_MEDIA_ID, 0L)
    }

    private val lastMediaId by lazy {
        intent.getLongExtra(EXTRA_LAST_MEDIA_ID, 0L)
    }

    /**
     * Created during construction, so this one adapter instance backs the pager for the activity's
     * whole life.
     */
    private val adapter = MediaPagerAdapter(this)

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // Rebuilding the menu on every page change makes onCreateOptionsMenu run again for the
        // newly shown item.
        override fun onPageSelected(position: Int) {
            invalidateOptionsMenu()
        }
    }

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_video_preview)

        val insetLayout = findViewById<View>(R.id.pullBackLayout)
        insetLayout.setInsetPadding()

        val pagerContainer = findViewById<ConstraintLayout>(R.id.pagerContainer)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val pullBackLayout = findViewById<PullBackLayout>(R.id.pullBackLayout)
        // The pull-back gesture drags the pager container and reports back through the
        // PullBackCallback methods below.
        pullBackLayout.setCallback(this)
        pullBackLayout.setDragTarget(pagerContainer)

        pager = findViewById(R.id.pager)
        pager.adapter = adapter
        pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        pager.registerOnPageChangeCallback(pageChangeListener)

        setSupportActionBar(toolbar)

        supportActionBar?.let { ab ->
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        }

        // Listen for data load

        viewModel.previewItems.observe(this) { onMediasLoaded(it) }
        viewModel.loadData(bucketId, lastMediaId)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.preview_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        pager.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroy()
    }

    // Actions

    override fun onRelease() {
    }

    override fun onProgress(progress: Float) {
    }

    /**
     * overridePendingTransition(0, 0) drops the default exit animation after a pull-back
     * dismissal.
     */
    override fun onDismiss() {
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onCaptured() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                true
            }
            R.id.selectMenuItem -> {
                val data = Intent()
                // The Uri comes from the page currently shown; for an item that is neither photo
                // nor video the result's data is null.
                data.data = adapter.getMediaUri(pager.currentItem)
                setResult(Activity.RESULT_OK, data)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Loading

    private fun onMediasLoaded(medias: List<KeyDataHolder>) {
        // The list is replaced before the lookup so that indexOfMedia searches the new items.
        adapter.setMedias(medias)

        // Select correct first position

        val position = adapter.indexOfMedia(startMediaId)
        // For example, with item ids 5, 9 and 12 and startMediaId 9, position is 1 and the pager
        // jumps there without animation; an id not in the list gives -1 and the error dialog.
        if (position == -1) {
            showLoadError()
        } else {
            pager.setCurrentItem(position, false)
        }
    }

    // Error

    private fun showLoadError() {
        Logger.error("Error occured")
        // The dialog cannot be cancelled, so its OK button, which finishes the activity, is the
        // only way out.
        AlertDialog.Builder(this)
                .setTitle(R.string.load_upload_previews_load_error_message)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    onLoadErrorDismissed(dialog, which)
                }
                .setCancelable(false)
                .show()
    }

    private fun onLoadErrorDismissed(dialog: DialogInterface, which: Int) {
        finish()
    }

    // Classes

    inner class MediaPagerAdapter(activity: FragmentActivity)
        : FragmentStateAdapter(activity) {

        /**
         * The adapter's own copy of the loaded items, kept in pager order, so positions from the
         * pager index straight into it.
         */
        private val medias = ArrayList<KeyDataHolder>()

        override fun getItemCount(): Int {
            return medias.size
        }

        override fun createFragment(position: Int): Fragment {
            val media = medias[position]

            // Each item becomes a preview fragment that receives only its Uri as a string; any
            // other item type throws.
            return when (media) {
                is PhotoHolderData -> PhotoPreviewFragment.PhotoPreviewFactory.newInstance(media.uri.toString())
                is VideoItem -> VideoPreviewFragment.VideoPreviewFactory.newInstance(media.uri.toString())
                else -> throw IllegalStateException("illegal media type")
            }
        }

        fun getMediaUri(position: Int): Uri? {
            val media = medias[position]

            return when {
                media is PhotoHolderData -> media.uri
                media is VideoItem -> media.uri
                else -> null
            }
        }

        /**
         * Linear search returning the first index whose keyData id matches, or -1 when none does,
         * including on an empty list.
         */
        fun indexOfMedia(mediaId: Long): Int {
            medias.forEachIndexed { index, item ->
                if (item.keyData.id == mediaId) {
                    return index
                }
            }
            return -1
        }

        fun setMedias(medias: List<KeyDataHolder>) {
            this.medias.clear()
            this.medias.addAll(medias)
            // notifyDataSetChanged makes the pager rebuild its pages for the new list.
            notifyDataSetChanged()
        }
    }
}
