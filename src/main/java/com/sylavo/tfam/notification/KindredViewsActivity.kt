/*
 * Shows the media of one kindred viewing session as a grid whose first cell spans a full row. The
 * session id is read lazily from the extra set by createIntent and passed to the view model's
 * fetch. Results come back through kindredViewsLiveData into the adapter, and loadFailedLiveData
 * drives an error dialog. Photo taps open the photo detail screen with the adapter's photo ids and
 * the tapped position, while video taps pass the position only.
 */
package com.sylavo.tfam.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.sylavo.tfam.R
import app.notification.KindredViewsViewModel
import app.ui.binding.RecyclerBinding
import com.sylavo.tfam.print.PhotoSpacingDecoration
import com.sylavo.tfam.detail.PhotoDetailActivity
import com.sylavo.tfam.detail.VideoDetailActivity

class KindredViewsActivity : AppCompatActivity() {

    private lateinit var binding: RecyclerBinding
    private val viewModel: KindredViewsViewModel by lazy {
        ViewModelProvider(this).get(KindredViewsViewModel::class.java)
    }
    /**
     * Read on first use in onCreate; a missing extra throws there.
     */
    private val sessionId: String by lazy {
        intent.getStringExtra(KEY_SESSION_ID) ?: throw IllegalStateException("sessionId must not be null")
    }
    private val adapter = KindredNotificationAdapter()

    private fun showErrorDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.kindred_media_view_error)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RecyclerBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        binding.recyclerView.run {
            // The click listener is set on the adapter before it is attached to the RecyclerView.
            adapter = this@KindredViewsActivity.adapter.apply {
                listener = object : KindredNotificationAdapter.MediaClickListener {
                    override fun onPhotoSelected(position: Int) {
                        // The ids are copied at click time, so the intent carries the list as it
                        // is when tapped.
                        val photoIds = ArrayList(this@KindredViewsActivity.adapter.getPhotoIds())
                        startActivity(PhotoDetailActivity.createIntentWithFeedIds(this@KindredViewsActivity, position, photoIds))
                    }

                    override fun onVideoSelected(position: Int) {
                        startActivity(VideoDetailActivity.createIntent(this@KindredViewsActivity, position))
                    }
                }
            }

            // The column count comes from resources, so it can differ by device configuration.
            val spanCount = this@KindredViewsActivity.resources.getInteger(R.integer.video_gallery_column_count)
            val lm = GridLayoutManager(this@KindredViewsActivity, spanCount)
            // The first row spans the full width.
            lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With spanCount 3, position 0 fills the first row and positions 1 to 3 share
                    // the second.
                    return if (position == 0) spanCount else 1
                }
            }

            layoutManager = lm
            addItemDecoration(PhotoSpacingDecoration(this@KindredViewsActivity))
        }

        // The fetch starts before the observers attach; LiveData still delivers its latest value
        // once an observer becomes active.
        viewModel.fetchKindredViews(this.sessionId)

        viewModel.kindredViewsLiveData.observe(this, Observer {
            // this is the activity, passed to the adapter as its context.
            adapter.loadData(this, it.kindredView)
        })

        viewModel.loadFailedLiveData.observe(this, Observer {
            // The dialog appears only when false is posted; true shows nothing.
            if (!it) {
                showErrorDialog()
            }
        })
    }

    companion object {

        private const val KEY_SESSION_ID = "session_id"

        fun createIntent(context: Context, sessionId: String): Intent {
            return Intent(context, KindredViewsActivity::class.java).apply {
                putExtra(KEY_SESSION_ID, sessionId)
            }
        }
    }
}
