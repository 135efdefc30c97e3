/*
 * Runs the app's home screen: a bottom bar whose tabs are root fragments held by a
 * FragNavController, plus a shared top tab layout, a floating action button and tutorial overlays
 * drawn in highlightContainer. onCreate picks the bottom-bar items from print availability, wires
 * view-model observers, builds the tab controller in setupTab and starts a coroutine that loads
 * family, alert, push and feature data one after another. A fragment lifecycle callback and the
 * tab transaction listener keep the top tabs, menu, fab and overlays in step with the tab now
 * shown. Alerts, the family dialog and remote popups share the alertShowing flag, so only one is
 * on screen at a time. onActivityResult turns media picked in the upload permission screen into
 * photo upload and video encoding jobs.
 */
package com.sylavo.tfam

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.adjust.sdk.Adjust
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.roughike.bottombar.BottomBarTab
import com.sylavo.tfam.album.AlbumFragment
import com.sylavo.tfam.album.AlbumTabsFragment
import com.sylavo.tfam.api.fieldmap.SettingUpdateMap
import com.sylavo.tfam.api.service.FammApiServiceConstants
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import com.sylavo.tfam.api.structure.SwitchFeatures
import com.sylavo.tfam.api.structure.UserAlertAndPopups
import com.sylavo.tfam.collage.camera.CameraCollageActivity
import com.sylavo.tfam.dvd.DvdLocalPush
import com.sylavo.tfam.familyinvite.FamilyInvitationActivity
import com.sylavo.tfam.home.OthersFragment
import com.sylavo.tfam.home.PrintTabsFragment
import com.sylavo.tfam.home.RemoteRichPopupActivity
import com.sylavo.tfam.notification.NotificationFragment
import com.sylavo.tfam.print.Refreshable
import com.sylavo.tfam.print2.popup.CalenderPreviewPopupController
import com.sylavo.tfam.setting.PartnerAcceptanceActivity
import com.sylavo.tfam.setting.SettingFamilyActivity
import com.sylavo.tfam.setting.UpdateLoginInfoActivity
import com.sylavo.tfam.store.StoreCategoryTabsFragment
import com.sylavo.tfam.sync.PhotoSyncService
import com.sylavo.tfam.sync.VideoSyncService
import com.sylavo.tfam.transfer.PhotoUploadService
import com.sylavo.tfam.transfer.TransferSession
import com.sylavo.tfam.transfer.VideoEncodingService
import com.sylavo.tfam.update.AppUpdateHelper
import com.sylavo.tfam.upload.UploadPermissionActivity
import databinding.ActivityHomeBinding
import app.screens.PrintMenuItem as HomeTab
import app.screens.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.Logger
import app.cloud.FamilyManager
import app.cloud.SwitchFeatureCache
import popup.PopupSet
import realtime.MediaDatabaseHelper
import app.firebase.SyncManager
import tracking.HomeEvents
import app.network.Analytics
import app.network.ApiClientProvider
import app.network.AppPreferences
import util.FabAnimator
import app.network.FirstLaunch
import app.network.IntentFactory
import app.network.ReviewPrompt
import util.TermsAgreement
import util.UserSession

/**
 * Host for the tab fragments and the target of their refresh, content-change and fab-animation
 * callbacks; most state lives in the fields below and is set up in onCreate, in the order given
 * there.
 */
class HomeActivity : AppCompatActivity(), Refreshable, AlbumFragment.Callback, FabAnimator.Callback {

    private lateinit var binding: ActivityHomeBinding
    private lateinit var appUpdateController: AppUpdateHelper
    private lateinit var appReviewController: ReviewPrompt
    private lateinit var fragNavController: FragNavController
    private lateinit var fabAnimator: FabAnimator
    private lateinit var popupSet: PopupSet
    /**
     * Null until loadUserAlertAndPopups succeeds; while it is null, showUserAlertAndPopupsIfNeed
     * returns at once without showing anything.
     */
    private var userAlertAndPopups: UserAlertAndPopups? = null

    /**
     * Both are looked up in setupTab and stay null before it runs, so the badge helpers check for
     * null first.
     */
    private var storeBottomBar: BottomBarTab? = null
    private var notificationBottomBar: BottomBarTab? = null

    /**
     * Each of these is non-null only while its overlay is attached to highlightContainer;
     * clearTutorialViews detaches all of them and nulls them together.
     */
    private var fabTutorialView: View? = null
    private var extraTutorialView: View? = null
    private var subscriptionTutorialView: View? = null

    /**
     * True while an alert dialog, the partner invitation dialog or a remote popup is open. The
     * dialog buttons and request code 5 in onActivityResult reset it, and canShowPopups refuses
     * new popups while it is set.
     */
    private var alertShowing = false

    /**
     * Assigned only when a user id exists; onDestroy detaches the listener from this reference.
     */
    private var notificationBadgeRef: DatabaseReference? = null
    private var notificationBadgeListener: ValueEventListener? = null

    /**
     * Lazy, so the provider is first asked for the view model inside onCreate, once the activity
     * is attached.
     */
    private val viewModel by lazy { ViewModelProvider(this)[HomeViewModel::class.java] }
    /**
     * Started in onStart and stopped in onStop, so it only listens while the screen is visible.
     */
    private var presenceTracker = SyncManager(this)

