/*
 * Loads the DVD top screen. It first maps the cached feature switches to feature view data, and
 * unless the disable view is shown, it then fetches the top data and maps it to view data. Most
 * loadState posts in getDvdTop are guarded by the running flag, which each run sets back to true
 * when it finishes. Failures and null responses produce error view data through the mapper.
 * fillDvdJacket is a separate call that reports only through fillJacketSucceeded.
 */
package com.sylavo.tfam.dvd

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.DvdTopViewDataMapper
import app.cloud.SwitchFeatureCache
import app.network.Logger
import app.remote.JacketRepository
import app.remote.TopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DvdTopViewModel(application: Application) : AndroidViewModel(application) {
    private val topRepository = TopRepository.instance
    private val jacketRepository = JacketRepository.instance
    private val dvdTopMapper = DvdTopViewDataMapper(application)
    /**
     * Gates most loadState posts in getDvdTop. The finally block of every getDvdTop run resets it
     * to true.
     */
    private var running = true

    val featureStatus = MutableLiveData<DvdTopViewDataMapper.FeatureViewData>()
    val dvdTopData = MutableLiveData<DvdTopViewDataMapper.ViewData>()
    val loadState = MutableLiveData<LoadState>()
    val errorData = MutableLiveData<DvdTopViewDataMapper.ErrorViewData>()
    val fillJacketSucceeded = MutableLiveData<Boolean>()

    fun getDvdTop() {
        viewModelScope.launch(Dispatchers.Default) {
            if (running) loadState.postValue(LoadState.Loading)
            try {
                // Feature status is posted before any network call, so the feature views update
                // even if the later request fails.
                val featureViewData = dvdTopMapper.featureViewDataFor(SwitchFeatureCache.getInstance().features)
                featureStatus.postValue(featureViewData)
                // While the disable view shows, the top data is not requested, and the call ends as succeeded.
                if (featureViewData.dvdTopDisableViewVisibility == View.VISIBLE) {
                    if (running) loadState.postValue(LoadState.LoadSucceeded)
                    return@launch
                }
                val dvdTop = topRepository.loadDvdTop(getApplication())
                if (dvdTop != null) {
                    val data = dvdTopMapper.buildViewData(
                        dvdTop.dvdVideoJson,
                        dvdTop.dvdPhotoJson,
                        dvdTop.dvdOrderJson,
                        dvdTop.dvdPayment,
                        dvdTop.dvdJacket
                    )
                    dvdTopData.postValue(data)
                    // When the mapped data says the jacket must be filled, loadState stays at
                    // Loading here. fillDvdJacket never posts loadState, only fillJacketSucceeded.
                    if (!data.shouldFillDvdJacket) loadState.postValue(LoadState.LoadSucceeded)
                    return@launch
                }
                // A null response counts as a failure. A bare Throwable is mapped so the error
                // view still receives data even though there is no real cause.
                if (running) loadState.postValue(LoadState.LoadFailed)
                errorData.postValue(dvdTopMapper.errorViewDataFor(Throwable()))
            } catch (e: Throwable) {
                Logger.d(e)
                if (running) loadState.postValue(LoadState.LoadFailed)
                errorData.postValue(dvdTopMapper.errorViewDataFor(e))
            } finally {
                // This also runs after both early returns, so running is true after every
                // getDvdTop call.
                running = true
            }
        }
    }

    fun fillDvdJacket() {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                val result = jacketRepository.fill(getApplication())
                // Both a null response and a thrown error post false, so observers of this value
                // get an answer on either path.
                fillJacketSucceeded.postValue(result?.isResult == true)
            } catch (e: Throwable) {
                Logger.d(e)
                fillJacketSucceeded.postValue(false)
            }
        }
    }

    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }
}
