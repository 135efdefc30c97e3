/*
 * Backs the order thank-you screen by choosing its drawables from the user's country and by
 * formatting date-times for the device locale. loadImageResources runs on the IO dispatcher in
 * viewModelScope. It posts Loading, then the image pair and LoadSucceeded, or LoadFailed if
 * anything throws.
 */
package com.sylavo.tfam.print2

import android.app.Application
import android.text.format.DateFormat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.network.Logger
import com.sylavo.tfam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class PrintOrderThanksViewModel(application: Application) : AndroidViewModel(application) {

    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }

    val loadState = MutableLiveData<LoadState>()
    /**
     * Holds two drawable resource IDs, the thanks image first and the photo image second.
     */
    val imageResources = MutableLiveData<Pair<Int, Int>>()

    /**
     * Asks Android for the default locale's best pattern for the skeleton and formats with it. For
     * example, skeleton yMMMd yields the pattern MMM d, y in US English.
     */
    fun formatDateTime(
        dateTime: LocalDateTime,
        skeleton: String,
    ): String {
        val pattern =
            DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton)
        return DateTimeFormatter.ofPattern(pattern).format(dateTime)
    }

    fun loadImageResources() {
        viewModelScope.launch(Dispatchers.IO) {
            loadState.postValue(LoadState.Loading)
            try {
                // blockingSingle holds this IO thread until the info arrives. Any throwable from
                // the fetch or get() ends in LoadFailed.
                val familyManagerInfo =
                    FamilyManager.getInstance().getInfoOrFetch(getApplication()).blockingSingle().get()
                // Missing info or a missing user leaves this null, which takes the English branch
                // below.
                val countryCode = familyManagerInfo?.user?.countryCode

                // Users in Japan get the Japanese artwork, everyone else the English one.
                if (countryCode == "JP") {
                    imageResources.postValue(Pair(R.drawable.print_thanks_jp, R.drawable.thankyou_photo_jp))
                } else {
                    imageResources.postValue(Pair(R.drawable.print_thanks_en, R.drawable.thankyou_photo_en))
                }
                loadState.postValue(LoadState.LoadSucceeded)
            } catch (e: Throwable) {
                Logger.d(e)
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }
}
