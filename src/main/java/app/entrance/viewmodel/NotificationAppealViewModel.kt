/*
 * Backs the notification appeal screen. loadMe fetches the current user on the IO dispatcher and
 * publishes whether its email is a dummy, along with a loading state. getIconResource picks one of
 * four images from the device language and the night-mode setting.
 */
package app.entrance.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.Logger
import app.network.ApiClientProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Me
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class NotificationAppealViewModel(application: Application) : AndroidViewModel(application) {

    enum class NotificationAppealState {
        LOADING,
        LOAD_SUCCEEDED,
        LOAD_FAILED
    }

    val dummyEmailLiveData = MutableLiveData<Boolean>()
    val stateLiveData = MutableLiveData<NotificationAppealState>()

    /**
     * Returns the launched Job, so a caller can cancel or join the fetch. The blocking get is why
     * the work runs on Dispatchers.IO.
     */
    fun loadMe() = viewModelScope.launch(Dispatchers.IO) {
        stateLiveData.postValue(NotificationAppealState.LOADING)
        try {
            val me: Me = ApiClientProvider.getApiService(getApplication()).me.blockingGet()
            // The success state is posted before the dummy-email flag. An observer reacting to
            // LOAD_SUCCEEDED may therefore still read the previous flag value.
            stateLiveData.postValue(
                NotificationAppealState.LOAD_SUCCEEDED
            )
            dummyEmailLiveData.postValue(me.user.isDummyEmail)
        } catch (e: Throwable) {
            stateLiveData.postValue(NotificationAppealState.LOAD_FAILED)
            Logger.d(e)
        }
    }

    /**
     * Computed on every call, so it reflects the locale and theme at that moment. For example,
     * Japanese with night mode active gives img_notification_appeal_ja_dark.
     */
    fun getIconResource(): Int {
        val application = getApplication<Application>()
        //  日本語かそれ以外か
        val isJapanese = Locale.getDefault().language == "ja"
        //  ダークテーマか通常テーマか
        val isDarkTheme =
            application.theme.resources.configuration.isNightModeActive
        return if (isJapanese) {
            if (isDarkTheme) {
                R.drawable.img_notification_appeal_ja_dark
            } else {
                R.drawable.img_notification_appeal_ja
            }
        } else {
            if (isDarkTheme) {
                R.drawable.img_notification_appeal_other_dark
            } else {
                R.drawable.img_notification_appeal_other
            }
        }
    }
}
