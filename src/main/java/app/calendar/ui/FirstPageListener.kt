/*
 * A ViewPager2 callback that calls onFirstPageShown once, on the first scroll report in which a
 * page sits fully at rest, and ignores every later report.
 */
package app.calendar.ui

import androidx.viewpager2.widget.ViewPager2

/**
 * 페이지가 처음으로 멈춰 표시되었을 때 한 번만 onFirstPageShown 을 호출한다.
 */
abstract class FirstPageListener : ViewPager2.OnPageChangeCallback() {
    private var pendingFirstSelection = true

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // A zero offset in both units means the page is fully settled, not mid-swipe; for example
        // (2, 0.4f, 120) is skipped.
        if (pendingFirstSelection && positionOffset == 0F && positionOffsetPixels == 0) {
            onFirstPageShown(position)
            pendingFirstSelection = false
        }
    }

    abstract fun onFirstPageShown(position: Int)
}
