/*
 * Shows the store categories as swipeable pages under a tab strip, with progress, error and empty
 * overlays driven by the load state. On view creation it starts connectivity tracking, attaches
 * the adapter, observes the activity-scoped StoreCategoriesViewModel and starts a category load.
 * Each delivered list replaces the adapter's data and may jump to the category requested through
 * the arguments. Page changes and settled scrolls are logged to Analytics only while the fragment
 * is started. A one-time child registration popup can also be launched, and its OK result triggers
 * a reload.
 */
package com.sylavo.tfam.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sylavo.tfam.api.structure.StoreJson.StoreCategory
import com.sylavo.tfam.store.StoreCategoriesViewModel.LoadState
import com.sylavo.tfam.store.StoreCategoriesViewModel.LoadState.LoadEmpty
import com.sylavo.tfam.store.StoreCategoriesViewModel.LoadState.LoadFailed
import com.sylavo.tfam.store.StoreCategoriesViewModel.LoadState.LoadSucceeded
import com.sylavo.tfam.store.StoreCategoriesViewModel.LoadState.Loading
import app.ui.binding.ProgressPagerBinding
import app.cloud.FamilyManager
import app.calendar.ui.FirstPageListener
import app.network.Analytics
import app.network.AppPreferences
import util.ConnectivityTracker

class StoreCategoryTabsFragment : Fragment() {
    
    /**
     * Null when the fragment has no arguments, and 0 when arguments exist without the key, since
     * Bundle.getInt defaults to 0; selectInitialPosition looks the value up as a category id.
     */
    private val initialPosition: Int? by lazy { arguments?.getInt("extra_inital_position") }
    
    // Views
    private var binding: ProgressPagerBinding? = null
    /**
     * Throws if used outside the span between onCreateView and onDestroyView, which also limits
     * when setupTabLayout may be called.
     */
    private val nonNullBinding: ProgressPagerBinding
        get() = binding!!

