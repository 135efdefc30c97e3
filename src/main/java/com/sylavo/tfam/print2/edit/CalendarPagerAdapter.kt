/*
 * Supplies the four fixed pages of a ViewPager2 calendar editor and keeps a slot array so the host
 * can reach each page's fragment by position. A page enters the array through createFragment or,
 * after the pages are restored from saved state, through a lifecycle callback that fires when its
 * view is created. Both paths hand over clickListener at that moment, so it should be set before
 * pages are built.
 */
package com.sylavo.tfam.print2.edit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class CalendarPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    var clickListener: View.OnClickListener? = null
    /**
     * Indexed by page position; a slot stays null until that page is created or its view is
     * created.
     */
    private val fragments = arrayOfNulls<BaseEditCalendarPhotoFragment>(4)

    init {
        // Fragments restored from saved state skip createFragment, so track them here as well.
        fa.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // Maps a restored fragment's type back to the position createFragment gives it, so
                // CalendarBackLeftFragment goes to 2. Any other fragment ends the callback here.
                val position = when (f) {
                    is CalendarFrontLeftFragment -> 0
                    is CalendarFrontRightFragment -> 1
                    is CalendarBackLeftFragment -> 2
                    is CalendarBackRightFragment -> 3
                    else -> return
                }
                if (f is BaseEditCalendarPhotoFragment) {
                    f.setPlaceholderClickListener(clickListener)
                    fragments[position] = f
                }
            }
        }, false)
    }

    override fun getItemCount() = 4

    override fun createFragment(position: Int): Fragment {
        val fragment: Fragment = when (position) {
            0 -> CalendarFrontLeftFragment.newInstance()
            1 -> CalendarFrontRightFragment.newInstance()
            2 -> CalendarBackLeftFragment.newInstance()
            3 -> CalendarBackRightFragment.newInstance()
            else -> throw IllegalArgumentException("Unknown position: $position")
        }

        if (fragment is BaseEditCalendarPhotoFragment) {
            fragment.setPlaceholderClickListener(clickListener)
            this.fragments[position] = fragment
        }

        return fragment
    }

    /**
     * Returns null for a page that was not created or restored yet; a position outside 0..3
     * throws.
     */
    fun getFragment(position: Int): BaseEditCalendarPhotoFragment? {
        return this.fragments[position]
    }
}
