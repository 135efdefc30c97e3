/*
 * Submits the entered children's data as one registration request on a background coroutine. It
 * reports Loading, then success or failure, through a state LiveData, plus a string resource id
 * for thrown errors. The form list is converted to a request map inside the try, so a failure in
 * that conversion is reported like a network error.
 */
package app.entrance.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.Logger
import app.remote.ChildRegistrationApi
import com.sylavo.tfam.R
import com.sylavo.tfam.api.fieldmap.RegisterChildrenMap
import com.sylavo.tfam.api.structure.Result
import com.sylavo.tfam.entrance.activity.ChildFormData
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.UnknownHostException

class RegisterChildrenViewModel(application: Application) :
    AndroidViewModel(application) {

    enum class RegisterChildrenState {
        Loading,
        LoadedData,
        LoadSucceeded,
        LoadFailed
    }

    private val api = ChildRegistrationApi.getInstance()

    val stateLiveData = MutableLiveData<RegisterChildrenState>()
    val errorCodeLiveData = MutableLiveData<Int?>()

    private var disposable: Disposable? = null

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    /**
     * Reads the current value, which postValue changes only once the main thread runs it. Right
     * after registerChildren is called, this can still be false.
     */
    val isLoading: Boolean
        get() = stateLiveData.value == RegisterChildrenState.Loading

    fun registerChildren(childFormDataList: ArrayList<ChildFormData>) {
        viewModelScope.launch(Dispatchers.Default) {
            stateLiveData.postValue(RegisterChildrenState.Loading)
            try {
                val registerChildrenMap = RegisterChildrenMap.from(childFormDataList)
                val result: Result? = api.registerChildren(
                    getApplication(), registerChildrenMap
                )
                // A null result or a false isResult gives LoadFailed without touching
                // errorCodeLiveData. Observers then keep whatever code an earlier failure left.
                if (result != null && result.isResult) {
                    stateLiveData.postValue(RegisterChildrenState.LoadSucceeded)
                } else {
                    stateLiveData.postValue(RegisterChildrenState.LoadFailed)
                }
            } catch (e: Throwable) {
                Logger.d(e)
                // The state is posted before the error id, so an observer of LoadFailed may still
                // read the previous error code.
                stateLiveData.postValue(RegisterChildrenState.LoadFailed)
                // Only UnknownHostException maps to the offline message. Every other throw,
                // including one from building the map or from the API call, gets the general
                // message.
                if (e is UnknownHostException) {
                    errorCodeLiveData.postValue(R.string.offline_message)
                } else {
                    errorCodeLiveData.postValue(R.string.general_message)
                }
            }
        }
    }
}
