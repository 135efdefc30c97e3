/*
 * Loads the family settings data and deletes kindred entries, publishing results through LiveData
 * that the UI observes. getDataSource runs three fetches concurrently, then posts kids, couples
 * and kindreds, followed by a LoadState. deleteKindred reports through deleteState, plus a string
 * resource id in message. Using postValue lets the work run off the main thread, though an
 * intermediate value such as Loading may be dropped if a newer one is posted before delivery.
 */
package com.sylavo.tfam.setting

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.network.ApiClientProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Kid
import com.sylavo.tfam.api.structure.Kindred
import com.sylavo.tfam.api.structure.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.network.Logger

class SettingFamilyViewModel(application: Application) : AndroidViewModel(application) {

    enum class LoadState {
        Loading,
        LoadSucceed,
        LoadFailed,
    }

    fun getLoadState() = loadState
    private val loadState = MutableLiveData<LoadState>()

    fun getKids() = kids
    /**
     * Null here means the kids fetch threw, not that the family has no kids.
     */
    private val kids = MutableLiveData<List<Kid>?>()

    fun getCouples() = couples
    private val couples = MutableLiveData<List<Couple>>()

    fun getKindreds() = kindreds
    private val kindreds = MutableLiveData<List<Kindred>?>()

    fun getMessage() = message
    private val message = MutableLiveData<Int>()

    fun getDeleteState() = deleteState
    private val deleteState = MutableLiveData<LoadState>()

    fun getIntent() = intent
    private val intent = MutableLiveData<Intent>()

    /**
     * FamilyManager.fetch blocks via blockingSingle, so it runs on Default. Any throwable becomes
     * null, so a failed kids fetch alone does not fail the whole load.
     */
    private fun getKidsSettingItemAsync() = viewModelScope.async(Dispatchers.Default) {

        try {
            FamilyManager.fetch(getApplication()).blockingSingle().family.kids
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * There is no catch here: if the fetch throws or user is null, await in getDataSource rethrows
     * and the load ends as LoadFailed. The signed-in user always comes first with isPartner false,
     * followed by the partner if one is present.
     */
    private fun getCoupleSettingItemAsync() = viewModelScope.async(Dispatchers.Default) {
        ArrayList<Couple>().apply {
            val familyManager = FamilyManager.fetch(getApplication()).blockingSingle()
            add(Couple(familyManager.user!!, false))
            familyManager.partner?.let { add(Couple(it, true)) }
        }
    }

    private fun getKindredSettingItemAsync() = viewModelScope.async(Dispatchers.Default) {
        try {
            ApiClientProvider.getApiService(getApplication()).kindredList.blockingGet().kindredList
        } catch (e: Throwable) {
            null
        }

    }

    fun getDataSource() {
        viewModelScope.launch(Dispatchers.IO) {
            loadState.postValue(LoadState.Loading)

            try {
                val coursesTask = getKidsSettingItemAsync()
                val assignmentsTask = getCoupleSettingItemAsync()
                val eventsTask = getKindredSettingItemAsync()

                // The tasks are awaited in this order, so if the couples task fails, kids has
                // already been posted while kindreds keeps its previous value.
                kids.postValue(coursesTask.await())
                couples.postValue(assignmentsTask.await())
                kindreds.postValue(eventsTask.await())

                loadState.postValue(LoadState.LoadSucceed)
            } catch (e: Throwable) {
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }

    fun deleteKindred(kindredId: Long) {
        viewModelScope.launch(Dispatchers.Default) {
            deleteState.postValue(LoadState.Loading)
            try {
                val response =
                    ApiClientProvider.getApiService(getApplication()).deleteKindred(kindredId).blockingGet()
                deleteState.postValue(LoadState.LoadSucceed)
                message.postValue(R.string.kindredDeleteSucceed)
            } catch (e: Throwable) {
                Logger.logError(e)
                deleteState.postValue(LoadState.LoadFailed)
                message.postValue(R.string.kindredDeleteFailure)
            }
        }
    }

    data class Couple(val user: User, val isPartner: Boolean)
}
