/*
 * Keeps the home screen's state in three LiveData fields, which background coroutines fill from
 * caches, remote APIs and the signed-in user's info. The store tab flag is worked out from the
 * cached store categories and the saved store-tabs date. While observing, it is worked out again
 * each time that preference changes. startObserving and stopObserving register and remove the same
 * listener, so they are meant to be called as a pair. The other methods answer one-off questions:
 * whether the user is internal, whether print is on, and whether there are enough photos. The last
 * method inserts or updates the user's last-login record.
 */
package app.screens

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.Logger
import app.album.StoreTabRepository
import app.cloud.FamilyManager
import app.cloud.SwitchFeatureCache
import app.firebase.FamilyUserDocuments
import app.network.AppPreferences
import app.remote.ForceAppealApi
import app.remote.StoreCategoryCache
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.ForceAppealJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timeline.UserLoginInfo

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set with postValue from a background coroutine, and only when the store categories load
     * without error.
     */
    val storeTabEnabled = MutableLiveData<Boolean>()
    /**
     * Posted only when the fetch returns a non-null result, so a null fetch leaves the previous
     * value in place.
     */
    val forceAppeal = MutableLiveData<ForceAppealJson?>()
    val internalUser = MutableLiveData<Boolean>()

    private val repository = StoreTabRepository()

    /**
     * Seeing the store's contents saves their time (StoreCategoriesViewModel), which clears the
     * store tab's mark; held here because preferences keep their listeners weakly.
     */
    private val storeTabsSeenListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == AppPreferences.PREF_KEY_STORE_TABS_CREATED_DATE) fetchStoreTabData()
    }

    /**
     * The listener field's single instance is what lets stopObserving remove exactly what this
     * call added.
     */
    fun startObserving() {
        AppPreferences.registerPreferenceListener(getApplication(), storeTabsSeenListener)
    }

    fun stopObserving() {
        AppPreferences.unregisterPreferenceListener(getApplication(), storeTabsSeenListener)
    }

    fun checkInternalUser() {
        val email = FamilyManager.getInstance().info?.user?.email
        val domain = getApplication<Application>().getString(R.string.your_domain)
        // This is a case-sensitive suffix match on the email. A null or empty email gives false.
        val isInternal = !email.isNullOrEmpty() && email.endsWith(domain)
        internalUser.value = isInternal
    }

    fun clearCache() {
        StoreCategoryCache.getInstance().clearCache()
    }

    fun fetchForceAppeal() {
        viewModelScope.launch(Dispatchers.IO) {
            ForceAppealApi.getInstance().fetch(getApplication())?.let { forceAppeal.postValue(it) }
        }
    }

    fun fetchStoreTabData() {
        // Any error from the cache, the preference read or the repository is logged and swallowed,
        // so storeTabEnabled keeps its last value.
        viewModelScope.launch(Dispatchers.Default) {
            val cache = StoreCategoryCache.getInstance()
            try {
                val cacheResponse = cache.fetchStoreCategories(getApplication())
                val createdDate = AppPreferences.getStoreTabsCreatedDate(getApplication())
                // The result depends on both the cached categories and the saved date, so a change
                // to either can flip the tab.
                val enabled = repository.isStoreTabEnabled(cacheResponse, createdDate)
                storeTabEnabled.postValue(enabled)
            } catch (error: Throwable) {
                Logger.error(error)
            }
        }
    }

    fun isPrintAvailable(): Boolean {
        val features = SwitchFeatureCache.getInstance().features
        // A null features object counts as print not being available.
        return features?.isPrintAvailable == true
    }

    fun hasEnoughPhotos(): Boolean {
        // Missing info maps to -1, which always fails the check. For example, 3 photos gives false
        // and 4 gives true.
        val photoCount = FamilyManager.getInstance().info?.home?.photoCount ?: -1
        return photoCount >= 4
    }

    fun upsertLastLoginTime() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // User Info
                var userInfo = FamilyManager.getInstance()
                    .getInfoOrFetch(getApplication())
                    .blockingSingle()
                    .get()
                // blockingSingle above holds the IO thread until the user info arrives. A null
                // user, or a family or user id of zero or less, ends the coroutine without saving
                // anything.
                if (userInfo == null) return@launch
                val familyId = userInfo.user.familyId
                if (familyId <= 0) return@launch
                val userId = userInfo.user.userId
                if (userId <= 0) return@launch
                // An existing record keeps its _created_at and only its times change. A new record
                // gets all three times set to the same value.
                var userLastLogin = FamilyUserDocuments.fetchLastLogin(familyId, userId)
                // One timestamp is read once, so last_login and _updated_at always match within a
                // save.
                val currentTime = System.currentTimeMillis()
                if (userLastLogin != null) {
                    // Just update the times
                    userLastLogin.apply {
                        last_login = currentTime
                        _updated_at = currentTime
                    }
                } else {
                    // Create new data
                    userLastLogin = UserLoginInfo().apply {
                        last_login = currentTime
                        _created_at = currentTime
                        _updated_at = currentTime
                    }
                }
                // Save
                FamilyUserDocuments.saveLastLogin(familyId, userId, userLastLogin)
            } catch (error: Throwable) {
                // Failures in the user lookup, the last-login fetch or the save all end up here,
                // and nothing is retried.
                Logger.error(error)
            }
        }
    }
}
