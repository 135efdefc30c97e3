/*
 * Fetches the current FCM token on a JobIntentService worker, hands it to the marketing SDK, and
 * uploads it with the device id when it counts as changed. The application mode picks the account
 * API or the kindred API. A successful upload saves the token so later runs skip it, and every
 * failure path clears the stored token so the next run uploads again.
 */
package com.sylavo.tfam.fcm

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import app.network.ApiClientProvider
import app.network.ApiServiceProvider
import app.network.AppPreferences
import app.network.Logger
import app.network.MarketingCloud
import app.cloud.AppSession
import app.device.DeviceInfo
import app.push.FcmTokenStore as TokenStore
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.sylavo.tfam.api.FammKindredTokenApiManager
import com.sylavo.tfam.api.fieldmap.SettingUpdateMap
import java.io.IOException

/**
 * Fetches the FCM push token and uploads it together with the device id.
 */
class FcmRegistrationIntentService : JobIntentService() {

  private val tokenStore: TokenStore by lazy { TokenStore(this) }
  private val deviceInfo: DeviceInfo by lazy { DeviceInfo(this) }

  private fun clearToken() {
    tokenStore.save(null)
  }

  private fun uploadTokenForFamily(token: String) {
    // Without a kindred login nothing is uploaded and the token is cleared, so a later run after
    // login uploads it.
    if (FammKindredTokenApiManager.getInstance(this).isLoggedIn.not()) {
      clearToken()
      return
    }
    SettingUpdateMap.newMap()
      .setAttribute("attributes[device_uniq_id]", deviceInfo.deviceUniqId())
      .setAttribute("attributes[push_token]", token)
      .let { map ->
        ApiServiceProvider.getKindredApiService(this).updateSetting(map)
          .doOnNext { tokenStore.save(token) }
          .doOnError { clearToken() }.blockingSingle()
      }
  }

  private fun uploadTokenForAccount(token: String) {
    val userId = AppSession.getInstance().accountId(this)
    val authToken = AppSession.getInstance().accountToken(this)
    // An account id of 0 or less, or an empty auth token, means no session, so the token is
    // cleared and nothing is uploaded.
    if (userId <= 0 || TextUtils.isEmpty(authToken)) {
      clearToken()
      return
    }

    SettingUpdateMap.newMap()
      .setAttribute("attributes[device_uniq_id]", deviceInfo.deviceUniqId())
      .setAttribute("attributes[push_token]", token)
      .let { map ->
        ApiClientProvider.getApiService(this).updateSetting(map).toObservable()
          .doOnNext { tokenStore.save(token) }
          .doOnError { clearToken() }
          .blockingSingle()
      }
  }

  /**
   * Also true when deviceInfo.storedToken is null or empty, even if the token matches the stored
   * one.
   */
  private fun isTokenChanged(token: String): Boolean {
    // already uploaded token for same account.
    return token != tokenStore.getToken()
      || deviceInfo.storedToken.isNullOrEmpty()
  }

  override fun onHandleWork(intent: Intent) {
    try {
      val task = FirebaseInstanceId.getInstance().instanceId
      // Blocking here is acceptable because onHandleWork runs off the main thread.
      val result = Tasks.await(task)
      if (!task.isSuccessful) {
        Logger.reportError("Failed to get FCM Token", null)
        clearToken()
        return
      }
      val t = result.token
      // The marketing SDK receives the token on every run, before the change check.
      MarketingCloud.setPushToken2(t)
      if (!isTokenChanged(t)) {
        return
      }
      // Mode 0 uploads through the account API and 1 through the kindred API; any other mode
      // uploads nothing.
      when (AppPreferences.ApplicationModePreferences.getApplicationModeStatus(this)) {
        0 -> uploadTokenForAccount(t)
        1 -> uploadTokenForFamily(t)
      }
    } catch (tr: Throwable) {
      clearToken()
      // Errors caused by an IOException are not reported, but the token has already been cleared.
      if (tr.cause is IOException) {
        // SKIP
      } else {
        Logger.reportError("Unexpected exception", tr)
      }
    }
  }

  companion object {

    fun enqueue(context: Context) {
      // Job id 11 identifies this work to JobIntentService; the empty Intent carries no data.
      JobIntentService.enqueueWork(context, FcmRegistrationIntentService::class.java, 11, Intent())
    }

  }
}
