/*
 * Picks which holiday illustration to show from the user's country code. The lookup runs on a
 * background coroutine. It publishes a Loading state, then the drawable id, then success or
 * failure, through two LiveData values. The id is posted before the success state.
 */
package app.entrance.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.network.Logger
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CalendarDescriptionViewModel(application: Application) : AndroidViewModel(application) {

    enum class CalendarDescriptionState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }

    val stateLiveData = MutableLiveData<CalendarDescriptionState>()
    val imageResourceLiveData = MutableLiveData<Int>()

    fun loadImageResource() {
        viewModelScope.launch(Dispatchers.Default) {
            stateLiveData.postValue(CalendarDescriptionState.Loading)
            try {
                val info: FamilyManagerInfo? = FamilyManager.getInstance()
                    .getInfoOrFetch(getApplication()).blockingSingle().get()
                // Only the exact string "JP" selects the Japanese image. A null info, user or
                // country code, or any other value, falls through to the US image.
                val id = if (info?.user?.countryCode == "JP") {
                    R.drawable.img_japanese_holiday
                } else {
                    R.drawable.img_us_holiday
                }
                imageResourceLiveData.postValue(id)
                stateLiveData.postValue(CalendarDescriptionState.LoadSucceeded)
            } catch (e: Throwable) {
                Logger.d(e)
                stateLiveData.postValue(CalendarDescriptionState.LoadFailed)
            }
        }
    }
}
