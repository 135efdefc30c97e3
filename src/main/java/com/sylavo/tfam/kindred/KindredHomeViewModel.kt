package com.sylavo.tfam.kindred

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.NotificationBadgeChecker
import app.firebase.FamilyUserDocuments
import app.network.ApiServiceProvider
import app.remote.NotificationRepository
import timeline.UserLoginInfo
import app.network.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Track the status of notifications, the badge should be visible if
 * there are unread notifications.
 */
class KindredHomeViewModel(application: Application) : AndroidViewModel(application) {

    /** Should the notification badge be visible, true or false */
    private val notificationVisible = MutableLiveData<Boolean>()
    private val apiService = NotificationRepository.getInstance()
    private val notificationMapper = NotificationBadgeChecker()

    fun getNotificationVisible(): MutableLiveData<Boolean> {
        return notificationVisible
    }

    /**
     * Start a coroutine to fetch the kindred Family info and cache it.
     */
    fun fetchKindredInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // The returned value is dropped; the call runs for its effect of filling KindredCache.
            // Blocking is acceptable on Dispatchers.IO.
            KindredCache.fetchKindredFamily(getApplication()).blockingSingle()
        }
    }

    fun fetchKindredInfoIfNeed() {
        viewModelScope.launch(Dispatchers.IO) {
            val cache = KindredCache.getInstance()
            val cachedFamily = cache.cachedFamily
            // Fetches only when nothing is cached; an existing cached family is not refreshed
            // here.
            if (cachedFamily == null) {
                KindredCache.fetchKindredFamily(getApplication()).blockingSingle()
            }
        }
    }

    /**
     * Start a Coroutine to fetch the Family Kindred Settings and put them in the
     * KindredCache
     */
    fun fetchKindredSettings() {
        viewModelScope.launch(Dispatchers.IO) {
            KindredCache.fetchSettings(getApplication())
        }
    }

    fun getNotificationVisibility() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null count returns early, leaving the badge at its last posted value.
            val unreadCnt  = apiService.getNotificationUnreadCount(getApplication()) ?: return@launch
            val hasUnread = notificationMapper.hasUnreadNotifications(unreadCnt)
            // postValue because this coroutine runs on Dispatchers.IO.
            notificationVisible.postValue(hasUnread)
        }
    }

    /**
     *  Get the user's last login record, update it and save it back.
     *  If there is no record it will be created.
     */
    fun upsertLastLoginTime() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val api = ApiServiceProvider.getKindredApiService(getApplication())
                val familyInfo = api.getKindredFamily().blockingSingle()
                val familyId = familyInfo.kindred.familyId.toInt()
                // Both ids must be positive; zero or negative ends the update without writing
                // anything.
                if (familyId <= 0) {
                    return@launch
                }
                val userId = familyInfo.kindred.userId.toInt()
                if (userId <= 0) {
                    return@launch
                }
                var info: UserLoginInfo? = FamilyUserDocuments.fetchLastLogin(familyId, userId)
                // Milliseconds since the epoch.
                val now = System.currentTimeMillis()
                // A new record gets the same time for created, updated and last_login. An existing
                // record keeps its _created_at.
                if (info == null) {
                    info = UserLoginInfo().apply {
                        _updated_at = now
                        _created_at = now
                        last_login = now
                    }
                }
                else {
                    info.apply {
                        _updated_at = now
                        last_login = now
                    }
                }
                FamilyUserDocuments.saveLastLogin(familyId, userId, info)
            }
            catch (e: Throwable) {
                // Any failure while fetching the family, reading or saving is only logged, and the
                // stored login time stays as it was.
                Logger.logError(e)
            }
        }
    }
}
