/*
 * Holds the album list state for the UI. A filter choice drives a background load that posts the
 * built items to uiState, and a media content observer triggers rebuilds for the current filter.
 * setFilterType feeds filterTypeState, which uiState observes as a source, so loads start only
 * once uiState has an active observer. loadState tracks each load, and a first-album preference
 * adds a one-time delay before the first load. Family manager info and collections are fetched on
 * IO and published through their own LiveData.
 */
package com.sylavo.tfam.album

import android.app.Application
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.extensions.debounce
import app.network.Logger
import app.network.AppPreferences
import app.remote.CollectionApi
import com.sylavo.tfam.album.AlbumCursorLoader.AlbumState
import com.sylavo.tfam.api.structure.Collection
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import com.sylavo.tfam.collection.CollectionStore
import com.sylavo.tfam.providers.MediaProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Album view model with the following responsibilities:
     * - Query data which can be displayed in multiple ways.
     * - Filter the data based on user input.
     * - Be notified asynchronously when data changes.
     */
    enum class LoadState {Loading, LoadSucceeded, LoadFailed}

    val filterTypeState = MutableLiveData<FilterType>()

    val uiState: MediatorLiveData<AlbumState> = MediatorLiveData()

    val loadState = MutableLiveData<LoadState>()
    val familyManagerInfo = MutableLiveData<FamilyManagerInfo>()

    val collections = MutableLiveData<List<Collection>>()

    private val itemBuilder: AlbumCursorLoader = AlbumCursorLoader(getApplication())
    // One load at a time, in the order asked, as on the main thread: an older filter's result
    // cannot land after a newer one's.
    private val loadDispatcher = Dispatchers.IO.limitedParallelism(1)

    init {
        // MediatorLiveData listens to its sources only while it has active observers, so a filter
        // set before the UI observes uiState is loaded when observation begins.
        uiState.addSource(filterTypeState) { filterType ->
            loadMediaItems(filterType)
        }
        setFilterType(FilterType.ALL)
    }

     /**
      * buildItems publishes through postValue, so it works on whichever thread the callback runs;
      * it leaves loadState untouched.
      */
     val filterCallback = debounce(200, viewModelScope, Dispatchers.Main) { filterType: FilterType ->
        buildItems(filterType)
    }

    private val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // Rebuild on media changes unless the first album load is pending or a load is running
            if (!isStorageReady() && loadState.value != LoadState.Loading) {
                // Nothing is rebuilt until a filter has been set.
                val filterType = getCurrentFilterType() ?: return
                filterCallback.invoke(filterType)
            }

        }
    }

    fun getCurrentFilterType(): FilterType? {
        return filterTypeState.value
    }

    /**
     * Blocks the calling thread on the family info request, so read it off the main thread; any
     * failure, including a missing info value, yields 0.
     */
    val photoCount: Int
        get() = try {
            FamilyManager.getInstance().getInfoOrFetch(getApplication()).blockingSingle().get()!!.home.photoCount
        } catch (e: Throwable) {
            Logger.d(e)
            0
        }
    private fun  buildItems(filterType: FilterType) {
        val items = itemBuilder.loadItems(filterType)
        // UpdatedState marks an observer-driven rebuild, while loadMediaItems posts LoadedState.
        uiState.postValue(AlbumState.UpdatedState(items))
    }

    private fun isStorageReady():Boolean {
       return AppPreferences.FirstLoadAlbumPreferences.shouldLoadFirstAlbum(getApplication())
    }

    private fun clearCache() {
       return AppPreferences.FirstLoadAlbumPreferences.clearFirstLoadAlbum(getApplication())
    }

    /**
     * Runs on loadDispatcher, so a second filter change queues behind the running load. While the
     * first-album preference is set, the load waits 2 seconds and then clears it, so only that
     * first load is delayed.
     */
    private fun loadMediaItems(filterType: FilterType) = viewModelScope.launch(loadDispatcher) {
        loadState.postValue(LoadState.Loading)
        if (isStorageReady()) {
            delay(2000L)
            clearCache()
        }
        val items = itemBuilder.loadItems(filterType)
        uiState.postValue(AlbumState.LoadedState(items))
        loadState.postValue(LoadState.LoadSucceeded)
    }

    fun setFilterType(filterType: FilterType) {
        // Repeating the current filter is ignored and triggers no reload; assigning value requires
        // the main thread.
        if (getCurrentFilterType() == filterType) return
        filterTypeState.value = filterType
    }

    fun unregisterObserver() {
        getApplication<Application>().contentResolver.unregisterContentObserver(contentObserver)
    }

    fun registerObserver() {
        // notifyForDescendants is false, so only changes reported for exactly
        // MediaProvider.contentUri reach the observer; pair this call with unregisterObserver.
        getApplication<Application>().contentResolver.registerContentObserver(MediaProvider.contentUri, false, contentObserver)
    }

    suspend fun createFirstCollectionIfNeeded(): Boolean =
            withContext(Dispatchers.IO) {
                // Runs on IO because photoCount blocks; creation is attempted only when the
                // preference check passes and at least 5 photos exist.
                if (AppPreferences.FirstCollectionPreferences.isFirstCollectionDone(getApplication()) && photoCount >= 5) {
                    try {
                        // A null response or any thrown error yields false.
                        CollectionApi.getInstance().createCollectionItem2(getApplication(), 6)?.run { isResult } ?: false
                    } catch (e: Throwable) {
                        Logger.d(e)
                        false
                    }
                } else false
            }

    fun fetchFamily() = viewModelScope.launch(Dispatchers.IO) {
       FamilyManager.prefetch(getApplication())
    }

    fun fetchFamilyManagerInfo() = viewModelScope.launch(Dispatchers.IO) {
        // Errors are only logged, so familyManagerInfo keeps its previous value; a null info from
        // get() is posted as is.
        try {
            val fmInfo = FamilyManager.getInstance()
                .getInfoOrFetch(getApplication<Application>())
                .blockingSingle().get()
            familyManagerInfo.postValue(fmInfo)
        } catch (e: Throwable) {
            Logger.d(e)
        }
    }

    fun loadCollections() = viewModelScope.launch(Dispatchers.IO) {
        var objects = CollectionApi.getInstance().loadCollections(getApplication())
        val loadedCollections = objects?.collections
        // A null response posts null collections, while the store is written only when a list
        // arrived.
        collections.postValue(loadedCollections)
        loadedCollections?.let { CollectionStore.saveCollections(getApplication(), it) }
    }
}
