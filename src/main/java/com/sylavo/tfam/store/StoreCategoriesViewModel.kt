/*
 * Loads the store's category list in the background and publishes the result through three
 * LiveData streams: the categories, the sections mapped for one category, and a load state that
 * both load methods share. Both methods fetch through the same StoreCategoryCache singleton on
 * Dispatchers.IO, so they report with postValue. Because both write the same state stream, the
 * last posted state wins when calls overlap. The tab fragment observes the categories and the
 * state, and calls loadCategories again on retry or after a successful registration result.
 */
package com.sylavo.tfam.store

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylavo.tfam.api.structure.StoreJson.Section
import com.sylavo.tfam.api.structure.StoreJson.StoreCategory
import com.sylavo.tfam.store.StoreCategoriesViewModel.LoadState.LoadEmpty
import com.sylavo.tfam.store.StoreCategoriesViewModel.LoadState.LoadFailed
import com.sylavo.tfam.store.StoreCategoriesViewModel.LoadState.LoadSucceeded
import com.sylavo.tfam.store.StoreCategoriesViewModel.LoadState.Loading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.Logger
import mapper.SectionMapper
import app.remote.StoreCategoryCache
import app.network.AppPreferences

class StoreCategoriesViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The fragment turns each value into one visibility layout; LoadFailed covers both a null
     * fetch result and any thrown error.
     */
    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed,
        LoadEmpty
    }        

    private val repository: StoreCategoryCache = StoreCategoryCache.getInstance()
    private val sectionMapper = SectionMapper()

    val categoriesLiveData: MutableLiveData<List<StoreCategory>> = MutableLiveData()
    val sectionsLiveData: MutableLiveData<List<Section>> = MutableLiveData()
    val loadStateLiveData: MutableLiveData<LoadState> = MutableLiveData()

    /**
     * Reads the current value, which lags a postValue until the main thread has delivered it, and
     * is null before the first load posts anything.
     */
    val loadState: LoadState? get() = loadStateLiveData.value

    fun loadCategories() {
        viewModelScope.launch(Dispatchers.IO) {
            loadStateLiveData.postValue(Loading)
            try {
                val categoriesJson = repository.fetchStoreCategories(getApplication())
                when {
                    categoriesJson == null -> loadStateLiveData.postValue(LoadFailed)
                    // An empty list leaves categoriesLiveData holding whatever it held before.
                    categoriesJson.storeCategories.isEmpty() -> loadStateLiveData.postValue(LoadEmpty)
                    else -> {
                        categoriesLiveData.postValue(categoriesJson.storeCategories)
                        // The creation time is saved only on a non-empty load, before success is
                        // reported.
                        AppPreferences.setStoreTabsCreatedDate(getApplication(), categoriesJson.createdAt)
                        loadStateLiveData.postValue(LoadSucceeded)
                    }
                }
            } catch (t: Throwable) {
                Logger.error(t)
                loadStateLiveData.postValue(LoadFailed)
            }
        }
    }

    fun loadSections(categoryId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            loadStateLiveData.postValue(Loading)
            try {
                // Sections come from a fresh fetch of the whole category payload rather than from
                // categoriesLiveData, and no creation date is saved on this path.
                val categoriesJson = repository.fetchStoreCategories(getApplication())
                when {
                    categoriesJson == null -> loadStateLiveData.postValue(LoadFailed)
                    categoriesJson.storeCategories.isEmpty() -> loadStateLiveData.postValue(LoadEmpty)
                    else -> {
                        val sections = sectionMapper.map(categoriesJson, categoryId)

                        sectionsLiveData.postValue(sections)
                        loadStateLiveData.postValue(LoadSucceeded)
                    }
                }
            } catch (t: Throwable) {
                Logger.error(t)
                loadStateLiveData.postValue(LoadFailed)
            }
        }
    }
}
