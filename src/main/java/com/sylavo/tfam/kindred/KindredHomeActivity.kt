/*
 * Hosts four root fragments behind a bottom bar through FragNavController, which rebuilds its tab
 * stacks from the saved state in onCreate and writes them back in onSaveInstanceState. A tab
 * selection goes through onTabSelected, which maps the layout's tab ids to the PHOTO to OTHERS
 * indexes, sets the title and switches the fragment. The view model's notification visibility
 * drives the badge, and onResume asks for that value again. Only on a fresh start, and only while
 * the terms are unshown, is KindredStartActivity launched through startLauncher.
 */
package com.sylavo.tfam.kindred

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.roughike.bottombar.BottomBar
import com.roughike.bottombar.BottomBarTab
import com.sylavo.tfam.R
import app.network.AppPreferences

/**
 * The home of the relatives mode: photos, videos, notifications and others, one tab each. The
 * notification tab shows a badge while there are unread notifications.
 */
class KindredHomeActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the tab listener and the badge observer are set up;
     * onSaveInstanceState also relies on onCreate having run.
     */
    private lateinit var fragNavController: FragNavController
    /**
     * The bar's tab at position NOTIFICATION, kept so the badge can be set or cleared; null until
     * onCreate.
     */
    private var notificationBottomBar: BottomBarTab? = null
    private val viewModel by lazy { ViewModelProvider(this)[KindredHomeViewModel::class.java] }

    // The start screen returns RESULT_OK only from its agree button; then the terms count as shown.
    private val startLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Marked before the popup opens, so a later fresh onCreate no longer launches the
                // start screen.
                AppPreferences.KindredTermsPreferences.markKindredTermsDialogShown(this)
                startActivity(KindredStartRichPopupActivity.createIntent(this))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kindred_home)
        val bottomBar = findViewById<BottomBar>(R.id.bottomBar)
        bottomBar.setItems(R.xml.kindred_tabs)

        // On recreation the saved state lets the controller restore its fragment stacks instead of
        // building new roots; it is null on a first start.
        val builder = FragNavController.newBuilder(savedInstanceState, supportFragmentManager, R.id.container)
        // The order must match the tabs of R.xml.kindred_tabs.
        builder.rootFragmentListener({ index: Int ->
            when (index) {
                // Called with an index per tab; the 4 passed after the lambda is the tab count, so
                // an index of 4 or more reaches the else branch and throws.
                PHOTO -> KindredPhotoFragment.newInstance()
                VIDEO -> KindredVideoFragment.newInstance()
                NOTIFICATION -> KindredNotificationFragment.newInstance()
                OTHERS -> KindredOthersFragment.newInstance()
                else -> throw IllegalStateException("Need to send an index that we know")
            }
        }, 4)
        builder.defaultTransactionOptions(FragNavTransactionOptions.newBuilder()
            .transition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .build())
        fragNavController = builder.build()
        // Looked up by position 2, so setItems must run first, as it does above.
        notificationBottomBar = bottomBar.getTabAtPosition(NOTIFICATION)
        bottomBar.setOnTabSelectListener({ tabId: Int -> onTabSelected(tabId) }, true)

        // Tied to the activity's lifecycle; the badge shows a count of 1 however many
        // notifications are unread, since only a Boolean arrives.
        viewModel.getNotificationVisible().observe(this) { visible: Boolean ->
            // No badge while the notification tab is shown.
            if (visible && fragNavController.getCurrentFrag() !is KindredNotificationFragment) {
                notificationBottomBar?.setBadgeCount(1)
            } else {
                notificationBottomBar?.removeBadge()
            }
        }
        // These three requests run on every onCreate, including a recreation after a configuration
        // change.
        viewModel.fetchKindredInfoIfNeed()
        viewModel.fetchKindredSettings()
        viewModel.upsertLastLoginTime()
        // The saved state check stops a recreated activity from launching the start screen a
        // second time.
        if (savedInstanceState == null && !AppPreferences.KindredTermsPreferences.isKindredTermsDialogShown(this)) {
            startLauncher.launch(KindredStartActivity.createIntent(this))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the foreground, so the badge observer gets a fresh
        // value.
        viewModel.getNotificationVisibility()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Goes into the same bundle that onCreate later hands back to
        // FragNavController.newBuilder.
        fragNavController.onSaveInstanceState(outState)
    }

    /**
     * tabId is a resource id from the layout's tabs, not an index; an unknown id throws.
     */
    private fun onTabSelected(tabId: Int) {
        when (tabId) {
            R.id.tab_photo -> switchTab(PHOTO, R.string.kindred_tab_photo)
            R.id.tab_video -> switchTab(VIDEO, R.string.kindred_tab_video)
            R.id.tab_notification -> {
                switchTab(NOTIFICATION, R.string.kindred_tab_notification)
                // Cleared on selection, because the observer only withholds a badge and does not
                // clear one already shown.
                notificationBottomBar?.removeBadge()
            }
            R.id.tab_others -> switchTab(OTHERS, R.string.kindred_tab_others)
            else -> throw IllegalStateException("Need to send an id that we know")
        }
    }

    private fun switchTab(index: Int, title: Int) {
        setTitle(title)
        fragNavController.switchTab(index)
    }

    companion object {
        /**
         * Each value is both a root fragment index and a bottom bar tab position.
         */
        private const val PHOTO = 0
        private const val VIDEO = 1
        private const val NOTIFICATION = 2
        private const val OTHERS = 3

        fun createIntent(context: Context): Intent {
            return Intent(context, KindredHomeActivity::class.java)
        }
    }
}
