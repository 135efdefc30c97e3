/*
 * Overlays a column of date labels, placing each label at a height proportional to its position
 * among the items. A provider given through setProvider supplies the item count and a marker map,
 * and refreshTimeline, also run on each size change, rebuilds the labels from them. hideTimeline
 * and showTimeline fade the whole view, sharing one animator and the hiding flag so that a show
 * can interrupt a hide. Detaching drops the provider, so it must be set again before labels
 * return.
 */
package com.sylavo.tfam.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sylavo.tfam.R

class AlbumTimeLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var provider: TimelineDataProvider? = null

    private var animator: ObjectAnimator? = null

    // True while a hide's fade-out runs; a show then undoes it, while a running show goes on.
    private var hiding = false

    fun setProvider(dataProvider: TimelineDataProvider) {
        this.provider = dataProvider
    }

    private fun getTimelineView(): TextView {
        val timelineView = TextView(context)
        timelineView.setTextSize(14f)
        timelineView.elevation = 4f
        timelineView.setTextColor(
            ContextCompat.getColor(
                timelineView.context, R.color.colorCCWhite
            )
        )
        timelineView.setBackgroundResource(R.drawable.ic_timeline_background)
        val paddingDim =
            timelineView.context.resources.getDimension(R.dimen.spacing_small).toInt()
        timelineView.setPadding(paddingDim * 2, paddingDim, paddingDim * 2, paddingDim)
        val layoutParams = LayoutParams(
            WRAP_CONTENT, WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.END
        timelineView.layoutParams = layoutParams
        // Measured unspecified so that measuredHeight is known before layout, for the position
        // maths in renderTimeline.
        timelineView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        return timelineView
    }

    private fun renderTimeline(imageCount: Int, timelineConfig: SparseIntArray) {
        // A zero height means no layout yet. onSizeChanged calls this again once the size is
        // known.
        if (height == 0 || timelineConfig.size() == 0) {
            return
        }
        // Old labels are removed, so each refresh rebuilds the set instead of adding to it.
        removeAllViews()
        for (i in 0 until timelineConfig.size()) {
            val date = timelineConfig.get(timelineConfig.keyAt(i)).toString()
            val index = timelineConfig.keyAt(i)
            val nextIndex = if (i != timelineConfig.size() - 1) {
                timelineConfig.keyAt(i + 1)
            } else {
                imageCount
            }
            // Place the label halfway between this marker and the next one
            val midIndex = index + (nextIndex - index) / 2
            val timeline = getTimelineView()
            timeline.text = date
            val ratio = midIndex.toFloat() / imageCount.toFloat()
            val topMargin = ((height - timeline.measuredHeight) * ratio)
            addView(timeline)
            timeline.y = topMargin
        }
    }

    fun refreshTimeline() {
        if (provider == null) return
        val imageCount = provider?.maxPosition ?: 0
        val timelineConfig = provider?.markers
        timelineConfig?.let { renderTimeline(imageCount, it) }
    }

    override fun onDetachedFromWindow() {
        if (provider != null) {
            provider = null
        }
        removeAllViews()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Update view after layout.
        refreshTimeline()
    }

    fun hideTimeline() {
        if (visibility == GONE) return

        // A running fade is cancelled first. A previous hide's listener then sets GONE and clears
        // animator before the new animator is assigned.
        if (animator != null) {
            animator?.cancel()
        }
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(100)
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // Cancel and end both complete the hide, so the view ends up GONE even when
                // interrupted.
                visibility = GONE
                hiding = false
                animator = null
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                visibility = GONE
                hiding = false
                animator = null
            }
        })
        hiding = true
        animator?.start()
    }

    fun showTimeline() {
        // A hidden or fading-out view goes on to fade in. The new fade always starts from alpha 0.
        if (visibility == VISIBLE && !hiding) return
        if (animator != null) {
            animator?.cancel()
        }
        animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(100)
        animator?.start()
        // Set after the cancel, because cancelling a hide runs its listener, which sets GONE.
        visibility = VISIBLE
    }

    /**
     * maxPosition is the item count used as the denominator for positions. markers map an item
     * position, as the key, to the number shown as its label.
     */
    interface TimelineDataProvider {
        val maxPosition: Int
        val markers: SparseIntArray?
    }

    companion object
}
