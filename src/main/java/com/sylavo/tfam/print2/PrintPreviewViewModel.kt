/*
 * Loads the print for the month held by DateParser, maps it into preview data with
 * CalendarAlbumMapper on Dispatchers.Default, and reports progress through previewState.
 */
package com.sylavo.tfam.print2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.CalendarAlbumMapper
import app.remote.PrintRepository
import dates.DateParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrintPreviewViewModel(application: Application) : AndroidViewModel(application) {
    enum class PreviewState {
        Loading, LoadSucceeded, LoadFailed
    }

    private val printRepository = PrintRepository.getInstance()
    private val previewRepository = CalendarAlbumMapper()

    /**
     * Posted only after a successful load, so observers see no value before the first success.
     */
    val previewData = MutableLiveData<CalendarAlbumMapper.ViewData>()
    val previewState = MutableLiveData<PreviewState>()

    /**
     * loadForced is passed on to fetchPrintV4. A null month in DateParser throws, and a null print
     * posts LoadFailed while leaving previewData as it was.
     */
    fun loadViewData(loadForced: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            previewState.postValue(PreviewState.Loading)
            val dateParser = DateParser.getInstance()
            val printYearMonth = dateParser.value
            val print = printRepository.fetchPrintV4(getApplication(), printYearMonth!!, loadForced)
            if (print != null) {
                val data = previewRepository.toViewData(print)
                previewData.postValue(data)
                previewState.postValue(PreviewState.LoadSucceeded)
            } else {
                previewState.postValue(PreviewState.LoadFailed)
            }
        }
    }
}
