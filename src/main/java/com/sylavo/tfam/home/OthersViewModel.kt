/*
 * Builds the entry list for a settings-style home screen and keeps a separate per-family
 * login-history list current. loadItems fetches the user's settings on the IO dispatcher, adds
 * entries in display order (some depend on relatives, a dummy email, the country code or cached
 * feature flags), and posts the list to familyItems. getFamiliesLoginHistory fetches the home
 * families, attaches a single Firestore listener, and merges both through FamilyListMapper into
 * loginHistory. The family-change broadcast and every non-empty snapshot re-run that load.
 * onCleared must undo the receiver registration from init and remove the listener, using the same
 * lock and cleared flag as observeFamilyLogin.
 */
package com.sylavo.tfam.home

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.FamilyListMapper
import app.cloud.FamilyManager
import app.cloud.SwitchFeatureCache
import app.firebase.FamilyUserDocuments
import app.network.Logger
import app.network.Analytics
import app.network.ApiClientProvider
import app.network.AppealUrls
import app.network.IntentFactory
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.account.AccountActivity
import com.sylavo.tfam.collage.CollageMenuActivity
import com.sylavo.tfam.familyinvite.FamilyInvitationActivity
import com.sylavo.tfam.api.structure.HomeFamilies
import com.sylavo.tfam.api.structure.MeSetting
import com.sylavo.tfam.api.structure.User
import com.sylavo.tfam.point.PointTopActivity
import com.sylavo.tfam.print.OrderHistoryTabsActivity
import com.sylavo.tfam.referral.ReferralAppealActivity
import com.sylavo.tfam.referral.ReferralCodeInputActivity
import com.sylavo.tfam.setting.ChangeEmailActivity
import com.sylavo.tfam.setting.ChangePasswordActivity
import com.sylavo.tfam.setting.HelpActivity
import com.sylavo.tfam.setting.LogoutActivity
import com.sylavo.tfam.setting.PushSettingActivity
import com.sylavo.tfam.setting.SettingFamilyActivity
import com.sylavo.tfam.setting.UpdateLoginInfoActivity
import com.sylavo.tfam.studiodata.StudioDataActivity
import homeitem.ErrorItem
import homeitem.HomeItem
import homeitem.ItemGroup
import homeitem.LinkItem
import homeitem.TitleItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.parceler.Parcels
import timeline.UserLoginInfo

class OthersViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Receives the whole menu list from each loadItems run via postValue, because the list is
     * built off the main thread.
     */
    val familyItems = MutableLiveData<ArrayList<HomeItem>>()
    /**
     * Receives only non-null results from buildFamilyItems, so a failed or empty mapping keeps the
     * previously posted value.
     */
    val loginHistory = MutableLiveData<List<FamilyListMapper.FamilyData>>()
    /**
     * The mapper is created on the first read of store, which happens inside
     * getFamiliesLoginHistory on an IO thread.
     */
    private val storeLazy = lazy { FamilyListMapper(getApplication()) }
    private val store: FamilyListMapper
        get() = storeLazy.value
    /**
     * Overwritten by each getFamiliesLoginHistory run and read right after in the same coroutine;
     * volatile because runs may land on different IO threads.
     */
    @Volatile private var homeFamilies: HomeFamilies? = null
    /**
     * Null until the first snapshot holding at least one document; an empty snapshot leaves the
     * previous map in place.
     */
    @Volatile private var userMap: HashMap<String, UserLoginInfo>? = null

    /**
     * Set at most once, inside synchronized(this), and removed in onCleared under the same lock.
     */
    private var loginListenerRegistration: ListenerRegistration? = null
    /**
     * Lets observeFamilyLogin refuse to attach a listener after onCleared has already run.
     */
    private var cleared = false

    /**
     * Reloads login history only for the family-change action; any other action is ignored.
     */
    private val familyChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                FAMILY_CHANGE_ACTION -> getFamiliesLoginHistory()
            }
        }
    }

    init {
        // Registered as not exported, so other apps cannot deliver this action; the matching
        // unregisterReceiver call is in onCleared.
        ContextCompat.registerReceiver(app,
                familyChangeReceiver,
                IntentFilter(FAMILY_CHANGE_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * One listener instance, passed to addUserListener, that forwards every snapshot or error to
     * onLoginHistoryChanged.
     */
    private val loginHistoryListener = EventListener<QuerySnapshot> { snapshot, e ->
        onLoginHistoryChanged(snapshot, e)
    }

    /**
     * Runs the blocking call on the IO dispatcher and yields null for any throwable, so callers
     * cannot tell an empty list from a failed request.
     */
    private fun getKindredSettingItemAsync() = viewModelScope.async(Dispatchers.IO) {
        try {
            return@async ApiClientProvider.getApiService(getApplication())
                    .kindredList
                    .blockingGet()
                    .kindredList
        } catch (t: Throwable) {
        }
        return@async null
    }

    /**
     * Blocks the calling thread; loadItems calls it on IO, and a null result ends loadItems before
     * anything is posted.
     */
    private fun fetchMeSetting(): MeSetting? {
        return try {
            ApiClientProvider.getApiService(getApplication()).meSetting.blockingGet()
        } catch (t: Throwable) {
            Logger.logError(t)
            null
        }
    }

    // A partner or at least one kindred counts as a relative; an unavailable kindred list counts too
    private fun hasRelativeUserAsync() = viewModelScope.async(Dispatchers.IO) {
        val info = FamilyManager.getInstance().info
        if (info != null && info.partner != null) {
            return@async true
        }
        // Example: no partner and an empty kindred list gives false; no partner and a failed
        // kindred fetch gives null, which falls through to true.
        getKindredSettingItemAsync().await()?.let {
            return@async it.size > 0
        }
        return@async true
    }

    /**
     * Returns true only when family info and its family both exist and the country code equals
     * "JP"; missing info gives false.
     */
    private fun isJapanFamily(): Boolean {
        val countryCode = FamilyManager.getInstance().info
                ?.takeIf { it.family != null }
                ?.run { family.countryCode }
        return countryCode != null && countryCode == "JP"
    }

    /**
     * Compares the user's country code exactly against each entry of the "country_codes" array; a
     * null code matches nothing. JSON errors are logged as warnings, other throwables through
     * logWarning, and both cases return false.
     */
    private fun isCouponCountry(): Boolean {
        try {
            // May block while family info is fetched, so this must run off the main thread.
            val countryCode = getUserCountryCode()
            try {
                JSONObject(AppealUrls.getCountryCodesJson()).run {
                    val cArray = getJSONArray("country_codes")
                    val size = cArray.length()
                    for (i in 0 until size) {
                        val accept = cArray.getString(i)
                        if (accept == countryCode) return true
                    }
                }
            } catch (e: JSONException) {
                Logger.warn("Failed to parse json", e)
            }

        } catch (t: Throwable) {
            Logger.logWarning(t)
        }
        return false
    }

    /**
     * Blocks on getInfoOrFetch, so it runs inside getFamiliesLoginHistory on IO. Missing info or a
     * familyId of zero or less returns without a listener, and the next load tries again.
     */
    private fun observeFamilyLogin() {
        if (loginListenerRegistration != null) {
            Logger.logInfo("lastLoginRef has already observed")
            return
        }
        val familyManagerInfoOptional = FamilyManager.getInstance()
                .getInfoOrFetch(getApplication())
                .blockingSingle()
        val info = familyManagerInfoOptional.get() ?: return
        val familyId = info.user.familyId
        if (familyId <= 0) return
        // The second check under the lock stops two concurrent loads from both attaching, and
        // stops a load from attaching after onCleared.
        synchronized(this) {
            if (loginListenerRegistration != null || cleared) return
            loginListenerRegistration = FamilyUserDocuments.addUserListener(familyId, loginHistoryListener)
        }
    }

    /**
     * Shown to users whose login email is a dummy; OK opens UpdateLoginInfoActivity and cancel
     * only dismisses.
     */
    private fun showUpdateLoginDialog(activity: Activity) {
        AlertDialog.Builder(activity)
                .setTitle(R.string.title_email_exists)
                .setMessage(R.string.text_email_exists)
                .setPositiveButton(android.R.string.ok) { dialog, which -> startUpdateLoginInfo(activity, dialog, which) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    private fun startUpdateLoginInfo(activity: Activity, dialog: DialogInterface, which: Int) {
        activity.startActivity(UpdateLoginInfoActivity.createIntent(activity))
    }

    /**
     * Asks for confirmation; only OK opens LogoutActivity.
     */
    private fun showLogoutDialog(activity: Activity) {
        AlertDialog.Builder(activity)
                .setMessage(R.string.text_logout_dialog_message)
                .setPositiveButton(android.R.string.ok) {
                    dialog: DialogInterface, which: Int -> startLogout(activity, dialog, which)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    private fun startLogout(activity: Activity, dialog: DialogInterface, which: Int) {
        activity.startActivity(LogoutActivity.createIntent(activity))
    }

    /**
     * Picks the dialog from the user captured when the list was built, not from freshly fetched
     * data.
     */
    private fun showLoginInfoDialog(activity: Activity, user: User) {
        if (user.isDummyEmail) {
            showUpdateLoginDialog(activity)
        } else {
            showLogoutDialog(activity)
        }
    }

    private fun checkJapanFamily() = isJapanFamily()

    /**
     * Errors are logged and leave userMap unchanged; a null snapshot is ignored.
     */
    private fun onLoginHistoryChanged(querySnapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        if (e != null) {
            Logger.logWarning(e)
            return
        }
        if (querySnapshot == null) {
            return
        }
        // Keys each login record by its document id.
        val map = querySnapshot.fold(HashMap<String, UserLoginInfo>()) {
            acc, snapshot ->
            val key = snapshot.id
            val value = snapshot.toObject(UserLoginInfo::class.java)
            acc.apply { put(key, value) }
        }
        // Only a non-empty result replaces userMap and triggers a reload, which then merges it
        // with fresh home families.
        if (map.size > 0) {
            userMap = map
            getFamiliesLoginHistory()
        }
    }

    /**
     * Builds the whole list in one IO coroutine; the order of add calls is the display order, and
     * nothing is posted until the last entry is added.
     */
    fun loadItems() {
        viewModelScope.launch(Dispatchers.IO) {
            val setting = fetchMeSetting() ?: return@launch

            val list = ArrayList<HomeItem>()

            list.add(TitleItem(R.string.home_title_setting_studio_account))

            list.add(ItemGroup(0))
            list.add(ErrorItem(R.string.home_group_item_setting_studio_profile) {
                activity -> activity.startActivity(SettingFamilyActivity.createIntent(activity))
            })

            // With a relative, the invite entry has no description; without one, a description
            // line is added to prompt inviting.
            val hasRelativeUser = hasRelativeUserAsync().await()
            if (hasRelativeUser) {
                list.add(ErrorItem(R.string.home_group_item_family_invite) {
                    activity -> activity.startActivity(FamilyInvitationActivity.createIntent(activity))
                })
            } else {
                list.add(ErrorItem(R.string.home_group_item_family_invite, R.string.home_group_item_family_invite_desc) {
                    activity -> activity.startActivity(FamilyInvitationActivity.createIntent(activity))
                })
            }

            list.add(TitleItem(R.string.home_title_login_setting_studio_account))
            // Example: a dummy-email user gets one entry that opens UpdateLoginInfoActivity with a
            // description; any other user gets separate email and password entries carrying the
            // current email.
            if (setting.user.isDummyEmail) {
                list.add(ErrorItem(R.string.home_group_item_setting_change_email, R.string.home_group_item_setting_update_login_info_desc) {
                    activity -> activity.startActivity(UpdateLoginInfoActivity.createIntent(activity))
                })
            } else {
                list.add(ErrorItem(R.string.home_group_item_setting_change_email) {
                    activity -> activity.startActivity(ChangeEmailActivity.createIntent(activity, setting.user.email))
                })
                list.add(ErrorItem(R.string.home_group_item_setting_change_password) {
                    activity -> activity.startActivity(ChangePasswordActivity.createIntent(activity, setting.user.email))
                })
            }
            list.add(ErrorItem(R.string.home_group_item_setting_family_account) {
                activity -> activity.startActivity(AccountActivity.createIntent(activity))
            })

            // Uses the user's own country code, unlike the family-level check in checkJapanFamily,
            // and may block to fetch it.
            if (getUserCountryCode() == "JP") {
                list.add(ErrorItem(R.string.home_group_item_point) {
                    activity -> activity.startActivity(PointTopActivity.createIntent(activity))
                })
            }

            list.add(ErrorItem(R.string.home_group_item_setting_order_history) {
                activity -> activity.startActivity(OrderHistoryTabsActivity.createIntent(activity))
            })

            // The studio data entry follows the same remote country list used for coupon appeals.
            if (isCouponCountry()) {
                list.add(ErrorItem(R.string.home_group_item_studio_data) {
                    activity -> activity.startActivity(StudioDataActivity.createIntent(activity))
                })
            }

            list.add(TitleItem(R.string.home_title_setting_service))
            list.add(ErrorItem(R.string.home_group_item_push_setting) {
                activity -> activity.startActivity(PushSettingActivity.createIntent(activity, Parcels.wrap(setting.setting)))
            })
            list.add(ErrorItem(R.string.home_group_item_collage) {
                activity -> activity.startActivity(CollageMenuActivity.createIntent(activity))
            })
            // Absent cached features, or a false isCouponAvailable flag, leaves the coupon entry
            // out; this is the only LinkItem in the list.
            val couponFeature = SwitchFeatureCache.getInstance().features?.takeIf { it.isCouponAvailable }
            if (couponFeature != null) {
                list.add(LinkItem(R.string.home_group_item_setting_coupon, R.string.home_group_item_setting_coupon_desc) {
                    activity -> activity.startActivity(PrintCouponInputActivity.createIntent(activity))
                })
            }
            list.add(ErrorItem(R.string.home_group_item_setting_app_review) {
                activity ->
                Analytics.logEvent(activity,
                        "t_click",
                        Analytics.EventBuilder(activity)
                                .setObjectName("others_app_review")
                                .build())
                // Tries the market app first and falls back to the web store only when no activity
                // handles the market intent; finally closes the screen either way, even if the
                // fallback throws.
                try {
                    activity.startActivity(IntentFactory.createAppMarketIntent())
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(IntentFactory.createAppWebStoreIntent())
                } finally {
                    activity.finish()
                }
            })

            // Both referral entries appear only for families whose country code is "JP".
            val isJapanPremium = checkJapanFamily()
            if (isJapanPremium) {
                list.add(ErrorItem(R.string.home_group_item_referral_appeal_japan_title) {
                    activity -> activity.startActivity(ReferralAppealActivity.createIntent(activity))
                })
                list.add(ErrorItem(R.string.home_group_item_setting_referral_japan_title) {
                    activity ->
                    Analytics.logEvent(activity,
                            "t_click",
                            Analytics.EventBuilder(activity)
                                    .setObjectName("others_introduce_friends")
                                    .build())
                    activity.startActivity(ReferralCodeInputActivity.createIntent(activity))
                })
            }

            list.add(ErrorItem(R.string.home_group_item_help_title) {
                activity -> activity.startActivity(HelpActivity.createIntent(activity))
            })
            list.add(ErrorItem(R.string.home_group_item_terms_title) {
                activity -> activity.startActivity(WebViewActivity.createTermsIntent(activity))
            })
            // The user object is taken from the settings fetched at the start of this load.
            list.add(ErrorItem(R.string.home_group_item_login_title) {
                activity -> showLoginInfoDialog(activity, setting.user)
            })

            familyItems.postValue(list)
        }
    }

    /**
     * Unregisters the receiver from init first, then sets cleared and removes the listener under
     * the lock, so a racing observeFamilyLogin cannot attach afterwards.
     */
    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(familyChangeReceiver)
        super.onCleared()
        synchronized(this) {
            cleared = true
            loginListenerRegistration?.remove()
        }
    }

    /**
     * Blocks until family info is available or fetched; returns null when info, user or country
     * code is missing.
     */
    private fun getUserCountryCode(): String? {
        return FamilyManager.getInstance()
                .getInfoOrFetch(getApplication())
                .blockingSingle()
                .get()
                ?.user
                ?.countryCode
    }

    /**
     * Runs in order: fetch home families, make sure the listener is attached, then map with
     * whatever userMap holds (null before the first snapshot). Any throwable is only logged. The
     * receiver, each non-empty snapshot and outside callers all start it, and the Job is returned
     * to the caller.
     */
    fun getFamiliesLoginHistory(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            try {
                // A Retrofit response with no body leaves homeFamilies null, and the mapping step
                // still runs with it.
                homeFamilies = ApiClientProvider.getApiService(getApplication()).homeFamilies.execute().body()
                observeFamilyLogin()
                val familyData = store.buildFamilyItems(homeFamilies, userMap)
                if (familyData != null) loginHistory.postValue(familyData)
            } catch (t: Throwable) {
                Logger.logWarning(t)
            }
        }
    }

    companion object {
        /**
         * Used by both the IntentFilter and the receiver's when branch, so the two stay matched.
         */
        private const val FAMILY_CHANGE_ACTION = "com.sylavo.tfam.ACTION_FAMILY_CHANGED"
    }

}
