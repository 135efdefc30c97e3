/*
 * Shows order history in two swipeable tabs, print orders first and other orders second, inside a
 * ViewPager2 fed by a FragmentStateAdapter. TabLayoutMediator takes each tab's title from the
 * adapter's string array, and the page shown first comes from an intent extra. The enum positions,
 * the order of the title array and the branches in createFragment have to stay aligned.
 */
package com.sylavo.tfam.print

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.binding.TabbedPagerBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.setting.OtherOrderHistoryFragment

class OrderHistoryTabsActivity : AppCompatActivity() {

    /**
     * Positions double as page indices, and createFragment matches on them, so each must equal the
     * index of its tab's title in titles.
     */
    enum class OrderHistoryTab(val position: Int) {
        PRINT_HISTORY(0),
        OTHER_HISTORY(1)
    }

    private lateinit var binding: TabbedPagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TabbedPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val pagerAdapter = OrderHistoryPagerAdapter(this)
        binding.pager.adapter = pagerAdapter

        // attach has to run after the pager's adapter is set, because TabLayoutMediator rejects a
        // ViewPager2 that has no adapter; the callback runs once per page to set that tab's title.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            bindTabTitle(adapter = pagerAdapter, tab = tab, position = position)
        }.attach()

        // When the extra is missing, the value falls back to 0, the print history tab.
        val initialTab = intent.getIntExtra(EXTRA_KEY_INITIAL_PAGE, 0)
        selectInitialPage(position = initialTab)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow goes through the back dispatcher, so any registered back callbacks run
            // before the activity closes; the inner return gives true from the function directly.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun bindTabTitle(adapter: OrderHistoryPagerAdapter, tab: TabLayout.Tab, position: Int) {
        tab.setText(adapter.getTitleRes(position))
    }

    private fun selectInitialPage(position: Int) {
        // Passing false jumps straight to the page without the smooth-scroll animation, so the
        // first page appears in place at startup.
        binding.pager.setCurrentItem(position, false)
    }

    private class OrderHistoryPagerAdapter(
        fa: FragmentActivity
    ) : FragmentStateAdapter(fa) {

        private val titles = arrayOf(
            R.string.title_tab_print_order_history,
            R.string.title_tab_other_order_history
        )

        /**
         * A position outside 0..1 throws ArrayIndexOutOfBoundsException.
         */
        fun getTitleRes(position: Int): Int {
            return titles[position]
        }

        /**
         * The page count follows the title array, so adding a title without a matching
         * createFragment branch makes that page throw.
         */
        override fun getItemCount(): Int {
            return titles.size
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                OrderHistoryTab.PRINT_HISTORY.position ->
                    PrintOrderHistoryFragment.newInstance()
                OrderHistoryTab.OTHER_HISTORY.position ->
                    OtherOrderHistoryFragment.newInstance()
                else ->
                    throw IllegalArgumentException("Unknown position: $position")
            }
        }
    }

    companion object {
        private const val EXTRA_KEY_INITIAL_PAGE = "initial_page"

        fun createIntent(
            context: Context
        ): Intent {
            return Intent(context, OrderHistoryTabsActivity::class.java)
        }
    }
}
