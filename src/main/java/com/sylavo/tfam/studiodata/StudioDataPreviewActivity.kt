/*
 * Shows a list of photos full screen in a pager that opens at a given index, inside a
 * `PullBackLayout` that closes the screen when the pager is dragged away. The photos and the start
 * index arrive as intent extras written by `createIntent` under the two private keys. Of the
 * pull-back callbacks, only `onDismiss` acts.
 */
package com.sylavo.tfam.studiodata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.ui.binding.PullBackPagerBinding2
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.StudioData.EventUser
import com.sylavo.tfam.view.PullBackLayout
import androidx.appcompat.app.AppCompatActivity
import app.extensions.setInsetPadding

class StudioDataPreviewActivity : AppCompatActivity(), PullBackLayout.PullBackCallback {
    private lateinit var binding: PullBackPagerBinding2
    private lateinit var photos: ArrayList<EventUser.Photo>
    private var defaultPosition: Int = 0

    // region=================================
    // Activity Lifecycle
    // endregion=============================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PullBackPagerBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        // The layout flags let content extend behind the system bars, while the inset padding
        // keeps the root's children clear of them.
        binding.root.setInsetPadding()
        val decorView = findViewById<View>(android.R.id.content)
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // An empty title leaves only the close icon visible in the toolbar.
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_clear_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The container sends its drag events to this activity and moves the pager as the drag
        // target.
        binding.container.setCallback(this)
        binding.container.setDragTarget(binding.pager)

        // A missing photo list throws instead of showing an empty pager.
        photos = intent.getParcelableArrayListExtra<EventUser.Photo>(KEY_PHOTOS)
            ?: throw IllegalStateException("photos must not be null")
        // Falls back to 0, the first photo, when no index was passed.
        defaultPosition = intent.getIntExtra(KEY_DEFAULT_POSITION, 0)

        binding.pager.adapter = PhotoPagerAdapter(this, photos)
        // `false` skips the scroll animation, so the pager opens directly on the chosen photo.
        binding.pager.setCurrentItem(defaultPosition, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    // endregion=============================

    // region=================================
    // PullBackCallback
    // endregion=============================
    override fun onProgress(progress: Float) {

    }

    override fun onDismiss() {
        finish()
        // Zero transitions stop the default exit animation from playing after the drag has already
        // moved the content away.
        overridePendingTransition(0, 0)
    }

    override fun onCaptured() {

    }

    override fun onRelease() {

    }
    // endregion=============================

    companion object Launcher {
        fun createIntent(context: Context, photos: List<EventUser.Photo>, defaultPosition: Int): Intent {
            val intent = Intent(context, StudioDataPreviewActivity::class.java)
            // The list is copied into an `ArrayList` because `putParcelableArrayListExtra` accepts
            // only that type.
            intent.putParcelableArrayListExtra(KEY_PHOTOS, ArrayList(photos))
            intent.putExtra(KEY_DEFAULT_POSITION, defaultPosition)
            return intent
        }

        /**
         * These keys are shared by `createIntent` and `onCreate` and must match.
         */
        private const val KEY_PHOTOS = "photos"
        private const val KEY_DEFAULT_POSITION = "default_position"
    }
}
