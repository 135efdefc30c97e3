/*
 * Calendar editor view model that plugs FourPhotosUsecase into the shared photo-edit logic. On
 * creation it loads extra data for the current date off the main thread. The print fetched from
 * PrintRepository is turned into FourPhotosUsecase.AdditionalData and published through
 * resultLiveData.
 */
package print.permission

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.remote.PrintRepository
import com.sylavo.tfam.api.structure.printv4.PrintV4
import com.sylavo.tfam.print2.edit.PrintEditPhotosViewModel
import com.sylavo.tfam.usecase.FourPhotosUsecase
import dates.DateParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.Logger
import java.io.IOException

class CalendarViewModel(application: Application): PrintEditPhotosViewModel(application) {
    override fun createUsecase() = FourPhotosUsecase()

    val resultLiveData = MutableLiveData<FourPhotosUsecase.AdditionalData>()

    /**
     * resultLiveData is declared above this block, so it already exists when the background load
     * posts to it.
     */
    init {
        loadAdditionalData()
    }

    private fun buildPrint(): PrintV4? {
        val printRepository = PrintRepository.getInstance()
        val currentDate: String = DateParser.getInstance().value

        return printRepository.fetchPrintV4(getApplication(), currentDate, false)
    }

    private fun loadAdditionalData() {
        // postValue is used rather than setValue because this runs on the IO dispatcher. A null
        // print or an IOException leaves resultLiveData unset, and the exception is only logged.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val print = buildPrint()
                if(print != null) {
                    resultLiveData.postValue(
                        createUsecase().createAdditionalData(
                            print
                        )
                    )
                }
            } catch (e: IOException) {
                Logger.d(e)
            }
        }
    }
}
