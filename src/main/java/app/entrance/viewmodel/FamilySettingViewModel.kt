/*
 * Creates a family from the family name and nickname held by FamilyService. On success it
 * re-authenticates and refreshes a feature cache, then reports a numeric result code and a load
 * state through LiveData. Everything runs on a background coroutine that blocks on each call in
 * turn, so later steps start only after earlier ones return.
 */
package app.entrance.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.SwitchFeatureCache
import app.firebase.FirebaseAuthenticator
import app.network.Logger
import app.remote.FamilyApi
import app.user.FamilyService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FamilySettingViewModel(application: Application) : AndroidViewModel(application) {

    enum class FamilySettingState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }

    private val familyApi: FamilyApi = FamilyApi.getInstance()
    private val familyService: FamilyService = FamilyService(getApplication())

    val stateLiveData = MutableLiveData<FamilySettingState>()
    val resultLiveData = MutableLiveData<Int>()


    /**
     * Clears the cache, then blocks until observe emits once, so the caller resumes only after the
     * refreshed data arrives. It must not run on the main thread.
     */
    private fun refreshFamily() {
        SwitchFeatureCache.getInstance().run {
            clear()
            observe(getApplication()).blockingSingle()
        }
    }


    fun createFamily() {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                stateLiveData.postValue(FamilySettingState.Loading)

                val result = familyApi.createFamily(
                    getApplication(),
                    1,
                    familyService.getFamilyName(), familyService.getNickname()
                )
                // Result code: 5 on success, 2 on failure
                var code = 2
                // A null result counts as failure, so code stays 2 and nothing is
                // re-authenticated. Authentication runs before the cache refresh.
                if (result?.isResult == true) {
                    FirebaseAuthenticator.authenticate(getApplication())
                    refreshFamily()
                    code = 5
                }
                resultLiveData.postValue(code)
                stateLiveData.postValue(FamilySettingState.LoadSucceeded)
            } catch (e: Throwable) {
                resultLiveData.postValue(2)
                stateLiveData.postValue(FamilySettingState.LoadFailed)
                Logger.d(e)
            }
        }
    }


    companion object
}
