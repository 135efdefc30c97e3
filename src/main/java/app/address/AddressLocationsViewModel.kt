/*
 * Fetches address locations for a country on an IO coroutine in the view model's scope, so the
 * work is cancelled when the view model is cleared, and publishes the result through the locations
 * LiveData.
 */
package app.address

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.remote.AddressLocationCache
import com.sylavo.tfam.api.structure.AddressLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddressLocationsViewModel(app: Application) : AndroidViewModel(app) {
    private val repository: AddressLocationCache = AddressLocationCache.getInstance()
    val locations: MutableLiveData<List<AddressLocation>> = MutableLiveData<List<AddressLocation>>()

    fun fetchLocations(countryCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.getAddressLocations(getApplication<Application>(), countryCode)
            if (response != null) {
                // postValue is used because this runs off the main thread; a null response leaves
                // the last posted list unchanged.
                locations.postValue(response)
            }
        }
    }
}