    /**
     * Called each time a fragment of supportFragmentManager resumes, and sets up the one shared
     * top tab layout for that screen. The album and print fragments get fixed tabs. The store
     * fragment gets scrollable tabs. The notification and others screens hide the bar.
     */
    private val fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            if (f is AlbumTabsFragment) {
                setAppBarVisible(true)
                binding.topTabLayout.tabMode = TabLayout.MODE_FIXED
                f.attachTabLayout(binding.topTabLayout)
            } else if (f is PrintTabsFragment) {
                setAppBarVisible(true)
                binding.topTabLayout.tabMode = TabLayout.MODE_FIXED
                f.attachTabLayout(binding.topTabLayout)
                // shopPosition is used only once: after the print or DVD tab has been forced, it
                // goes back to NONE, so later resumes and onStart leave the user's choice alone.
                when (shopPosition) {
                    TabType.PRINT -> {
                        f.showPrintTab()
                        shopPosition = TabType.NONE
                    }
                    TabType.DVD -> {
                        f.showDvdTab()
                        shopPosition = TabType.NONE
                    }
                    TabType.NONE -> {
                    }
                }
            } else if (f is StoreCategoryTabsFragment) {
                // The album and print fragments attach their own tabs to this same layout, so
                // those tabs are cleared before the store categories are added.
                binding.topTabLayout.removeAllTabs()
                setAppBarVisible(true)
                binding.topTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                f.setupTabLayout(binding.topTabLayout)
            } else if (f is NotificationFragment || f is OthersFragment) {
                setAppBarVisible(false)
            }
        }
    }

    /**
     * Holds a TabType value taken from the "shop_position" extra in setupTab; onStart and the
     * print fragment's resume callback read it.
     */
    private var shopPosition = TabType.NONE

    /**
     * Registered while the activity is being constructed, because result launchers must be
     * registered before the activity is started. Only results other than RESULT_OK are acted on:
     * RESULT_CANCELED goes to onUpdateCanceled, and a null result or any other code is logged and
     * goes to onUpdateFailed.
     */
    private val updateLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult? ->
            if (result == null || result.resultCode != RESULT_OK) {
                if (result != null && result.resultCode == RESULT_CANCELED) {
                    appUpdateController.onUpdateCanceled()
                } else {
                    Logger.error("Update failed! Result code: " + result?.resultCode)
                    appUpdateController.onUpdateFailed()
                }
            }
        }

    // Swallows touches so the views under a tutorial overlay cannot be used
    private val touchBlocker = View.OnTouchListener { v: View?, event: MotionEvent? -> true }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fabAnimator = FabAnimator(this, binding.fab)
        popupSet = PopupSet(this)
        appUpdateController = AppUpdateHelper(this, binding.highlightContainer)
        appReviewController = ReviewPrompt(this)

        // The item set must be in place before setupTab looks up tab positions. Its choice matches
        // the 5-tab or 4-tab root fragment count used there.
        binding.bottomBar.setItems(if (viewModel.isPrintAvailable()) R.xml.has_photo_items else R.xml.no_photo_items)
        viewModel.storeTabEnabled.observe(this) { enabled: Boolean? ->
            if (enabled != null) {
                setStoreBadge(enabled)
            }
        }
        // Opens the appeal page only when the server timestamp is newer than the stored one. The
        // new time is saved first, so the same emission does not open it twice. Example: stored
        // 100, received 150, then 150 is saved and the page opens; a second emission of 150 is not
        // less than 150 and is skipped.
        viewModel.forceAppeal.observe(this) { appeal ->
            val (url, updatedAt) = appeal ?: return@observe
            val oldUpdatedAt = AppPreferences.ForceAppealPreferences.getForceAppealTime(this)!!
            if (oldUpdatedAt < updatedAt) {
                AppPreferences.ForceAppealPreferences.setForceAppealTime(this, updatedAt)
                startActivity(WebViewActivity.createUrlIntent(this, url))
            }
        }
        // A null or false value does nothing; true opens the login info screen with behavior 1.
        viewModel.internalUser.observe(this) { isInternal: Boolean? ->
            if (isInternal != null) {
                if (isInternal) {
                    startActivity(UpdateLoginInfoActivity.createIntentWithBehavior(this, 1))
                }
            }
        }

        // This may call fetchForceAppeal; its result reaches the forceAppeal observer registered
        // above.
        checkFirstUploadAndPrint()
        setSupportActionBar(binding.toolbar)
        // Runs before setupTab has set notificationBottomBar, so a badge value that arrives first
        // is dropped in updateNotificationBadge's null check.
        setupNotificationBadgeListener()
        setupTab(savedInstanceState)
        // blockingSingle waits on the calling thread for the family info; a failure in the fetch
        // or in it.get() is caught by runCatching/mapCatching and dropped, so the dialog is just
        // not shown.
        runCatching { FamilyManager.getInstance().getInfoOrFetch(this).blockingSingle() }
            .mapCatching { showFamilyAcceptDialog(it.get()) }
        // Queues the background upload, photo sync and video sync work each time the screen is
        // created.
        PhotoUploadService.enqueueWithoutFiles(this)
        PhotoSyncService.enqueue(this)
        VideoSyncService.enqueue(this)
        // The loads run one after another, and each one catches its own failure. So
        // the view model's follow-ups run even when some of them fail.
        lifecycleScope.launch {
            loadFamilyManager()
            loadUserAlertAndPopups()
            updatePushSettings()
            loadSwitchFeatures()
            viewModel.checkInternalUser()
            viewModel.fetchStoreTabData()
            viewModel.upsertLastLoginTime()
        }
        if (!TermsAgreement.isAgreed(applicationContext)) {
            showSnackbar(R.string.please_agree_terms)
        }
        // An empty id is ignored. A new id is posted off the main thread, and it is saved as the
        // last sent id after the attempt whether or not the post succeeded, since runCatching
        // swallows the failure.
        Adjust.getGoogleAdId(applicationContext) { googleAdId: String ->
            if (TextUtils.isEmpty(googleAdId)) {
                return@getGoogleAdId
            }
            val lastSentGoogleAdId = AppPreferences.AdPreferences.getLastGoogleAdId(applicationContext)
            if (googleAdId != lastSentGoogleAdId) {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        runCatching {
                            ApiClientProvider.getApiService(applicationContext).postGoogleAdId(googleAdId).blockingGet()
                        }
                        AppPreferences.AdPreferences.setLastGoogleAdId(applicationContext, googleAdId)
                    }
                }
            }
        }
        // These extras switch on the special tutorial flow: the first starts the country tutorial,
        // the second marks the "highlight_fab" flag before highlightFabIfNeeded below reads it.
        if (intent.getBooleanExtra("extra_special_tutorial_mode_test_b", false)) {
            AppPreferences.TutorialPreferences.startTutorialForCountry(this, AppPreferences.TutorialPreferences.getStartCountryCode(this))
        }
        if (intent.getBooleanExtra("extra_special_tutorial_mode_test_b_after_upload", false)) {
            AppPreferences.TutorialPreferences.markFlag(this, "highlight_fab")
        }
        // Needs fragNavController from setupTab, because it checks that the album tab is current.
        highlightFabIfNeeded()
        showPartnerTutorialIfNeeded()
        if (intent.getBooleanExtra("share_from_other_app", false)) {
            showSnackbar(R.string.saved_successfully)
        }
        // false limits the callbacks to fragments of supportFragmentManager itself, not their
        // child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
        viewModel.clearCache()
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { onFabClick() }
    }

    /**
     * Requests the force appeal only when both first_upload and first_print hints report true and
     * this is not the first launch.
     */
    private fun checkFirstUploadAndPrint() {
        if (AppPreferences.TutorialPreferences.shouldShowHint(this, "first_upload")
            && AppPreferences.TutorialPreferences.shouldShowHint(this, "first_print")
            && !FirstLaunch.isFirstLaunch(this)
        ) {
            viewModel.fetchForceAppeal()
        }
    }

    private fun onFabClick() {
        openUploadPermission()
    }

    /**
     * Selecting a bottom-bar position fires onTabSelected through the listener set in setupTab,
     * which switches the fragment.
     */
    private fun selectTab(index: Int) {
        binding.bottomBar.selectTabAtPosition(index)
    }

    override fun setFabAnimating(animating: Boolean) {
        if (animating) {
            fabAnimator.show()
        } else {
            fabAnimator.hide()
        }
    }

    override fun refresh() {
        openUploadPermission()
    }

    override fun onContentChanged() {
        showSubscriptionTutorialIfNeeded()
    }

    /**
     * Action type 4 uses view/not-now labels; all other types use OK/cancel. Both buttons clear
     * alertShowing and mark the code as read, so the alert is not shown again. The dialog cannot
     * be cancelled, so one of those two buttons always resets the flag.
     */
    private fun showAlert(alert: UserAlertAndPopups.Alert) {
        val actionText: String
        val neutralText: String
        if (alert.actionType == 4) {
            actionText = getString(R.string.view)
            neutralText = getString(R.string.not_now)
        } else {
            actionText = getString(android.R.string.ok)
            neutralText = getString(android.R.string.cancel)
        }
        AlertDialog.Builder(this)
            .setTitle(alert.title)
            .setMessage(alert.message)
            .setPositiveButton(
                actionText
            ) { dialog: DialogInterface, which: Int ->
                alertShowing = false
                AppPreferences.AlertPreferences.markAlertRead(this, alert.code)
                handleAlertAction(alert)
            }
            .setNegativeButton(
                neutralText
            ) { dialog: DialogInterface, which: Int ->
                alertShowing = false
                AppPreferences.AlertPreferences.markAlertRead(this, alert.code)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Type 1 opens the URL in an outside app, 2 in the in-app web view, and 3 opens family
     * settings or the invitation screen, depending on whether the family has any users (nothing
     * happens when no family info is cached). Type 5 launches only if something can resolve the
     * intent. Other values do nothing.
     */
    private fun handleAlertAction(alert: UserAlertAndPopups.Alert) {
        when (alert.actionType) {
            1 -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(alert.url)))
            2 -> startActivity(WebViewActivity.createUrlIntent(this, alert.url))
            3 -> {
                val info = FamilyManager.getInstance().info
                if (info != null) {
                    val users = info.family.users
                    if (users != null && !users.isEmpty()) {
                        startActivity(SettingFamilyActivity.createIntent(this))
                    } else {
                        startActivity(FamilyInvitationActivity.createIntent(this))
                    }
                }
            }
            4 -> {
                val subscriptionIndex = HomeTab.SUBSCRIPTION.rank()
                // The size check covers layouts where the controller has fewer root tabs than the
                // subscription position; reselecting the current tab is skipped.
                if (subscriptionIndex < fragNavController.size && getCurrentTabType() != subscriptionIndex) {
                    selectTab(subscriptionIndex)
                }
            }
            5 -> {
                val viewIntent = IntentFactory.createAppLaunchIntent(this, alert.url)
                if (IntentFactory.canResolveIntent(this, viewIntent)) {
                    startActivity(viewIntent)
                }
            }
        }
    }

    /**
     * Maps bottom-bar ids to controller indices and sets the toolbar title. An id that is not
     * handled here throws, so new tabs in the menu XML need a branch.
     */
    private fun onTabSelected(tabId: Int) {
        when (tabId) {
            R.id.tab_album -> {
                binding.toolbar.setTitle(R.string.title_album)
                fragNavController.switchTab(HomeTab.ALBUM.rank())
            }
            R.id.tab_notification -> {
                binding.toolbar.setTitle(R.string.title_notification)
                fragNavController.switchTab(HomeTab.NOTIFICATION.rank())
                // Opening notifications writes false to the remote badge flag, so the badge stays
                // cleared on other devices. Write failures are only logged. The local badge is
                // removed in any case.
                val userId = UserSession.getUserId()
                if (!TextUtils.isEmpty(userId)) {
                    if (notificationBadgeRef != null) {
                        notificationBadgeRef!!.setValue(false, DatabaseReference.CompletionListener { databaseError: DatabaseError?, ref: DatabaseReference ->
                            if (databaseError != null) {
                                val exception = databaseError.toException()
                                Logger.recordError("firebase_badge_off_api", exception)
                                Logger.report(exception)
                            }
                        })
                    } else {
                        Logger.recordError("notificationBadgeRef is null", null)
                    }
                }
                notificationBottomBar!!.removeBadge()
            }
            R.id.tab_others -> {
                binding.toolbar.setTitle(R.string.title_others)
                fragNavController.switchTab(HomeTab.OTHERS.rank())
            }
            R.id.tab_store -> {
                binding.toolbar.setTitle(R.string.title_store)
                fragNavController.switchTab(HomeTab.STORE.rank())
                storeBottomBar!!.removeBadge()
            }
            R.id.tab_print -> {
                binding.toolbar.setTitle(R.string.title_print)
                fragNavController.switchTab(HomeTab.SUBSCRIPTION.rank())
                // Records the time of the first visit to the print tab; later visits keep the
                // stored value because it is already above zero.
                if (AppPreferences.getPrintTabOpenedAt(this) <= 0L) {
                    AppPreferences.setPrintTabOpenedAt(this, System.currentTimeMillis())
                }
            }
            else -> throw IllegalStateException("Need to send an id that we know")
        }
    }

    /**
     * Called when the remote flag turns true. If the user is already on the notification tab, the
     * badge is removed instead of set.
     */
    private fun updateNotificationBadge() {
        if (notificationBottomBar == null) {
            return
        }
        if (getCurrentTabType() == HomeTab.NOTIFICATION.rank()) {
            notificationBottomBar!!.removeBadge()
            return
        }
        notificationBottomBar!!.setBadgeCount(1)
    }

    private fun setStoreBadge(show: Boolean) {
        val bar = storeBottomBar ?: return
        if (show) {
            bar.setBadgeCount(1)
        } else {
            bar.removeBadge()
        }
    }

    /**
     * Acts only when the toolbar sits in an AppBarLayout. It toggles the top tab layout and
     * assigns the params back so the toolbar is laid out again.
     */
    private fun setAppBarVisible(visible: Boolean) {
        val params = binding.toolbar.layoutParams
        if (params is AppBarLayout.LayoutParams) {
            if (visible) {
                binding.topTabLayout.visibility = View.VISIBLE
            } else {
                binding.topTabLayout.visibility = View.GONE
            }
            binding.toolbar.layoutParams = params
        }
    }

    private fun setupNotificationBadgeListener() {
        val userId = UserSession.getUserId()
        if (!TextUtils.isEmpty(userId)) {
            notificationBadgeRef = MediaDatabaseHelper.notificationBadgeRef(userId)
            notificationBadgeListener = object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    Logger.report(databaseError.toException())
                    Logger.recordError("firebase_notification_badge", databaseError.toException())
                }

                // The cast throws when the value is missing or not a boolean; that is caught and
                // logged. A false value leaves the badge as it is.
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    try {
                        if (dataSnapshot.value as Boolean) {
                            updateNotificationBadge()
                        }
                    } catch (e: Exception) {
                        Logger.report(e)
                        Logger.recordError("firebase_notification_badge", e)
                    }
                }
            }
            notificationBadgeRef!!.addValueEventListener(notificationBadgeListener!!)
        }
    }

    /**
     * Builds the tab controller, restoring its stacks from savedInstanceState when the activity is
     * recreated, and then connects the bottom bar and applies the launch extras.
     */
    private fun setupTab(savedInstanceState: Bundle?) {
        val albumIndex = HomeTab.ALBUM.rank()
        val subscriptionIndex = HomeTab.SUBSCRIPTION.rank()
        val storeIndex = HomeTab.STORE.rank()
        val notificationIndex = HomeTab.NOTIFICATION.rank()
        val builder = FragNavController.newBuilder(savedInstanceState, supportFragmentManager, R.id.container)
        // The root fragment for an index depends on print availability. With print: 0 album, 1
        // print tabs, 2 store, 3 notifications, 4 others. Without print: 0 album, 1 store, 2
        // notifications, 3 others. The store fragment opens at "store_tab_id" unless it is -1.
        builder.rootFragmentListener({ index: Int ->
            when (index) {
                0 -> AlbumTabsFragment.create()
                1 -> if (viewModel.isPrintAvailable()) {
                    PrintTabsFragment.createFragment()
                } else {
                    val storeTabId = intent.getIntExtra("store_tab_id", -1)
                    if (storeTabId == -1) {
                        StoreCategoryTabsFragment.create()
                    } else {
                        StoreCategoryTabsFragment.createWithPosition(storeTabId)
                    }
                }
                2 -> if (viewModel.isPrintAvailable()) {
                    val storeTabId = intent.getIntExtra("store_tab_id", -1)
                    if (storeTabId == -1) {
                        StoreCategoryTabsFragment.create()
                    } else {
                        StoreCategoryTabsFragment.createWithPosition(storeTabId)
                    }
                } else {
                    NotificationFragment.newInstance()
                }
                3 -> if (viewModel.isPrintAvailable()) {
                    NotificationFragment.newInstance()
                } else {
                    OthersFragment.createFragment()
                }
                4 -> OthersFragment.createFragment()
                else -> throw IllegalStateException("Need to send an index that we know")
            }
        }, if (viewModel.isPrintAvailable()) 5 else 4)
        val transactionOptions = FragNavTransactionOptions.newBuilder()
            .transition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .build()
        builder.defaultTransactionOptions(transactionOptions)
        builder.transactionListener(object : FragNavController.TransactionListener {
            // Runs on every tab switch. The fab shows only on the album tab, and the menu is
            // rebuilt so onCreateOptionsMenu can add or drop the album menu.
            override fun onTabTransaction(fragment: Fragment?, index: Int) {
                Analytics.logFragmentView(this@HomeActivity, fragment!!, null)
                if (albumIndex == index) {
                    fabAnimator.show()
                } else {
                    fabAnimator.hide()
                }
                invalidateOptionsMenu()
                // Overlays are removed on every switch. Only a return to the album tab checks
                // again for alerts, popups, the fab tutorial and the subscription tutorial.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    clearTutorialViews()

                    // Check alert on every first tab
                    if (index == albumIndex) {
                        lifecycleScope.launch { showUserAlertAndPopupsIfNeed() }
                        highlightFabIfNeeded()
                        showSubscriptionTutorialIfNeeded()
                    }
                }
            }
        })
        fragNavController = builder.build()

        // Setup bottom navigation bars
        storeBottomBar = binding.bottomBar.getTabAtPosition(storeIndex)
        notificationBottomBar = binding.bottomBar.getTabAtPosition(notificationIndex)
        // false stops the listener from firing for the bar's initial selection; the album fragment
        // is the controller's default root.
        binding.bottomBar.setOnTabSelectListener({ tabId: Int -> onTabSelected(tabId) }, false)

        // A shop position always opens the subscription tab. Otherwise "initial_page" is applied
        // only when it is past the album index. Example: newStoreTabIntent passes the store rank,
        // which selects that tab and fires onTabSelected.
        shopPosition = intent.getIntExtra("shop_position", TabType.NONE)
        if (shopPosition == TabType.NONE) {
            val index = intent.getIntExtra("initial_page", albumIndex)
            if (index > albumIndex) {
                selectTab(index)
            }
        } else {
            selectTab(subscriptionIndex)
        }
    }

    /**
     * Shows the fab tutorial when the "highlight_fab" hint reports false, or when that key is
     * stored as the current tutorial, and only while the album tab is current. It marks the flag
     * before showing.
     */
    private fun highlightFabIfNeeded() {
        val fabHighlighted = AppPreferences.TutorialPreferences.shouldShowHint(this, "highlight_fab")
        val fabTutorialShowing = "highlight_fab" == AppPreferences.TutorialPreferences.getCurrentKey(this)
        if ((!fabHighlighted || fabTutorialShowing) && getCurrentTabType() == HomeTab.ALBUM.rank()) {
            AppPreferences.TutorialPreferences.markFlag(this, "highlight_fab")
            showFabTutorial()
            HomeEvents.onFabTutorialShown(this)
        }
    }

    /**
     * The overlay is inflated without being attached, then added to highlightContainer, and it
     * swallows all touches. Skip is the only way out: it restores the status bar colour, clears
     * the current tutorial key and opens the upload picker. While it is shown, onBackPressed
     * ignores back.
     */
    private fun showFabTutorial() {
        val inflater = LayoutInflater.from(this)
        fabTutorialView = inflater.inflate(R.layout.tutorial_fab_view, binding.highlightContainer, false)
        if (intent.getBooleanExtra("extra_special_tutorial_mode", false)) {
            (fabTutorialView!!.findViewById<View>(R.id.after_upload_done) as TextView).setText(R.string.after_upload_done_b)
        }
        fabTutorialView!!.setOnTouchListener(touchBlocker)
        fabTutorialView!!.findViewById<View>(R.id.skip).setOnClickListener {
            Logger.setStatusBarColor(this, DEFAULT_STATUS_BAR_COLOR)
            binding.highlightContainer.removeView(fabTutorialView)
            fabTutorialView = null
            AppPreferences.TutorialPreferences.setCurrentKey(this, null)
            openUploadPermission()
        }
        Logger.setStatusBarColor(this, HIGHLIGHT_STATUS_BAR_COLOR)
        binding.highlightContainer.addView(fabTutorialView)
        // Storing the key lets a later highlightFabIfNeeded call see this tutorial as in progress
        // and show it again.
        AppPreferences.TutorialPreferences.setCurrentKey(this, "highlight_fab")
        Analytics.logViewClick(this, fabTutorialView!!, null)
    }

    /**
     * Every call logs "upload_tutorial"; "upload_tutorial_full" is logged as well when at least 4
     * photos were picked. Example: 3 photos logs one event, 5 logs both.
     */
    private fun logUploadTutorialDone(count: Int) {
        Analytics.logEvent(this, "t_done", Analytics.EventBuilder(this).setEventName("upload_tutorial").build())
        if (4 <= count) {
            Analytics.logEvent(this, "t_done", Analytics.EventBuilder(this).setEventName("upload_tutorial_full").build())
        }
    }

    /**
     * Needs isStartCj2 true, the "highlight_fab" hint true and the "highlight_to_print" hint
     * false, and then the view model must report enough photos.
     */
    private fun showSubscriptionTutorialIfNeeded() {
        val startCj2 = AppPreferences.TutorialPreferences.isStartCj2(application)
        val didFirstTab = AppPreferences.TutorialPreferences.shouldShowHint(this, "highlight_fab")
        val didSecondTab = AppPreferences.TutorialPreferences.shouldShowHint(this, "highlight_to_print")
        if (startCj2 && didFirstTab && !didSecondTab) {
            val enough = viewModel.hasEnoughPhotos()
            if (enough) {
                showSubscriptionTutorial()
            }
        }
    }

    /**
     * Returns early so repeated checks from tab switches and content changes never stack a second
     * overlay. Only the top space, text and arrow get the touch blocker; other parts of the
     * overlay are not given it.
     */
    private fun showSubscriptionTutorial() {
        if (subscriptionTutorialView != null) {
            return
        }
        val inflater = LayoutInflater.from(this)
        subscriptionTutorialView = inflater.inflate(R.layout.highlight_tutorial_view, binding.highlightContainer, false)
        val topSpace = subscriptionTutorialView!!.findViewById<View>(R.id.top_space)
        val mainText = subscriptionTutorialView!!.findViewById<View>(R.id.main_text)
        val okButton = subscriptionTutorialView!!.findViewById<View>(R.id.ok_button)
        val arrow = subscriptionTutorialView!!.findViewById<View>(R.id.arrow)
        okButton.setOnClickListener { v: View? ->
            AppPreferences.TutorialPreferences.markFlag(this@HomeActivity, "highlight_to_print")
            binding.highlightContainer.removeView(subscriptionTutorialView)
            subscriptionTutorialView = null
            // Selecting the tab runs the transaction listener, which calls clearTutorialViews
            // again.
            selectTab(HomeTab.SUBSCRIPTION.rank())
        }
        topSpace.setOnTouchListener(touchBlocker)
        mainText.setOnTouchListener(touchBlocker)
        arrow.setOnTouchListener(touchBlocker)
        binding.highlightContainer.addView(subscriptionTutorialView)
    }

    /**
     * Called on every tab transaction, so no overlay outlives the tab it was shown on.
     */
    private fun clearTutorialViews() {
        binding.highlightContainer.removeView(fabTutorialView)
        binding.highlightContainer.removeView(extraTutorialView)
        binding.highlightContainer.removeView(subscriptionTutorialView)
        fabTutorialView = null
        extraTutorialView = null
        subscriptionTutorialView = null
    }

    private fun showPartnerTutorialIfNeeded() {
        if (intent.getBooleanExtra("is_partner_tutorial", false)) {
            startActivity(UpdateLoginInfoActivity.createIntentWithBehavior(this, 1))
        }
    }

    private fun saveFragNavState(outState: Bundle) {
        fragNavController.onSaveInstanceState(outState)
    }

    /**
     * Decides by fragment type, not by index, so the result is the same in the 5-tab and 4-tab
     * layouts; UNKNOWN before any root fragment exists.
     */
    private fun getCurrentTabType(): Int {
        val fragment = fragNavController.currentFrag ?: return HomeTab.UNKNOWN.rank()
        return when (fragment) {
            is AlbumTabsFragment -> HomeTab.ALBUM.rank()
            is PrintTabsFragment -> HomeTab.SUBSCRIPTION.rank()
            is NotificationFragment -> HomeTab.NOTIFICATION.rank()
            is StoreCategoryTabsFragment -> HomeTab.STORE.rank()
            is OthersFragment -> HomeTab.OTHERS.rank()
            else -> HomeTab.UNKNOWN.rank()
        }
    }

    /**
     * Popups need the "highlight_fab" hint to report true and no other dialog or popup to be open.
     */
    private fun canShowPopups(): Boolean = isHighlightFabPending() && !alertShowing

    private fun isHighlightFabPending(): Boolean = AppPreferences.TutorialPreferences.shouldShowHint(this, "highlight_fab")

    /**
     * Each loader runs its blocking call on the IO dispatcher and returns a Result, so a failure
     * is logged and the next step of the onCreate sequence still runs.
     */
    private suspend fun loadFamilyManager(): Result<FamilyManagerInfo> = withContext(Dispatchers.IO) {
        runCatching {
            FamilyManager.fetch(applicationContext).blockingSingle()
        }.onFailure { Logger.warn(it) }
    }

    private suspend fun loadSwitchFeatures(): Result<SwitchFeatures> = withContext(Dispatchers.IO) {
        runCatching {
            SwitchFeatureCache.getInstance().observe(this@HomeActivity).blockingFirst()
        }.onFailure { Logger.report(it) }
    }

    /**
     * On success the data is stored and popups are checked right away; that check moves back to
     * the main thread itself.
     */
    private suspend fun loadUserAlertAndPopups(): Result<UserAlertAndPopups> = withContext(Dispatchers.IO) {
        runCatching {
            ApiClientProvider.getApiService(this@HomeActivity).getUserAlertAndPopups().blockingGet()
        }.onSuccess {
            userAlertAndPopups = it
            showUserAlertAndPopupsIfNeed()
        }.onFailure { Logger.warn(it) }
    }

    /**
     * Sends the current system notification permission to the server as ON or OFF on every create.
     */
    private suspend fun updatePushSettings() = withContext(Dispatchers.IO) {
        runCatching {
            val notificationAllowed = if (NotificationManagerCompat.from(this@HomeActivity).areNotificationsEnabled()) FammApiServiceConstants.SettingStatusType.ON else FammApiServiceConstants.SettingStatusType.OFF
            ApiClientProvider.getApiService(this@HomeActivity)
                .updateSetting(SettingUpdateMap.fromStatus(FammApiServiceConstants.SettingAttributeType.NOTIFICATION_ALLOWED, notificationAllowed)).blockingGet()
        }.onFailure { Logger.report(it) }
    }

    /**
     * Shows at most one item per call. An unread alert with a non-empty code wins; otherwise
     * popupSet chooses a popup. The popup activity is started with request code 5, and its result
     * clears alertShowing.
     */
    private suspend fun showUserAlertAndPopupsIfNeed() {
        withContext(Dispatchers.Main) {
            if (userAlertAndPopups == null) {
                return@withContext
            }
            if (!canShowPopups()) {
                return@withContext
            }
            val alert = userAlertAndPopups!!.alert
            if (alert != null && !TextUtils.isEmpty(alert.code)) {
                val readAlertCodes = AppPreferences.AlertPreferences.getReadAlerts(this@HomeActivity)
                if (!readAlertCodes.contains(alert.code)) {
                    alertShowing = true
                    showAlert(alert)
                    return@withContext
                }
            }
            val popup = popupSet.findPopupToShow(userAlertAndPopups!!.popups)
            if (popup != null) {
                alertShowing = true
                startActivityForResult(RemoteRichPopupActivity.createIntent(this@HomeActivity, popup), 5)
            }
        }
    }

    override fun onBackPressed() {
        if (fabTutorialView != null) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Only the album tab adds items; the transaction listener invalidates the menu so this runs
     * again after each switch.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (getCurrentTabType() == HomeTab.ALBUM.rank()) {
            menuInflater.inflate(R.menu.menu_album, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.camera) {
            startActivity(CameraCollageActivity.newIntent(this))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Request code 1: its result is the media picked for upload, handled in onActivityResult.
     */
    private fun openUploadPermission() {
        startActivityForResult(UploadPermissionActivity.newPhotoVideoIntent(this), 1)
    }

    private fun showSnackbar(messageId: Int) {
        Snackbar.make(binding.rootSnack, messageId, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Request 5 closes the popup state, and request 4 with RESULT_OK opens the subscription tab.
     * Request 1 with data and RESULT_OK queues the picked media. shareFromOtherApp becomes true
     * once any photos or videos were queued, and then the review prompt and snackbar follow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var shareFromOtherApp = false
        if (requestCode == 5) {
            alertShowing = false
            return
        }
        if (requestCode != 1) {
            if (requestCode == 4 && resultCode == RESULT_OK) {
                selectTab(HomeTab.SUBSCRIPTION.rank())
            }
        } else if (data != null && resultCode == RESULT_OK) {
            // When the "first_upload" hint reports false, resetExpiry is true and the flag is
            // marked and the tutorial logged; when it reports true, the upload goes out with
            // resetExpiry false.
            val firstUpload = AppPreferences.TutorialPreferences.shouldShowHint(this, "first_upload")
            val shouldResetExpiry = !firstUpload
            val uploadPhotos = data.getParcelableArrayListExtra<Uri>("photos")
            val uploadVideos = data.getParcelableArrayListExtra<Uri>("videos")
            if (uploadPhotos != null && !uploadPhotos.isEmpty()) {
                PhotoUploadService.enqueueWork(this, uploadPhotos, shouldResetExpiry)
                if (!firstUpload) {
                    AppPreferences.TutorialPreferences.markFlag(this, "first_upload")
                    logUploadTutorialDone(uploadPhotos.size)
                }
                // Request code 4 here comes back through this method and switches to the
                // subscription tab on RESULT_OK.
                CalenderPreviewPopupController.showPopupActivityForResultIfNeed(this, uploadPhotos, 4)
                shareFromOtherApp = true
            }
            if (uploadVideos != null && !uploadVideos.isEmpty()) {
                // All videos in one pick share a session id and the batch size. Example: 3 videos
                // are each queued with the same id and a count of 3.
                val batchCount = uploadVideos.size
                val batchId = TransferSession.createSessionId()
                for (videoEntry in uploadVideos) {
                    VideoEncodingService.enqueue(this, videoEntry!!, batchId, batchCount)
                    shareFromOtherApp = true
                }
            }
            if (shareFromOtherApp) {
                appReviewController.requestIfNeeded(this)
                showSnackbar(R.string.saved_successfully)
            }
        }
    }

    /**
     * While shopPosition is still PRINT or DVD, which means the print fragment has not yet
     * consumed it, each start selects the subscription tab again.
     */
    override fun onStart() {
        super.onStart()
        HomeEvents.onHomeStart(this)
        presenceTracker.startListening()
        DvdLocalPush.scheduleDailyPush(this)
        DvdLocalPush.addTimelineIfNeeded(this)
        viewModel.startObserving()
        appUpdateController.checkForUpdate(updateLauncher)
        when (shopPosition) {
            TabType.PRINT, TabType.DVD -> selectTab(HomeTab.SUBSCRIPTION.rank())
            TabType.NONE -> {
            }
        }
    }

    override fun onStop() {
        presenceTracker.stopListening()
        viewModel.stopObserving()
        super.onStop()
    }

    /**
     * Detaches the badge listener, the bottom-bar listener and the fragment callbacks that were
     * attached in onCreate and setupTab.
     */
    override fun onDestroy() {
        if (notificationBadgeRef != null && notificationBadgeListener != null) {
            notificationBadgeRef!!.removeEventListener(notificationBadgeListener!!)
        }
        binding.bottomBar.removeOnTabSelectListener()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        super.onDestroy()
    }

    /**
     * Null info or a missing familyAccept does nothing. The dialog has only a positive button and
     * cannot be cancelled, so that button is what clears alertShowing; the flag is set after
     * show().
     */
    private fun showFamilyAcceptDialog(familyManagerInfo: FamilyManagerInfo?) {
        if (familyManagerInfo == null) return
        if (canShowPopups() && familyManagerInfo.familyAccept != null) {
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.partner_invitation_dialog)
                .setPositiveButton(
                    R.string.ok
                ) { d: DialogInterface, w: Int ->
                    alertShowing = false
                    startActivity(PartnerAcceptanceActivity.createIntent(this))
                }
                .show()
            alertShowing = true
        }
    }

    /**
     * Saves the tab controller stacks that setupTab hands back to the builder on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveFragNavState(outState)
    }

    /**
     * Checks again for alerts or popups whenever a refresh is requested.
     */
    override fun onRefreshRequested() {
        lifecycleScope.launch { showUserAlertAndPopupsIfNeed() }
    }

    /**
     * Int constants for the "shop_position" extra and the shopPosition field; the annotation is
     * kept only in source.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class TabType {
        companion object {
            val NONE = 0
            val PRINT = 1
            val DVD = 2
        }
    }

    companion object {
        /**
         * Status bar colours switched while the fab tutorial overlay is shown and after it is
         * skipped.
         */
        private val HIGHLIGHT_STATUS_BAR_COLOR = R.color.tutorial_status_bar
        private val DEFAULT_STATUS_BAR_COLOR = R.color.status_bar

        fun newAnnivAlbumIntent(context: Context): Intent {
            return Intent(context, HomeActivity::class.java)
                .setAction("com.sylavo.tfam.transfer.ACTION_FROM_ANNIV_ALBUM")
        }

        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, HomeActivity::class.java)
        }

        @JvmStatic
        fun newPartnerTutorialIntent(context: Context, partnerTutorial: Boolean, fromUpload: Boolean): Intent {
            return Intent(context, HomeActivity::class.java)
                .putExtra("is_partner_tutorial", partnerTutorial)
                .putExtra("share_from_other_app", fromUpload)
        }

        @JvmStatic
        fun newInitialPageIntent(context: Context, initialPage: Int): Intent {
            return Intent(context, HomeActivity::class.java)
                .putExtra("initial_page", initialPage)
        }

        /**
         * The store rank selects the tab, and "store_tab_id" picks the category when the store
         * root fragment is created.
         */
        fun newStoreTabIntent(context: Context, storeCategoryTabId: Int): Intent {
            return Intent(context, HomeActivity::class.java)
                .putExtra("initial_page", HomeTab.STORE.rank())
                .putExtra("store_tab_id", storeCategoryTabId)
        }

        /**
         * Takes a TabType value; setupTab then opens the subscription tab, and the print fragment
         * shows the print or DVD page.
         */
        fun newShopPositionIntent(context: Context, shopPosition: Int): Intent {
            return Intent(context, HomeActivity::class.java)
                .putExtra("shop_position", shopPosition)
        }
    }
}
