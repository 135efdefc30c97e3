/*
 * Sends the user's on/off choice for the kindred setting to the repository on an IO coroutine and
 * mirrors an accepted change into KindredCache, which isKindredEnabled reads. enabledLiveData is
 * only ever posted false, when the repository returns null.
 */
package com.sylavo.tfam.kindred

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.Logger
import app.remote.KindredSettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class KindredOthersViewModel(application: Application) : AndroidViewModel(application) {

    var enabledLiveData: MutableLiveData<Boolean> = MutableLiveData()
        private set
    private val repository: KindredSettingsRepository = KindredSettingsRepository.getInstance()

    val isKindredEnabled: Boolean
        get() = KindredCache.getInstance().isSendMediaViewHistory

    /**
     * The returned Job lets callers wait for or cancel the update; viewModelScope cancels it when
     * the ViewModel is cleared.
     */
    fun updateKindredSettings(state: Boolean): Job = this.viewModelScope
            .launch(Dispatchers.IO) {
                val result = repository.updateKindredSettings(
                        getApplication(), state
                )

                // A non-null result with isResult false changes nothing and posts nothing.
                if (result == null) {
                    // postValue is used because this runs on the IO dispatcher, not the main
                    // thread.
                    enabledLiveData.postValue(false)
                    Logger.v("Failed to updateKindredSettings(). Because of Unknown", null)
                } else if (result.isResult) {
                    // The server accepted the change, so store the requested state in the cache.
                    KindredCache.getInstance().setSendMediaViewHistory(state)
                }
            }

}
