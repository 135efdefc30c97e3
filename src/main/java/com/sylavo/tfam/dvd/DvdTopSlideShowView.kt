/*
 * Runs an endless slideshow over the layout's children from index 2 upward. Each child fades in
 * after a 2-second delay and the one before it is hidden at once, unless that one is index 1.
 * After the last child fades out, the cycle restarts at index 2. fadeInCurrentChild starts the
 * loop and cancelAnimations stops it.
 */
package com.sylavo.tfam.dvd

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class DvdTopSlideShowView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * The loop starts and restarts here, so children 0 and 1 are never faded or hidden by it.
     */
    private var currentIndex = 2

    fun cancelAnimations() {
        for (index in 2..childCount) {
            // The listener is removed before cancelling so that the end callback cannot chain the
            // next fade.
            getChildAt(index)?.animate()?.setListener(null)?.cancel()
        }
    }

    fun fadeInCurrentChild() {
        getChildAt(currentIndex).animate().alpha(1f)
                .setDuration(500)
                .setStartDelay(2000)
                .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            // A ViewPropertyAnimator keeps its listener for later animations on
                            // the same view, so the listener is cleared before that view is
                            // animated again.
                            getChildAt(currentIndex).animate().setListener(null)
                            // With currentIndex 3, child 2 is hidden. With currentIndex 2, child 1
                            // is left as it is.
                            if (!checkIndexOne(currentIndex - 1)) {
                                hideChildView(getChildAt(currentIndex - 1))
                            }

                            // The last child stays visible for another delay and then fades out
                            // instead of advancing.
                            if (currentIndex == childCount - 1) {
                                fadeOutCurrentChild()
                            } else {
                                ++currentIndex
                                fadeInCurrentChild()
                            }
                        }
                })
                .start()
    }

    private fun hideChildView(view: View?) {
        view?.animate()?.setDuration(0)?.alpha(0f)?.start()
    }


    private fun fadeOutCurrentChild() {
        getChildAt(currentIndex).animate().alpha(0f)
                .setDuration(500)
                .setStartDelay(2000)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        getChildAt(currentIndex).animate().setListener(null)
                        // Restarts the cycle from the first slideshow child.
                        currentIndex = 2
                        fadeInCurrentChild()
                    }
                })
                .start()
    }

    private fun checkIndexOne(index: Int): Boolean {
        return index == 1
    }

    companion object
}
