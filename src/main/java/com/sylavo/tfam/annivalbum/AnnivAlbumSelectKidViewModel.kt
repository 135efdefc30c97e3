/*
 * Loads the kids who can get an anniversary album and publishes them, along with a load state, for
 * the UI. Creating the view model starts the load. The load first asks the album API for a list of
 * kid ids on the IO dispatcher, then fetches the family's kids and matches the two lists. Results
 * are set on the main thread, so LiveData values are assigned directly. A failure in either step
 * sets LoadFailed and logs it, and kids keeps its previous value.
 */
package com.sylavo.tfam.annivalbum

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.network.Logger
import app.remote.AnnivAlbumApi
import com.sylavo.tfam.api.structure.Kid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AnnivAlbumSelectKidViewModel(application: Application) : AndroidViewModel(application) {
    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }

    private val repository = AnnivAlbumApi.getInstance()

    val loadState = MutableLiveData<LoadState>()
    val kids = MutableLiveData<List<Kid>>()

    init {
        getAnnivAlbumKids()
    }

    /**
     * Blocks the calling thread until the family fetch emits one value, so it must run off the
     * main thread; any throwable becomes null, which the caller treats as failure.
     */
    private fun loadKids(): List<Kid>? {
        return try {
           val familyManagerInfo = FamilyManager.fetch(getApplication<Application>()).blockingSingle()
            familyManagerInfo.family.kids
        } catch (e: Throwable) {
            null
        }
    }

    fun getAnnivAlbumKids() = viewModelScope.launch(Dispatchers.Main) {
        loadState.value = LoadState.Loading
        // A null result means the id lookup failed.
        val kidIds = withContext(Dispatchers.IO) { repository.loadKidIds(getApplication()) }
        if (kidIds != null) {
            val filteredKidIds = kidIds.kidIds
            val familyKids = withContext(Dispatchers.IO) { loadKids() }
            if (familyKids == null) {
                loadState.value = LoadState.LoadFailed
                Logger.log("Failed to getAnnivAlbumKids(). Because of Unknown", null)
                return@launch
            }

            // Keep only kids with a nickname and a birthday that is not in the future
            val filteredKids = mutableListOf<Kid>()
            // The result follows the order of the API's id list, not the family list, and ids with
            // no matching family kid are dropped.
            for (kidId in filteredKidIds) {
                val kid = familyKids.firstOrNull { it.kidId == kidId }
                val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val birthday = kid?.birthday
                if (kid != null && !birthday.isNullOrEmpty()) {
                    // Parsing with a ParsePosition returns null instead of throwing on a bad
                    // string; e.g. "2020-05-01" parses, while "May 1" yields null and that kid is
                    // skipped.
                    val birthdayDate = df.parse(birthday, ParsePosition(0))
                    val nickname = kid.nickname
                    if (!nickname.isNullOrEmpty() && birthdayDate != null && birthdayDate <= Date()) {
                        filteredKids.add(kid)
                    }
                }
            }
            kids.value = filteredKids
            loadState.value = LoadState.LoadSucceeded
        } else {
            loadState.value = LoadState.LoadFailed
            Logger.log("Failed to getAnnivAlbumKids(). Because of Unknown", null)
        }
    }

}
