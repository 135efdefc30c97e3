/*
 * Extends the photo-editing view model with two calendar values, published as LiveData: whether
 * the calendar is enabled, and the calendar item built from the stored print. Construction starts
 * two background coroutines. Each one loads the print for the current item date from
 * PrintRepository and publishes its result with postValue, because it runs off the main thread. If
 * no print is found, nothing is posted. An IOException is handed to c.a.a.b, and that LiveData
 * stays unset.
 */
package com.sylavo.tfam.print2.edit

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.sylavo.tfam.api.structure.printv4.PrintV4
import com.sylavo.tfam.print.date.PrintDateCalculator
import com.sylavo.tfam.repository.PrintRepository
import com.sylavo.tfam.usecase.PrintEditCalendarUsecase
import com.sylavo.tfam.usecase.PrintEditPhotosUsecase
import java.io.IOException
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.launch

class PrintEditCalendarViewModel(application: Application) : PrintEditPhotosViewModel(application) {
    private val calendarEnabled = MutableLiveData<Boolean>()
    /**
     * Returns the mutable holder itself, so code outside this class can also set the value.
     */
    val calendarEnabledLiveData:MutableLiveData<Boolean>
        get() = calendarEnabled

    private val calendarItems = MutableLiveData<PrintEditCalendarUsecase.CalendarItem>()
    val calendarItemLiveData: MutableLiveData<PrintEditCalendarUsecase.CalendarItem>
        get() = calendarItems

    override fun createUsecase(): PrintEditPhotosUsecase = createCalendarUsecase()

    fun createCalendarUsecase(): PrintEditCalendarUsecase {
        return PrintEditCalendarUsecase()
    }

    /**
     * Both loads run concurrently in no fixed order, so observers may receive either value first.
     */
    init {
        loadCalendarEnabled()
        loadCalendarItems()
    }

    private fun loadCalendarItems() {
        launch(CommonPool) {
            try {
                // A null print skips the post entirely; observers then never get a value from this
                // load.
                getPrint()?.let { print ->
                    calendarItems.postValue(createCalendarUsecase().toCalendarItem(print))
                }
            } catch (e: IOException) {
                c.a.a.b(e)
            }
        }
    }

    private fun loadCalendarEnabled() {
        launch(CommonPool) {
            try {
                getPrint()?.let { print ->
                    calendarEnabled.postValue(
                        createCalendarUsecase().isCalendarEnabled(
                            getApplication<Application>(),
                            print.printItems.calendarItem
                        )
                    )
                }
            } catch (e: IOException) {
                c.a.a.b(e)
            }
        }
    }

    private fun getPrint(): PrintV4? {
        // The date is read from PrintDateCalculator's current item-date value each time this runs.
        // Each load therefore fetches the print separately.
        return PrintRepository.getInstance().loadPrint(getApplication<Application>(), PrintDateCalculator.getItemDate().value, false)
    }

}
