/*
 * Shows an album's media in a horizontal ViewPager2 inside a PullBackLayout, one fragment per
 * item. The activity reads the position and the filter type from its intent, asks
 * AlbumDetailViewModel to load, and when mediaResult arrives it attaches the adapter, fills it and
 * jumps to the index the result carries. Touch events from the fragments set isDragging, which
 * makes the toolbar home button do nothing during a touch. Pulling the content away finishes the
 * activity without an animation, and a comment request opens CommentActivity for the media on the
 * current page.
 */
package com.sylavo.tfam.detail

import app.album.AlbumQuery
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.cloud.FamilyManager
import com.sylavo.tfam.R
import com.sylavo.tfam.album.FilterType
import com.sylavo.tfam.api.structure.Comment
import com.sylavo.tfam.view.PullBackLayout
import app.ui.binding.PullBackPagerBinding
import detail.AlbumDetailViewModel
import ui.DetailHostListener
import app.extensions.setInsetPadding
import app.network.Logger

class AlbumDetailActivity : AppCompatActivity(), PhotoDetailFragment.FeedListener,
    PhotoDetailFragment.TouchListener, DetailHostListener, PullBackLayout.PullBackCallback {
    private val viewModel: AlbumDetailViewModel by lazy {
        ViewModelProvider(this)[AlbumDetailViewModel::class.java]
    }

    /**
     * -1 when the extra is missing; onMediaLoaded treats that value as an error.
     */
    private val position: Int by lazy { intent.getIntExtra("position", -1) }

    private val filterType: Int by lazy {
        intent.getIntExtra(
            "filter_type", FilterType.ALL.code
        )
    }

    // Set while a touch is in progress; the home button is ignored meanwhile
    private var isDragging = false

    private lateinit var binding: PullBackPagerBinding
    /**
     * Created eagerly but attached to the pager only once media arrive.
     */
    private val pagerAdapter = AlbumPagerAdapter(this)
    /**
     * Rebuilds the options menu each time the selected page changes.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            invalidateOptionsMenu()
        }
    }

    /**
     * Uses the pager's current item, so comments open for the page being shown.
     */
    override fun updateFeed(isWritable: Boolean, feedContent: String, comments: ArrayList<Comment>) {
        val index = binding.pager.currentItem
        val mediaId = pagerAdapter.getMediaId(index)
        startActivity(CommentActivity.createPhotoIntent(this, mediaId, isWritable, feedContent, comments))
        // Clears the flag so home works on return even if no UP event reached onTouch.
        isDragging = false
    }

    /**
     * result.first is the page to show and result.second is the full media list.
     */
    private fun onMediaLoaded(result: Pair<Int, List<AlbumQuery.AlbumItem>>) {
        binding.pager.adapter = pagerAdapter
        binding.pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Unregistering first means a repeated result cannot register the callback twice.
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.pager.registerOnPageChangeCallback(pageChangeCallback)
        pagerAdapter.setMedia(result.second)

        // Tests the intent's position, not result.first, so a missing extra still fills the
        // adapter behind the dialog.
        if (position == -1) {
            showErrorDialog()
        } else {
            binding.pager.setCurrentItem(result.first, false)
        }
    }

    private fun showErrorDialog() {
        Logger.error("Error occured")
        // Not cancelable, so the only way out is OK, which finishes the activity.
        AlertDialog.Builder(this).setTitle(R.string.error_unknown)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }.setCancelable(false).show()
    }

    /**
     * DOWN sets the flag. UP and CANCEL clear it, so home is ignored only while a touch is in
     * progress.
     */
    override fun onTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isDragging = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PullBackPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setInsetPadding()
        binding.pullBackLayout.setCallback(this)
        // The content layout is the view that follows the pull, while the toolbar stays in place.
        binding.pullBackLayout.setDragTarget(binding.contentLayout)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
            setDisplayHomeAsUpEnabled(true)
        }
        // The emitted value is ignored; each emission only triggers a prefetch.
        viewModel.mediaState.observe(this) {
            FamilyManager.prefetch(this)
        }
        viewModel.mediaResult.observe(this) {
            onMediaLoaded(it)
        }
        // FilterType.fromCode maps the int extra back to the enum; a missing extra gives ALL.
        viewModel.load(position, FilterType.fromCode(filterType))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is reported as handled even when a drag suppresses it, so the superclass never acts
        // on it.
        return if (item.itemId == android.R.id.home) {
            if (!isDragging) {
                onBackPressedDispatcher.onBackPressed()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onProgress(progress: Float) {}
    override fun setToolbarVisibility(visibility: Int) {
        binding.toolbar.visibility = visibility
    }

    override fun onDismiss() {
        finish()
        // Zero transitions remove the exit animation after the pull-back gesture has already moved
        // the content.
        overridePendingTransition(0, 0)
    }

    override fun onRelease() {}
    override fun onCaptured() {}

    inner class AlbumPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        private val media = ArrayList<AlbumQuery.AlbumItem>()
        override fun createFragment(position: Int): Fragment {
            // Photos load by id when it is nonzero and by hash otherwise. A null fragment from
            // either factory fails on !!, and any other item type throws.
            return when (val item = media[position]) {
                is AlbumQuery.Photo -> (if (item.id != 0) {
                    PhotoDetailFragment.newInstance(item.id)
                } else {
                    PhotoDetailFragment.newInstanceByHash(item.hash)
                })!!

                is AlbumQuery.Video -> VideoDetailFragment.newInstance(item.id)
                else -> throw IllegalStateException("illegal media type")
            }
        }

        /**
         * position must be inside the media list, which stays empty until setMedia runs.
         */
        fun getMediaId(position: Int): Int {
            return media[position].id
        }

        fun setMedia(medias: List<AlbumQuery.AlbumItem>) {
            media.clear()
            media.addAll(medias)
            // Replaces every page at once; the current index is restored by the caller through
            // setCurrentItem.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = media.size
    }

    companion object {
        /**
         * The position and filter_type keys match the ones read by the activity's lazy properties.
         */
        fun createIntentById(
            context: Context, position: Int, mediaId: Int, filterType: Int?
        ): Intent {
            return Intent(context, AlbumDetailActivity::class.java).apply {
                putExtra("position", position)
                putExtra("media_id", mediaId)
                putExtra("filter_type", filterType)
            }
        }

        fun createIntentByHash(
            context: Context, position: Int, hash: String, filterType: Int?
        ): Intent {
            return Intent(context, AlbumDetailActivity::class.java).apply {
                putExtra("position", position)
                putExtra("media_hash", hash)
                putExtra("filter_type", filterType)
            }
        }
    }
}
