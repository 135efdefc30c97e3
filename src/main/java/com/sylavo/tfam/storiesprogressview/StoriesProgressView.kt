package com.sylavo.tfam.storiesprogressview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * A row of progress bars, one per story, filled one after another: each fills over the story
 * duration, then the listener is told to show the next story; after the last one it is told that
 * all are done.
 */
class StoriesProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface StoriesProgressListener {
        fun onNext()
        fun onPrevious()
        fun onComplete()
    }

    private val bars = ArrayList<ProgressBar>()
    private var duration = 3000L
    private var current = -1
    private var animator: ValueAnimator? = null
    private var listener: StoriesProgressListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setStoriesCount(count: Int) {
        removeAllViews()
        bars.clear()
        repeat(count) {
            val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            bar.max = MAX
            addView(bar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginEnd = 4 })
            bars.add(bar)
        }
    }

    fun setStoryDuration(duration: Long) {
        this.duration = duration
    }

    fun setStoriesListener(listener: StoriesProgressListener?) {
        this.listener = listener
    }

    fun startStory(from: Int) {
        for (i in bars.indices) bars[i].progress = if (i < from) MAX else 0
        play(from)
    }

    private fun play(index: Int) {
        animator?.removeAllListeners()
        animator?.cancel()
        if (index !in bars.indices) return
        current = index
        val bar = bars[index]
        animator = ValueAnimator.ofInt(0, MAX).apply {
            duration = this@StoriesProgressView.duration
            interpolator = LinearInterpolator()
            addUpdateListener { bar.progress = it.animatedValue as Int }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    bar.progress = MAX
                    if (current + 1 < bars.size) {
                        listener?.onNext()
                        play(current + 1)
                    } else {
                        listener?.onComplete()
                    }
                }
            })
            start()
        }
    }

    /** Ends the current story at once, which moves on as if its time had run out. */
    fun skip() {
        animator?.end()
    }

    /** Goes back to the start of the previous story (or of the first one). */
    fun reverse() {
        if (current < 0) return
        val target = maxOf(current - 1, 0)
        for (i in target until bars.size) bars[i].progress = 0
        if (current > 0) listener?.onPrevious()
        play(target)
    }

    fun pause() {
        animator?.pause()
    }

    fun resume() {
        animator?.resume()
    }

    fun destroy() {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    private companion object {
        const val MAX = 1000
    }
}
