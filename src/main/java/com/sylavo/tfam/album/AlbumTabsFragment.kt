package com.sylavo.tfam.album

import app.network.Analytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import app.callback.IntPairCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sylavo.tfam.R
import com.sylavo.tfam.album.monthly.MonthlyAlbumFragment
import app.ui.binding.PagerBinding
import app.extensions.autoCleared
import app.recycler.PositionListener
import app.calendar.ui.FirstPageListener
import androidx.viewpager2.adapter.FragmentStateAdapter as FragmentPagesAdapter

class AlbumTabsFragment : Fragment(), IntPairCallback {

    private var binding by autoCleared<PagerBinding>()
    private var adapter: AlbumPagerAdapter? = null

    private val tabPageListener = object : FirstPageListener() {
        override fun onPageSelected(position: Int) = onTabSelected(position)

        override fun onFirstPageShown(position: Int) = onTabSelected(position)

        fun onTabSelected(position: Int) {
            // Only the months tab is tracked.
            if (position == AlbumTab.MONTHS.code) {
                Analytics.logEvent(
                    requireContext(),
                    "t_click",
                    Analytics.EventBuilder(requireContext()).setObjectName("album_monthly_tap").build()
                )
            }
        }
    }

    private val fragmentCallback = FragmentOnAttachListener { fm, f ->
        onFragmentAttached(this, fm, f)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach, before any child attaches, so children the manager restores
        // after recreation also get their listeners.
        childFragmentManager.addFragmentOnAttachListener(fragmentCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = PagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so tab taps while stopped are not tracked.
        binding.pager.registerOnPageChangeCallback(tabPageListener)
    }

    override fun onStop() {
        binding.pager.unregisterOnPageChangeCallback(tabPageListener)
        super.onStop()
    }

    /**
     * Links the [TabLayout] to the view pager, titling the tabs from the adapter.
     * Does nothing while the adapter has not been created yet.
     */
    fun attachTabLayout(tabLayout: TabLayout) {
        // The adapter is only set in onViewCreated, so calling this earlier links nothing.
        adapter?.let {
            TabLayoutMediator(tabLayout, binding.pager) { tab, position ->
                configureTab(it, tab, position)
            }.attach()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    override fun onChanged(firstPos: Int, secondPos: Int) {
        // Switch to the ALL page, then scroll its fragment to the given position
        binding.pager.setCurrentItem(AlbumTab.ALL.code, true)
        // The tag lookup finds nothing if the all page has not been created yet, and then the
        // scroll is skipped.
        adapter?.findAllFragment()?.scrollToItem(firstPos, secondPos)

        // The param joins both positions, e.g. 3 and 7 give "3-7".
        Analytics.logEvent(
            requireContext(),
            "t_click",
            Analytics.EventBuilder(requireContext()).setObjectName("album_monthly_content_tap")
                .setSequence("$firstPos-$secondPos").build()
        )
    }

    /**
     * Creates the adapter for the two child fragments and sets it on the view pager.
     */
    private fun setupViewPager() {
        adapter = AlbumPagerAdapter(childFragmentManager, this)
        binding.pager.adapter = adapter
    }

    /**
     * Codes are pager positions; the "f" + code tags and the title order rely on them.
     */
    enum class AlbumTab(val code: Int) {
        ALL(0),
        MONTHS(1)
    }

    private inner class AlbumPagerAdapter(private val fragmentManager: FragmentManager, fragment: Fragment) :
        FragmentPagesAdapter(fragment) {

        /**
         * Order must follow AlbumTab codes; the array size is also the page count, so only 0 and 1
         * reach createFragment.
         */
        private val titleResIds = arrayOf(R.string.title_all, R.string.title_months)

        // Pages are looked up by the "f" + position tag the pager gives its fragments
        fun findAllFragment(): AlbumFragment? =
            fragmentManager.findFragmentByTag("f" + AlbumTab.ALL.code) as? AlbumFragment

        fun findMonthsFragment(): MonthlyAlbumFragment? =
            fragmentManager.findFragmentByTag("f" + AlbumTab.MONTHS.code) as? MonthlyAlbumFragment

        fun getTitleRes(position: Int): Int = titleResIds[position]
        override fun getItemCount(): Int = titleResIds.size
        override fun createFragment(position: Int): Fragment {
            return if (position == AlbumTab.ALL.code) {
                AlbumFragment.newInstance()
            } else if (position == AlbumTab.MONTHS.code) {
                MonthlyAlbumFragment.newInstance()
            } else {
                throw IllegalArgumentException("Unknown position: $position")
            }
        }
    }

    /**
     * Called whenever a new [Fragment] is attached to the child fragment manager.
     * Depending on the attached fragment sets up listeners.
     * @see [MonthsPageListener]
     * @see [AllPageListener]
     */
    private fun onFragmentAttached(fragment: AlbumTabsFragment, fm: FragmentManager, f: Fragment) {
        // Each page gets a listener that drives the other page: the all page feeds the months
        // filter, and the months page feeds the all sort.
        if (f is AlbumFragment) {
            f.setPositionListener(MonthsPageListener(fragment))
        } else if (f is MonthlyAlbumFragment) {
            f.setFilterListener(AllPageListener(fragment))
        }
    }

    /**
     * Listener given to the [AlbumFragment]. Passes the selected position on to the
     * [MonthlyAlbumFragment]'s filter.
     * @see [AlbumFragment.setListener]
     */
    class MonthsPageListener constructor(private val owner: AlbumTabsFragment) :
        PositionListener {

        override fun onPositionSelected(position: Int) {
            // Before onViewCreated sets the adapter, a selection is dropped rather than queued.
            val adapter = owner.adapter ?: return
            adapter.findMonthsFragment()?.selectFilter(position)
        }
    }

    /**
     * Listener given to the [MonthlyAlbumFragment]. Passes the selected position on to the
     * [AlbumFragment]'s sort.
     * @see [MonthlyAlbumFragment.setFilterListener]
     */
    class AllPageListener constructor(private val owner: AlbumTabsFragment) :
        PositionListener {

        override fun onPositionSelected(position: Int) {
            val adapter = owner.adapter ?: return
            // Null until the pager has created the all page, in which case the sort is skipped.
            adapter.findAllFragment()?.selectSort(position)
        }
    }

    companion object {
        fun create() = AlbumTabsFragment()
        private fun configureTab(
            adapter: AlbumPagerAdapter,
            tab: TabLayout.Tab,
            position: Int
        ) {
            tab.setText(adapter.getTitleRes(position))
        }
    }
}
