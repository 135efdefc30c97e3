/*
 * Fetches the kindred views for a session from the shared repository on the main dispatcher and
 * reports the outcome through two LiveData fields.
 */
package app.notification

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.Logger
import app.remote.KindredViewsRepository
import com.sylavo.tfam.api.structure.KindredViews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KindredViewsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = KindredViewsRepository.getInstance()
    val kindredViewsLiveData = MutableLiveData<KindredViews>()
    val loadFailedLiveData = MutableLiveData<Boolean>()

    /**
     * Returns the launched Job; viewModelScope cancels it when the ViewModel is cleared.
     */
    fun fetchKindredViews(sessionId: String) = viewModelScope.launch(Dispatchers.Main) {
        val kindredViews = repository.getKindredViews(getApplication(), sessionId)
        // A null result counts as failure; it sets loadFailedLiveData and logs at verbose level.
        if (kindredViews != null) {
            kindredViewsLiveData.value = kindredViews!!
        } else {
            loadFailedLiveData.value = false
            Logger.v("Failed to getKindredViews(). Because of Unknown", null)
        }
    }
}
