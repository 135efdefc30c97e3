/*
 * Shows a grid of DvdVideo items passed in the launching Intent, behind a header row that spans
 * every column. Tapping the header opens the about page, and tapping a video opens its detail
 * screen. createIntent writes the three extras that onCreate reads back. HeaderSpanSizeLookup asks
 * the adapter which positions are headers and caches each answer.
 */
package com.sylavo.tfam.dvd

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.SparseIntArray
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.api.structure.DvdVideo
import com.sylavo.tfam.detail.VideoDetailActivity
import app.ui.binding.ListBinding
import decoration.GridItemDecoration
import app.list.DvdVideoAdapter
import app.list.DvdVideoSelectListener

class DvdVideoListActivity : AppCompatActivity() {

    private val videoClickListener = object : DvdVideoSelectListener {
        override fun onVideoSelected(dvdVideo: DvdVideo) {
            // Only the video's id is passed on to the detail screen.
            startActivity(VideoDetailActivity.createIntent(this@DvdVideoListActivity, dvdVideo.videoId))
        }
    }

    private lateinit var binding: ListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is the string that createIntent received as totalVideoLength.
        supportActionBar?.title = intent?.getStringExtra("extra_video_list_title")
        // A missing description becomes an empty header text.
        val headerText = intent?.getStringExtra("extra_header_description") ?: ""
        val adapter = DvdVideoAdapter(headerText).apply {
            setListener(videoClickListener)
            setHeaderClickListener { startActivity(WebViewActivity.createDvdAboutContentsIntent(this@DvdVideoListActivity)) }
        }
        binding.list.adapter = adapter

        val numColumns = resources.getInteger(R.integer.column_count)
        val layoutManager = GridLayoutManager(this, numColumns)
        // Span-index caching lets the layout manager reuse computed column positions. The lookup
        // also keeps its own header cache.
        val spanSizeLookup = HeaderSpanSizeLookup(numColumns, adapter).apply { isSpanIndexCacheEnabled = true }
        layoutManager.spanSizeLookup = spanSizeLookup
        binding.list.layoutManager = layoutManager
        binding.list.addItemDecoration(GridItemDecoration(this))
        // The class-typed overload is used from API 33; older versions fall back to the deprecated
        // untyped call.
        val videoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableArrayListExtra("extra_video_id_list", DvdVideo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableArrayListExtra<DvdVideo>("extra_video_id_list")
        }
        // If the list extra is absent the screen closes. An empty list is still shown, with only
        // the header.
        videoList?.let {
            adapter.addItems(it)
        } ?: finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The action-bar up arrow simply closes this screen.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Passing a null videoIdList makes the started activity finish at once.
         */
        fun createIntent(context: Context, totalVideoLength: String, videoIdList: ArrayList<DvdVideo>?, listHeaderDescription: String): Intent {
            return Intent(context, DvdVideoListActivity::class.java).apply {
                putExtra("extra_video_list_title", totalVideoLength)
                putParcelableArrayListExtra("extra_video_id_list", videoIdList)
                putExtra("extra_header_description", listHeaderDescription)
            }
        }
    }

    private class HeaderSpanSizeLookup(private val spanCount: Int, private val adapter: DvdVideoAdapter) : GridLayoutManager.SpanSizeLookup() {

        /**
         * Stored values are 1 for a header position and 0 for an ordinary item. The -1 default
         * marks a position not yet checked.
         */
        private val spanIndexCache: SparseIntArray = SparseIntArray()

        /**
         * With 3 columns, a header takes all 3 spans and each video takes 1.
         */
        override fun getSpanSize(position: Int): Int {
            return if (isFullSpan(position)) {
                spanCount
            } else {
                1
            }
        }

        override fun getSpanIndex(position: Int, spanCount: Int): Int {
            return if (isFullSpan(position)) {
                // A full-width header always begins in column 0.
                0
            } else {
                super.getSpanIndex(position, spanCount)
            }
        }

        private fun isFullSpan(position: Int): Boolean {
            // The first query for a position asks the adapter and stores the answer. Later queries
            // for it, for example position 0 after it is found to be a header, return the stored
            // 1.
            var isFullSpan = spanIndexCache[position, -1]
            if (isFullSpan != -1) {
                return isFullSpan > 0
            }
            isFullSpan = if (adapter.isHeaderPosition(position)) 1 else 0
            spanIndexCache.put(position, isFullSpan)
            return isFullSpan > 0
        }

        override fun invalidateSpanIndexCache() {
            super.invalidateSpanIndexCache()
            // The private cache is cleared together with the base cache so that header positions
            // are asked again after the data changes.
            spanIndexCache.clear()
        }
    }
}
