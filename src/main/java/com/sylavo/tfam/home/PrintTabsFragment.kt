/*
 * Hosts a two-page ViewPager2, with the print page at position 0 and the DVD page at 1.
 * TabPagerAdapter builds the pages, and attachTabLayout can link them to a TabLayout owned by the
 * caller. While the fragment is started, a page callback logs a fragment view for the page on
 * screen and records which tab is current. App cookies are set when the view is created and
 * cleared when it is destroyed. attachTabLayout, showDvdTab and showPrintTab depend on the view:
 * the first does nothing before onViewCreated, and the tab methods throw before onCreateView or
 * after onDestroyView.
 */
package com.sylavo.tfam.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sylavo.tfam.R
import com.sylavo.tfam.dvd.DvdTopFragment
import com.sylavo.tfam.print2.PrintTopFragment
import app.ui.binding.PagerBinding
import app.network.Analytics
import app.network.CookieHelper
import app.calendar.ui.FirstPageListener

class PrintTabsFragment : Fragment() {
    /**
     * Updated both by selectTab and by swipes that reach onPageSelected. It starts as PRINT_TOP.
     */
    var currentTab = TabPosition.PRINT_TOP

    private var pagerAdapter: TabPagerAdapter? = null
    private var _binding: PagerBinding? = null

    private val binding: PagerBinding
        get() = _binding!!

    private val pageChangeListener = object : FirstPageListener() {
        override fun onPageSelected(position: Int) {
            refreshCurrentFragment()
            // Position 1 maps to DVD_TOP. A position with no matching enum entry falls back to
            // PRINT_TOP.
            this@PrintTabsFragment.currentTab =
                TabPosition.values().find { it.position == position } ?: TabPosition.PRINT_TOP
        }

        override fun onPageScrollStateChanged(state: Int) {}

        // Also tracked when the first page comes to rest, before any selection.
        override fun onFirstPageShown(position: Int) {
            refreshCurrentFragment()
        }
    }

    /*
     * Enum to map TabLayout position to the index into the titleResIds "array".
     */
    enum class TabPosition(val position: Int) {
        /**
         * These positions must match the order of titleResIds and the branches of createFragment.
         */
        PRINT_TOP(0),
        DVD_TOP(1)
    }

    private fun getCurrentFragment(): Fragment? {
        return if (pagerAdapter != null) {
            // FragmentStateAdapter tags each page fragment "f" plus its item id. Since getItemId
            // is not overridden, the id equals the position, so page 1 is found as "f1". The
            // result is null if that page has not been created yet.
            this.childFragmentManager.findFragmentByTag("f" + binding.pager.currentItem)
        } else {
            null
        }
    }

    private fun refreshCurrentFragment() {
        // Logging happens only when both the page fragment and a context are available. Otherwise
        // the call is silently skipped.
        getCurrentFragment()?.let { fragment ->
            context?.let { context ->
                Analytics.logFragmentView(context, fragment, null)
            }
        }
    }

    /**
     * Selects [tab] in the pager without smooth scrolling.
     */
    private fun selectTab(tab: TabPosition) {
        this.currentTab = tab
        // Passing false jumps without animation. If the page actually changes while the callback
        // is registered, onPageSelected fires and logs the view.
        binding.pager.setCurrentItem(tab.position, false)
    }

    fun showDvdTab() {
        selectTab(TabPosition.DVD_TOP)
    }

    fun showPrintTab() {
        selectTab(TabPosition.PRINT_TOP)
    }

    /**
     * Links [tabLayout] to the pager and labels each tab.
     */
    fun attachTabLayout(tabLayout: TabLayout) {
        // Before onViewCreated has set pagerAdapter, this is a no-op. Once attached, the mediator
        // creates one tab per page and labels it from titleResIds.
        pagerAdapter?.let { adapter ->
            TabLayoutMediator(tabLayout, binding.pager) { tab, position ->
                adapter.getTabTitle(position).let { titleResId ->
                    tab.setText(titleResId)
                }
            }.attach()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Pairs with CookieHelper.setAppCookies in onViewCreated, so the cookies follow the view's
        // lifetime.
        CookieHelper.clearAllCookies()
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The callback is registered only between onStart and onStop, so no page views are logged
        // while the fragment is stopped. The unregister call in onStop must stay paired with this
        // one.
        binding.pager.registerOnPageChangeCallback(pageChangeListener)
    }

    override fun onStop() {
        binding.pager.unregisterOnPageChangeCallback(pageChangeListener)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CookieHelper.setAppCookies(requireContext())
        context?.let { context ->
            pagerAdapter = TabPagerAdapter(this)
            binding.pager.adapter = pagerAdapter
        }
    }

    private class TabPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        /**
         * The titles follow TabPosition order, and the array size sets the page count, which is 2
         * here.
         */
        private val titleResIds = intArrayOf(
            R.string.print_title,
            R.string.dvd_title
        )

        override fun getItemCount(): Int {
            return titleResIds.size
        }

        override fun createFragment(position: Int): Fragment {
            // Only positions 0 and 1 reach this method, because getItemCount is 2. Any other
            // position throws.
            return when (position) {
                TabPosition.PRINT_TOP.position -> {
                    PrintTopFragment.newInstance()
                }

                TabPosition.DVD_TOP.position -> {
                    DvdTopFragment.newInstance()
                }

                else -> throw IllegalArgumentException("Unknown position: $position")
            }
        }

        fun getTabTitle(position: Int): Int {
            // A position beyond the titles throws ArrayIndexOutOfBoundsException.
            return titleResIds[position]
        }
    }

    companion object {
        fun createFragment(): PrintTabsFragment {
            return PrintTabsFragment()
        }
    }
}
