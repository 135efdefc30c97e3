/*
 * Plays a collection as a sequence of stories: a ViewPager2 shows each page while a
 * StoriesProgressView times them and calls back here to move the pager. CollectionViewModel loads
 * the collection in onStart, and its uiState drives a loading dialog, an error dialog or
 * showDetail, which sets up both views. Taps on the left and right halves step back or forward,
 * holding pauses playback, and pulling the layout or finishing the stories closes the screen, with
 * each action logged through Analytics. Reaching the last page removes the collection from
 * CollectionStore.
 */
package com.sylavo.tfam.collection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.StoryPagerBinding
import com.sylavo.tfam.api.structure.Collection
import com.sylavo.tfam.collection.CollectionViewModel.CollectionUiState
import com.sylavo.tfam.storiesprogressview.StoriesProgressView
import com.sylavo.tfam.view.PullBackLayout
import app.extensions.setInsetPadding
import app.network.Analytics
import app.network.Analytics.EventBuilder
import app.network.AppPreferences.FirstCollectionAppealPreferences
import story.StoryAdapter
import app.calendar.ui.LoadingDialog

class CollectionActivity : AppCompatActivity(),
    StoriesProgressView.StoriesProgressListener,
    PullBackLayout.PullBackCallback {

    companion object {
        private const val COLLECTION_ID = "extra_id"
        private const val CATEGORY_ID = "extra_category_id"

        fun createIntent(context: Context, collectionId: Int, categoryId: Int) = Intent(context, CollectionActivity::class.java).apply {
            putExtra(COLLECTION_ID, collectionId)
            putExtra(CATEGORY_ID, categoryId)
        }
    }

    private lateinit var binding : StoryPagerBinding

    /**
     * Both ids fall back to -1 when the intent lacks the extra, and categoryId is only sent to
     * analytics.
     */
    private val collectionId : Int by lazy { intent.getIntExtra(COLLECTION_ID, -1) }
    private val categoryId : Int by lazy { intent.getIntExtra(CATEGORY_ID, -1) }

    val viewModel : CollectionViewModel by lazy { ViewModelProvider(this).get(CollectionViewModel::class.java) }
    val loadingDialog : LoadingDialog by lazy { LoadingDialog(this) }

    val adapter = StoryAdapter()

    /**
     * Selecting the final page removes the collection from CollectionStore at once, as soon as
     * that page is shown rather than when its story ends.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (position == adapter.getCount() - 1) {
                CollectionStore.removeCollection(this@CollectionActivity, collectionId)
            }
        }
    }

    private var lastTouchTime = 0L
    private val longPressDelay = 500L

    /**
     * This is the one-based position of the pager, logged as the sequence of tap and cancel
     * events.
     */
    private val currentPage
        get() = binding.pager.currentItem + 1


    // Holding longer than longPressDelay consumes the release so no tap is triggered.
    private val touchListener = object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            return when (event.action) {
                // This pauses the timer but returns false, so the view still sees the gesture and
                // can still fire its click listener.
                MotionEvent.ACTION_DOWN -> {
                    lastTouchTime = System.currentTimeMillis()
                    binding.progressView.pause()
                    false
                }

                MotionEvent.ACTION_UP -> {
                    val currentTime = System.currentTimeMillis()
                    binding.progressView.resume()
                    // For example, pressing at 1000 ms and releasing at 1600 ms gives 600 > 500,
                    // so the hold is logged and true is returned; releasing at 1400 ms gives 400,
                    // so false is returned and the left or right tap handler can run.
                    if (currentTime - lastTouchTime > longPressDelay) {
                        Analytics.logEvent(
                                this@CollectionActivity,
                                "t_click",
                                EventBuilder(this@CollectionActivity).setSequence(currentPage.toString())
                                        .setEventGroupId(categoryId.toString())
                                        .setEventName("collection_play_long_hold")
                                        .build()
                        )
                    }
                    currentTime - lastTouchTime > longPressDelay}

                else -> false
            }
        }
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        binding = StoryPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setInsetPadding()
        binding.pullBackLayout.setCallback(this)
        binding.pullBackLayout.setDragTarget(binding.container)

        // Until the preference reports the appeal as shown, every launch logs a view and opens
        // CollectionAboutAppealActivity on top of this screen, which sets the preference when
        // created.
        if (!FirstCollectionAppealPreferences.isFirstCollectionAppealShown(this)) {
            Analytics.logEvent(
                    this,
                    "t_view",
                    EventBuilder(this)
                            .setEventName("about_collection_lp_view")
                            .setSequence(categoryId.toString())
                            .build()
            )
            startActivity(CollectionAboutAppealActivity.createIntent(this))
        }
        viewModel.uiState.observe(this, Observer {
            when (it) {
                is CollectionUiState.Success -> {
                    loadingDialog.dismiss()
                    showDetail(it.collectionDetail)
                }

                is CollectionUiState.Error -> {
                    loadingDialog.dismiss()
                    // The dialog cannot be cancelled, and OK finishes the screen because there is
                    // nothing to play.
                    AlertDialog.Builder(this)
                            .setMessage(it.errorMessage)
                            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                            .setCancelable(false)
                            .show()
                }

                is CollectionUiState.Loading -> {
                    loadingDialog.show()
                }
            }
        })

        with(binding.leftTouch) {
            setOnClickListener {
                Analytics.logEvent(
                        this@CollectionActivity,
                        "t_click",
                        EventBuilder(this@CollectionActivity).setSequence(currentPage.toString())
                                .setEventGroupId(categoryId.toString())
                                .setEventName("collection_play_left_tap")
                                .build()
                )
                binding.progressView.reverse()
            }
            setOnTouchListener(touchListener)
        }

        with(binding.rightTouch) {
            setOnClickListener {
                Analytics.logEvent(
                        this@CollectionActivity,
                        "t_click",
                        EventBuilder(this@CollectionActivity).setSequence(currentPage.toString())
                                .setEventGroupId(categoryId.toString())
                                .setEventName("collection_play_right_tap")
                                .build()
                )
                binding.progressView.skip()
            }
            setOnTouchListener(touchListener)
        }

        binding.icon.setOnClickListener {
            Analytics.logEvent(
                    this@CollectionActivity,
                    "t_cancel",
                    EventBuilder(this@CollectionActivity).setSequence(currentPage.toString())
                            .setEventGroupId(categoryId.toString())
                            .setEventName("collection_play_cancel")
                            .build()
            )
            // Closing through the dispatcher means the close icon follows the same back handling
            // as a system back press.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // This is called on every start, so returning to the screen requests the collection again
        // and showDetail runs once more.
        viewModel.loadCollections(collectionId)
    }

    override fun onDestroy() {
        binding.progressView.destroy()
        // The callback is unregistered here because showDetail registers it on the pager.
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
        loadingDialog.dismiss()
        super.onDestroy()
    }

    private fun showDetail(detail: Collection.Detail) {
        binding.title.text = detail.title
        val stories = detail.contents
        with(binding.progressView) {
            // Each story gets 3000 ms, and playback restarts from the first story whenever details
            // arrive.
            setStoriesCount(stories.size)
            setStoryDuration(3000L)
            setStoriesListener(this@CollectionActivity)
            startStory(0)
        }
        with(binding.pager) {
            setAdapter(this@CollectionActivity.adapter)
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // This keeps every page of the collection laid out, not just the neighbours of the
            // current one.
            offscreenPageLimit = stories.size
            // Removing the callback before adding it keeps a single registration when showDetail
            // runs again after a reload.
            unregisterOnPageChangeCallback(pageChangeCallback)
            registerOnPageChangeCallback(pageChangeCallback)
        }
        adapter.setStories(stories)
    }

    /**
     * This advances without animation and hides the title; showDetail does not make the title
     * visible again.
     */
    override fun onNext() {
        binding.pager.setCurrentItem(binding.pager.currentItem + 1, false)
        binding.title.visibility = View.GONE
    }

    override fun onPrevious() {
        // On the first page there is nothing to go back to, so the pager and the title stay as
        // they are.
        if (binding.pager.currentItem == 0) return
        binding.pager.setCurrentItem(binding.pager.currentItem - 1, false)
        binding.title.visibility = View.GONE
    }

    override fun onProgress(progress: Float) = Unit

    /**
     * This resumes the story timer paused by a touch or by onCaptured.
     */
    override fun onRelease() = binding.progressView.resume()

    /**
     * Unlike the other events, the finish event uses categoryId as its sequence and sets no group
     * id.
     */
    override fun onComplete() {
        Analytics.logEvent(
                this@CollectionActivity,
                "t_done",
                EventBuilder(this@CollectionActivity).setSequence(categoryId.toString()).setEventName("collection_play_done").build()
        )
            onBackPressedDispatcher.onBackPressed()
    }

    /**
     * This logs a bottom-swipe cancel and then closes through the back dispatcher, like the close
     * icon.
     */
    override fun onDismiss() {
        Analytics.logEvent(
                this@CollectionActivity,
                "t_cancel",
                EventBuilder(this@CollectionActivity).setSequence(currentPage.toString()).setEventGroupId(categoryId.toString()).setEventName("collection_play_bottom_swipe").build()
        )
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * This pauses the story timer until a later resume.
     */
    override fun onCaptured() {
       binding.progressView.pause()
    }
}