    private var adapter: StoreCategoryTabsAdapter? = null
    /**
     * Scoped to the activity, so the same instance and its LiveData outlive this view and are
     * shared with other fragments of that activity.
     */
    private val viewModel: StoreCategoriesViewModel by lazy { ViewModelProvider(requireActivity()).get(StoreCategoriesViewModel::class.java) }
    
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val childRegistrationLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onChildRegistrationResult(result) }
    
    private val tabPageChangeListener = object : FirstPageListener() {
        override fun onPageSelected(position: Int) {
            trackTabView(position)
        }

        override fun onFirstPageShown(position: Int) {
            trackTabView(position)
        }

        // Logs once each time the pager comes to rest after scrolling.
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                Analytics.logEvent(
                    requireContext(), "t_done",
                    Analytics.EventBuilder(requireContext())
                        .setEventName("foryou_category_swipe")
                        .build()
                )
            }
        }
    }

    fun setupTabLayout(tabLayout: TabLayout) {
        // The mediator takes each tab's text from the adapter through configureTab and rebuilds
        // the tabs when the adapter's data changes.
        TabLayoutMediator(tabLayout, nonNullBinding.pager) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = ProgressPagerBinding.inflate(inflater, container, false)

        return nonNullBinding.root
    }

    override fun onDestroyView() {
        ConnectivityTracker.stop()
        super.onDestroyView()

        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // may live on.
        binding = null
    }

    override fun onStart() {
        super.onStart()

        Analytics.logEvent(
            requireContext(), "t_view",
            Analytics.EventBuilder(requireContext())
                .setEventGroupName("foryou_tab")
                .build()
        )

        // Registration is paired with removal in onStop, so tab views are logged only while the
        // fragment is started.
        nonNullBinding.pager.registerOnPageChangeCallback(tabPageChangeListener)
    }

    override fun onStop() {
        super.onStop()

        nonNullBinding.pager.unregisterOnPageChangeCallback(tabPageChangeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ConnectivityTracker.start(requireContext())

        adapter = StoreCategoryTabsAdapter(this)
        nonNullBinding.pager.adapter = adapter

        // Observers bound to viewLifecycleOwner are removed with the view, and a recreated view
        // receives the latest values again when it observes.
        viewModel.loadStateLiveData.observe(
            viewLifecycleOwner,
            Observer { loadState ->
                loadState?.let { applyLoadState(loadState) }
            }
        )
        viewModel.categoriesLiveData.observe(
            viewLifecycleOwner,
            Observer { tabsData ->
                tabsData?.let {
                    adapter?.setCategories(tabsData)
                    // Runs after every delivered list, including reloads, so a retry also returns
                    // to the requested category.
                    selectInitialPosition()
                }
            }
        )
        nonNullBinding.divider.setOnClickListener { onPlaceholderClick(it) }
        nonNullBinding.button.setOnClickListener { onRetryClick(it) }

        // A load starts on every view creation, even when the shared view model already holds
        // categories.
        viewModel.loadCategories()

        showChildRegistrationIfNeeded()
    }

    private fun selectInitialPosition() {
        // Example: with id 7 stored and categories with ids [3, 7], index 1 is selected; a missing
        // id gives -1 and a match at index 0 gives 0, and neither moves the pager.
        initialPosition
            ?.let { position -> adapter?.getPositionForId(position) }
            ?.takeIf { it > 0 }
            ?.let { nonNullBinding.pager.currentItem = it }
    }

    /**
     * All four state views are hidden, leaving the pager uncovered.
     */
    private fun showContent() {
        nonNullBinding.progress.visibility = View.GONE
        nonNullBinding.divider.visibility = View.GONE
        nonNullBinding.content.visibility = View.GONE
        nonNullBinding.message.visibility = View.GONE
    }

    private fun isJapanFamily(): Boolean {
        // False when the family info, the family or its country code is null.
        return FamilyManager.getInstance().info?.family?.countryCode == "JP"
    }

    private fun applyLoadState(state: LoadState) {
        when (state) {
            Loading -> showLoadingState()
            LoadSucceeded -> showContent()
            LoadFailed -> showErrorState()
            LoadEmpty -> showEmptyState()
        }
    }

    // Only consumes clicks on the overlay
    private fun onPlaceholderClick(v: View) { }

    private fun onRetryClick(v: View) {
        viewModel.loadCategories()
    }

    private fun trackTabView(position: Int) {
        val category: String
        // viewModel.loadState is null before any state reaches the main thread, and like Loading
        // it logs nothing.
        when (viewModel.loadState) {
            Loading -> return
            LoadSucceeded -> category = "foryou_category"
            LoadFailed -> category = "foryou_network_error"
            LoadEmpty -> category = "foryou_no_contents"
            else -> return
        }

        Analytics.logEvent(
            requireContext(), "t_view",
            Analytics.EventBuilder(requireContext())
                .setEventGroupName(category)
                .setObjectName(adapter?.getCategoryIdAt(position))
                .build()
        )
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = adapter?.getTabName(position)
    }

    private fun showChildRegistrationIfNeeded() {
        val kids = FamilyManager.getInstance().info?.family?.kids

        // A null kids list fails this check just like a non-empty one, and the preference is read
        // only after the kids check passes.
        if ((kids?.isEmpty() ?: false) && AppPreferences.ChildRegistrationPreferences.shouldShowChildRegistrationAppeal(requireContext()) && isJapanFamily()) {
            // The appeal is disabled before launching, so it appears at most once however the
            // popup ends.
            AppPreferences.ChildRegistrationPreferences.disableChildRegistrationAppeal(requireContext())
            childRegistrationLauncher.launch(ChildRegistrationPopupActivity.createIntent(requireContext()))
        }
    }

    private fun showEmptyState() {
        nonNullBinding.progress.visibility = View.GONE
        nonNullBinding.divider.visibility = View.VISIBLE
        nonNullBinding.content.visibility = View.GONE
        nonNullBinding.message.visibility = View.VISIBLE
    }

    /**
     * Differs from the empty layout only in showing content instead of message.
     */
    private fun showErrorState() {
        nonNullBinding.progress.visibility = View.GONE
        nonNullBinding.divider.visibility = View.VISIBLE
        nonNullBinding.content.visibility = View.VISIBLE
        nonNullBinding.message.visibility = View.GONE
    }

    private fun showLoadingState() {
        nonNullBinding.progress.visibility = View.VISIBLE
        nonNullBinding.divider.visibility = View.VISIBLE
        nonNullBinding.content.visibility = View.GONE
        nonNullBinding.message.visibility = View.GONE
    }

    private fun onChildRegistrationResult(result: ActivityResult?) {
        // A null result or any other result code leaves the current categories as they are.
        if (result?.resultCode == Activity.RESULT_OK) {
            viewModel.loadCategories()
        }
    }

    /**
     * FragmentStateAdapter creates pages on demand, while setCategories swaps the whole list at
     * once.
     */
    class StoreCategoryTabsAdapter(frangment: Fragment) : FragmentStateAdapter(frangment) {
        private var categories : List<StoreCategory>? = null

        override fun getItemCount() : Int = categories?.size ?: 0

        /**
         * Each page is created from its index alone, not from the category at that index.
         */
        override fun createFragment(position: Int): Fragment =
            StoreCategoryFragment.newInstance(position)

        fun setCategories(tabsData: List<StoreCategory>) {
            categories = tabsData
            // notifyDataSetChanged rebinds every page because the new list is not diffed against
            // the old one.
            notifyDataSetChanged()
        }

        /**
         * Returns -1 both when no list is set and when no category has the id.
         */
        fun getPositionForId(id: Int): Int =
            categories?.indexOfFirst { it.id == id } ?: -1

        /**
         * Returns an empty name while no list is set; an index past the end of the list throws.
         */
        fun getTabName(position: Int): String = categories?.map { it.name }?.get(position) ?: ""
        /**
         * With no list set, the null id becomes the text "null".
         */
        fun getCategoryIdAt(position: Int): String = categories?.get(position)?.id.toString()
    }

    companion object {
        fun create(): StoreCategoryTabsFragment {
            return StoreCategoryTabsFragment()
        }

        /**
         * Stores the value under the key that initialPosition reads; create leaves the arguments
         * null, so no initial jump happens.
         */
        fun createWithPosition(position: Int): StoreCategoryTabsFragment {
            return StoreCategoryTabsFragment().apply {
                arguments = Bundle().apply {
                    putInt("extra_inital_position", position)
                }
            }
        }
    }
}
