/*
 * Handles the address registration step, with two operations that each run on a background
 * coroutine. fetchCountryCode reads the user's country code, and registerAddress sends an address
 * form to the API. Both report progress through the same state LiveData and route failures through
 * handleError. handleError turns an error into either a string resource id or a parsed API error,
 * and marks the attempt unsuccessful. Because the state is shared, a screen that starts both
 * operations cannot tell from the state alone which one finished.
 */
package app.entrance.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.Logger
import app.network.ApiClientProvider
import app.cloud.FamilyManager
import com.sylavo.tfam.R
import com.sylavo.tfam.api.fieldmap.PrintAddressEditMap
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.UnknownHostException
import retrofit2.HttpException

class RegisterAddressesViewModel(application: Application) :
    AndroidViewModel(application) {
    enum class RegisterAddressesState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }

    val stateLiveData = MutableLiveData<RegisterAddressesState>()
    val errorCodeLiveData = MutableLiveData<Int>()
    val errorLiveData = MutableLiveData<Error?>()
    val successLiveData = MutableLiveData<Boolean>()

    private var disposable: Disposable? = null

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    fun fetchCountryCode() {
        viewModelScope.launch(Dispatchers.Default) {
            stateLiveData.postValue(RegisterAddressesState.Loading)
            // Declared outside the try so the catch can post it. A failed lookup leaves it null,
            // so observers get null both for a missing code and for an error.
            var countryCode: String? = null
            try {
                val info: FamilyManagerInfo? = FamilyManager.getInstance()
                    .getInfoOrFetch(getApplication()).blockingSingle().get()
                countryCode = info?.user?.countryCode
                countryCodeLiveData.postValue(countryCode)
                stateLiveData.postValue(RegisterAddressesState.LoadSucceeded)
            } catch (e: Throwable) {
                Logger.d(e)
                // handleError also posts false to successLiveData, so a failed country lookup
                // looks the same there as a failed registration.
                handleError(e)
                countryCodeLiveData.postValue(countryCode)
                stateLiveData.postValue(RegisterAddressesState.LoadFailed)
            }
        }
    }

    /**
     * Declared after fetchCountryCode but initialized when the object is built, before any call
     * can post to it.
     */
    val countryCodeLiveData = MutableLiveData<String?>()

    fun registerAddress(map: PrintAddressEditMap) {
        viewModelScope.launch(Dispatchers.Default) {
            stateLiveData.postValue(RegisterAddressesState.Loading)
            try {
                // A failed status is thrown as an HttpException, like any other error, into the
                // catch.
                val response = ApiClientProvider.getApiService(getApplication())
                    .addPrintAddress(map)
                    .blockingGet()
                if (!response.isSuccessful) throw HttpException(response)
                successLiveData.postValue(true)
                stateLiveData.postValue(RegisterAddressesState.LoadSucceeded)
            } catch (e: Throwable) {
                Logger.d(e)
                handleError(e)
                stateLiveData.postValue(RegisterAddressesState.LoadFailed)
            }
        }
    }

    /**
     * Checks in order. An UnknownHostException posts the offline message id. An HttpException is
     * parsed into an Error and posted to errorLiveData. Anything else posts the general message
     * id. Each call posts to exactly one of the two error LiveData values, then posts false for
     * success.
     */
    private fun handleError(e: Throwable) {
        if (e is UnknownHostException) {
            errorCodeLiveData.postValue(R.string.offline_message)
        } else if (e is HttpException) {
            val error: Error = ApiClientProvider.parseHttpError(
                getApplication(),
                e
            )
            errorLiveData.postValue(error)
        } else {
            errorCodeLiveData.postValue(R.string.general_message)
        }
        successLiveData.postValue(false)
    }

}
