/*
 * Shows a grid of DVD photos passed in through the launching Intent, with a header row that opens
 * a web page when tapped. newIntent writes the title, the photo list and the header description as
 * extras, and onCreate reads them back. onCreate then builds the adapter and a GridLayoutManager
 * whose PhotoSpanSizeLookup gives header positions the whole row and every other item one column.
 * If the photo list extra is absent, the activity finishes right after setting up its views.
 */
package com.sylavo.tfam.dvd

import app.list.DvdPhotoSelectListener
import app.list.PhotoAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.SparseIntArray
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.api.structure.DvdPhoto
import app.ui.binding.RecyclerViewBinding
import decoration.GridItemDecoration

class DvdPhotoListActivity : AppCompatActivity() {

    private lateinit var binding: RecyclerViewBinding

    private fun openWebView(activity: DvdPhotoListActivity, view: View) {
        activity.startActivity(WebViewActivity.createDvdAboutContentsIntent(activity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RecyclerViewBinding.inflate(layoutInflater)

        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is the extra that newIntent writes from its totalVideoLength argument, and a
        // missing extra leaves the title null.
        supportActionBar?.setTitle((intent?.getStringExtra("extra_video_list_title")))

        // A missing description falls back to an empty string, so PhotoAdapter always receives
        // non-null header text.
        val listHeaderDescription = intent?.getStringExtra("extra_header_description") ?: ""
        val photoAdapter = PhotoAdapter(listHeaderDescription)

        photoAdapter.setListener(PhotoItemClickListener())

        photoAdapter.setHeaderClickListener {
            openWebView(this, it)
        }

        binding.list.adapter = photoAdapter

        val gridSpan = resources.getInteger(R.integer.dvd_top_photo_list_grid_span)
        val layoutManager = GridLayoutManager(this, gridSpan)
        val spanSizeLookup = PhotoSpanSizeLookup(gridSpan, photoAdapter)
        // GridLayoutManager keeps computed span indexes, and invalidateSpanIndexCache below clears
        // the lookup's own spanCache together with that cache.
        spanSizeLookup.setSpanIndexCacheEnabled(true)
        layoutManager.spanSizeLookup = spanSizeLookup
        binding.list.layoutManager = layoutManager

        binding.list.addItemDecoration(GridItemDecoration(this))

        // From API 33 the typed overload is used, and earlier versions use the generic call; both
        // read the key written by newIntent.
        val photos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableArrayListExtra("extra_video_id_list", DvdPhoto::class.java)
        } else {
            intent?.getParcelableArrayListExtra<DvdPhoto>("extra_video_id_list")
        }
        // Without photos there is nothing to show, so the activity closes instead of showing an
        // empty grid.
        if (photos != null) {
            photoAdapter.addItems(photos)
        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate finishes this screen, and other items get the default
        // handling.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    class PhotoItemClickListener : DvdPhotoSelectListener {
        override fun onPhotoSelected(dvdPhoto: DvdPhoto) {
        }
    }

    /**
     * Grid layout manager span size policy for [PhotoAdapter].
     */
    class PhotoSpanSizeLookup(
        private val fullSpanSize: Int,
        private val photoAdapter: PhotoAdapter,
    ) : GridLayoutManager.SpanSizeLookup() {
        // position -> 1 when the item spans the full row, 0 otherwise
        private val spanCache = SparseIntArray()

        /**
         * Asks the adapter once per position and stores the answer as 1 or 0, with -1 marking a
         * position not yet cached. For example, if position 0 is a header, the first call stores 1
         * and later calls return true without asking the adapter.
         */
        private fun isFullSpan(position: Int): Boolean {
            val spanSize = spanCache.get(position, -1)
            return if (spanSize != -1) {
                spanSize > 0
            } else {
                photoAdapter.isHeaderPosition(position).also {
                    spanCache.put(position, if (it) 1 else 0)
                }
            }
        }

        /**
         * A full-width item always starts its row at index 0, and other items use the default
         * index calculation, which itself calls getSpanSize.
         */
        override fun getSpanIndex(position: Int, spanCount: Int): Int {
            return if (isFullSpan(position)) {
                0
            } else {
                super.getSpanIndex(position, spanCount)
            }
        }

        /**
         * With a span of 3, a header at position 0 takes all 3 columns and each photo takes 1, so
         * the photos fill rows of three below it.
         */
        override fun getSpanSize(position: Int): Int {
            return if (isFullSpan(position)) {
                fullSpanSize
            } else {
                1
            }
        }

        /**
         * Clearing spanCache together with the base cache keeps old header answers from being
         * reused after positions map to different items.
         */
        override fun invalidateSpanIndexCache() {
            super.invalidateSpanIndexCache()

            spanCache.clear()
        }
    }

    companion object {

        fun newIntent(
            context: Context,
            totalVideoLength: String,
            list: ArrayList<DvdPhoto>?,
            listHeaderDescription: String
        ) =
            Intent(context, DvdPhotoListActivity::class.java).apply {
                putExtra("extra_video_list_title", totalVideoLength)
                putParcelableArrayListExtra("extra_video_id_list", list)
                putExtra("extra_header_description", listHeaderDescription)
            }

    }
}
