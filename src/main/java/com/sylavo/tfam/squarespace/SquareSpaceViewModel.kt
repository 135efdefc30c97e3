/*
 * Supplies a web view screen through LiveData with a URL built from the device location and with
 * form data that combines the user's id, the user's email and the earliest standard address. The
 * three private loaders run on the IO dispatcher as Deferred values in viewModelScope, so they are
 * cancelled when the view model is cleared. loadFillData joins them on the main thread.
 */
package com.sylavo.tfam.squarespace

import app.network.Logger
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.AddressHelper
import app.cloud.FamilyManager
import app.remote.AddressApi
import app.remote.LocationRepository
import com.sylavo.tfam.api.structure.Address
import com.sylavo.tfam.api.structure.Addresses
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SquareSpaceViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * Receives null when no location is available or when building the URL throws.
     */
    val url = MutableLiveData<String>()
    val fillData = MutableLiveData<AutoFillWebView.FormData>()

    private fun loadEmailAsync(): Deferred<String?> {
        return viewModelScope.async(Dispatchers.IO) {
            val info = FamilyManager.getInstance().getInfoOrFetch(getApplication<Application>()).blockingSingle().get()
            // Accounts flagged with a dummy email yield null instead of that address.
            if (info != null && !info.user.isDummyEmail) {
                return@async info.user.email
            }
            return@async null
        }
    }

    private fun loadOldestAddressAsync(): Deferred<Address?> {
        return viewModelScope.async(Dispatchers.IO) {
            val addresses: Addresses? = addressesRepo.getAddresses(getApplication<Application>())
            // Only standard addresses are kept before the earliest one is picked.
            val addressList = addressMapper.filterStandardAddresses(addresses?.addresses)
            addressMapper.getEarliestAddress(addressList)
        }
    }

    private fun loadUserIdAsync(): Deferred<String?> {
        return viewModelScope.async(Dispatchers.IO) {
            val info = FamilyManager.getInstance().getInfoOrFetch(getApplication<Application>()).blockingSingle().get()
            if (info != null) {
                return@async info.user.userId.toString()
            }
            return@async null
        }
    }

    fun createUrl() {
        viewModelScope.launch(Dispatchers.IO){
            var newUrl: String? = null
            try {
                newUrl = locationRepo.getLocation()?.let { addressMapper.buildStudioUrl(it)}
            } catch (t: Throwable) {
                Logger.d(t)
            } finally {
                // This is posted from finally, so observers get a value on every run, null on
                // failure. postValue is needed because this coroutine runs off the main thread.
                url.postValue(newUrl)
            }
        }
    }

    fun loadFillData() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // All three loads are started before any of them is awaited
                val userId = loadUserIdAsync()
                val email = loadEmailAsync()
                val oldestAddress = loadOldestAddressAsync()
                // A failing load rethrows at its await, so one failure replaces the whole form
                // data with null rather than filling it partly.
                fillData.value = AutoFillWebView.FormData(userId.await(), email.await(), oldestAddress.await())
            } catch (t: Throwable) {
                Logger.d(t)
                fillData.value = null
            }
        }
    }

    private val locationRepo = LocationRepository.getInstance()
    private val addressesRepo = AddressApi.getInstance()
    private val addressMapper = AddressHelper(getApplication())
}
