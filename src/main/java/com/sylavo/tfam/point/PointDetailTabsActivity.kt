/*
 * Hosts a two-page swipeable pager with a matching tab strip, one page for point use history and
 * one for point expiration dates. onCreate inflates the layout, installs TabsPagerAdapter on the
 * pager and attaches a TabLayoutMediator, which asks configureTab for each tab's title by
 * position. The adapter's title array sets the page count, and the TabPosition values map each
 * position to its fragment, so both must list the same pages in the same order.
 */
package com.sylavo.tfam.point

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sylavo.tfam.R
import app.ui.binding.TabbedPagerBinding

class PointDetailTabsActivity : AppCompatActivity() {

    /**
     * Page indexes used by createFragment; each value must match the index of its title in
     * titleResIds.
     */
    enum class TabPosition(val value: Int) {
        POINT_HISTORY(0),
        POINT_EXPIRATION_DATE(1)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, PointDetailTabsActivity::class.java)
        }
    }

    private lateinit var binding: TabbedPagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TabbedPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val tabsPagerAdapter = TabsPagerAdapter(this)
        binding.pager.setAdapter(tabsPagerAdapter)
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            configureTab(tabsPagerAdapter, tab, position)
        }.attach()

        // Opens on POINT_HISTORY, position 0; false jumps there without the smooth-scroll
        // animation.
        binding.pager.setCurrentItem(0, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow is routed to the back dispatcher, so it acts exactly like a
        // back press.
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun configureTab(adapter: TabsPagerAdapter, tab: TabLayout.Tab, position: Int) {
        tab.setText(adapter.getTitleResId(position))
    }

    private class TabsPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun createFragment(position: Int): Fragment {
            return if (position == TabPosition.POINT_HISTORY.value) {
                PointHistoryFragment.newInstance()
            } else if (position == TabPosition.POINT_EXPIRATION_DATE.value) {
                PointExpirationDateFragment.newInstance()
            } else {
                throw IllegalArgumentException("Unknown position: $position")
            }
        }

        /**
         * The count comes from titleResIds, which has two entries, so positions 0 and 1 are the
         * only ones createFragment is asked for.
         */
        override fun getItemCount(): Int {
            return titleResIds.size
        }

        @StringRes
        fun getTitleResId(position: Int): Int {
            return titleResIds[position]
        }

        companion object {
            private val titleResIds = intArrayOf(R.string.point_use_history, R.string.point_expiration_date)
        }
    }
}
