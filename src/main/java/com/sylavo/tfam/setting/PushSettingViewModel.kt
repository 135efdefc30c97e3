/*
 * Turns one notification setting, push or mail, on or off for an item on the server. Once the call
 * succeeds it mirrors the change into that item. updateSetting picks the attribute key from the
 * item and turns the boolean into 1 or 0. It then sends the value through the API and posts the
 * outcome on two LiveData fields.
 */
package com.sylavo.tfam.setting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavo.tfam.api.fieldmap.SettingUpdateMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.network.Logger
import app.network.ApiClientProvider

class PushSettingViewModel(app: Application) : AndroidViewModel(app) {
    val stateLiveData = MutableLiveData<PushLoadState>()
    val successLiveData = MutableLiveData<Boolean>()

    enum class PushLoadState {
        Loading,
        LoadSucceeded,
        LoadFailed,
    }

    /**
     * isPush chooses which of the item's two keys and flags is changed. For example, isPush false
     * with newStatusValue true sends the mail key with status 1 and sets isMailEnabled.
     */
    fun updateSetting(item: PushSettingItem, isPush: Boolean, newStatusValue: Boolean): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val attributeKey = if (isPush) {
                item.pushAttributeKey
            } else {
                item.mailAttributeKey
            }
            val newStatus = if (newStatusValue) {
                1
            } else {
                0
            }

            stateLiveData.postValue(PushLoadState.Loading)

            try {
                val newSettingMap = SettingUpdateMap.fromStatus(attributeKey, newStatus)

                ApiClientProvider.getApiService(getApplication())
                    .updateSetting(newSettingMap)
                    .blockingGet()

                // The item changes only after blockingGet returns without throwing, so a failed
                // call leaves its flag at the old value. This write runs on the IO thread, not the
                // main thread.
                if (isPush) {
                    item.isPushEnabled = newStatusValue
                } else {
                    item.isMailEnabled = newStatusValue
                }
                successLiveData.postValue(true)
                stateLiveData.postValue(PushLoadState.LoadSucceeded)
            } catch (error: Throwable) {
                Logger.log(error)
                successLiveData.postValue(false)
                stateLiveData.postValue(PushLoadState.LoadFailed)
            }
        }
    }
}
