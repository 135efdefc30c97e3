/*
 * Loads the print top screen. It first fetches the print for the DateParser month and stops with
 * Processing if that print reports isProcessing. Otherwise it gathers top contents, the family
 * country code, contracts and the result of fetchTriedLastMonth, and combines them through
 * PrintViewDataFactory. Progress goes to topState and the result to topData, while
 * postAutoFillRequest sends a separate request in the background.
 */
package com.sylavo.tfam.print2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.PrintViewDataFactory
import app.cloud.FamilyManager
import app.remote.ContractsApi
import app.remote.PrintAutoFillRepository
import app.remote.PrintRepository
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import dates.DateParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PrintTop2ViewModel(application: Application) : AndroidViewModel(application) {
    enum class PrintTopState {
        Loading, LoadSucceeded, LoadFailed, Processing
    }

    private val printRepository = PrintRepository.getInstance()
    private val autoFillRepository = ContractsApi.getInstance()
    private val topUsecase = PrintViewDataFactory(getApplication())

    val topData = MutableLiveData<PrintViewDataFactory.ViewData>()
    val topState = MutableLiveData<PrintTopState>()

    fun loadViewData() {
        viewModelScope.launch(Dispatchers.Default) {
            topState.postValue(PrintTopState.Loading)

            // The load flag is always true here, unlike the other print view models, which take it
            // from the caller.
            val print = printRepository.fetchPrintV4(getApplication(), DateParser.getInstance().value, true)
            // A null print does not stop here; it falls through and fails at the combined check
            // below after the other fetches have run.
            if (print != null && print.isProcessing) {
                topState.postValue(PrintTopState.Processing)
                return@launch
            }

            val topContents = printRepository.fetchPrintTopContents(getApplication())
            // Blocks this background thread until the family info is available; the cast throws if
            // the result is not a FamilyManagerInfo.
            val familyManagerInfo = FamilyManager.getInstance().getInfoOrFetch(getApplication()).blockingSingle()
                    .get() as FamilyManagerInfo
            val countryCode = familyManagerInfo.family.countryCode

            val contracts = autoFillRepository.loadContracts(getApplication())
            val tried = printRepository.fetchTriedLastMonth(getApplication())
            // All five results must be non-null; if any one is missing, topData keeps its previous
            // value and only LoadFailed is posted.
            if (print != null && topContents != null && countryCode != null && contracts != null && tried != null) {
                topData.postValue(topUsecase.createViewData(print, topContents, countryCode, contracts, tried))
                topState.postValue(PrintTopState.LoadSucceeded)
            } else {
                topState.postValue(PrintTopState.LoadFailed)
            }
        }
    }

    /**
     * Returns the Job so callers can wait for or cancel the request; the repository's result is
     * not inspected.
     */
    fun postAutoFillRequest(): Job {
        return viewModelScope.launch(Dispatchers.Default) {
            PrintAutoFillRepository.getInstance().postPrintAutoFill(getApplication())
        }
    }
}
