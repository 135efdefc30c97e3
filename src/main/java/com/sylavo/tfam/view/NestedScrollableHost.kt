package com.sylavo.tfam.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

/**
 * A layout that solves touch interception conflict among nested [ViewPager2]s and third party [View]s supporting scrolling horizontally or vertically.
 */
class NestedScrollableHost(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var initialX = 0f
    private var initialY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Nearest ViewPager2 ancestor, or null if there is none.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Tells whether the child view can or can not be scrolled.
     *
     * @param orientation the orientation. To query if a view can scroll horizontally, use ViewPager2#ORIENTATION_HORIZONTAL, otherwise use ViewPager2#ORIENTATION_VERTICAL.
     * @param delta the scroll delta; a positive delta checks scrolling toward the left/top, a negative one toward the right/bottom.
     * @return If a view can scroll, returns true, otherwise false.
     */
    private fun canScroll(orientation: Int, delta: Float): Boolean {
        // A positive delta means the finger moves right or down, so the content must scroll the
        // opposite way.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            // 0 and 1 match ViewPager2 horizontal and vertical orientation.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleTouch(ev: MotionEvent) {
        val viewPager = parentViewPager ?: return

        // A child that can't scroll either way leaves the gesture to the pager.
        if (!canScroll(viewPager.orientation, -1F) && !canScroll(viewPager.orientation, 1F)) return

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = ev.x
                initialY = ev.y
                // The gesture is claimed on down, so the pager can't take it before the direction
                // is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - initialX
                val dy = ev.y - initialY
                val vpHorizontal = viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // Movement along the pager axis counts half. With dx 30 and dy 20 on a horizontal
                // pager, 15 < 20, so the gesture is released.
                val absDx = abs(dx) * (if (vpHorizontal) 0.5f else 1f)

                val absDy = abs(dy) * (if (vpHorizontal) 1f else 0.5f)

                // Nothing changes until the movement passes the touch slop.
                if (absDx > touchSlop || absDy > touchSlop) {
                    if (vpHorizontal == (absDy > absDx)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else if (canScroll(viewPager.orientation, if (vpHorizontal) dx else dy)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleTouch(ev)
        // This view never intercepts itself; it only steers whether the parent may.
        return super.onInterceptTouchEvent(ev)
    }
}
