/*
 * Gathers data to prefill a form for the current user and exposes it through LiveData.
 * loadAutoFill starts four async lookups before awaiting any of them: the device location as an
 * address string, the user ID, the email, and an address chosen from the geocoder's list. It then
 * publishes the results on the UI context. stateLiveData moves from Loading to either
 * LoadSucceeded or LoadFailed.
 */
package com.sylavo.tfam.home

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.sylavo.tfam.api.structure.Address
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import com.sylavo.tfam.apiservice.ApiResponse
import com.sylavo.tfam.feature.ComponentLocator
import com.sylavo.tfam.repository.GeocoderWrapper
import com.sylavo.tfam.repository.LocationProvider
import com.sylavo.tfam.usecase.AddressUseCase
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class ShootingViewModel(application: Application) : AndroidViewModel(application) {

    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }

    val stateLiveData = MutableLiveData<LoadState>()
    val locationLiveData = MutableLiveData<String?>()
    val autoFillLiveData = MutableLiveData<AutoFillData>()

    // Starts all lookups in parallel, then publishes the location and the auto-fill data.
    fun loadAutoFill() {
        launch(UI) {
            try {
                stateLiveData.value = LoadState.Loading
                val locationDeferred = fetchLocationAddress()
                val fmIdDeferred = fetchFmId()
                val emailDeferred = fetchEmail()
                val addressDeferred = fetchMostCommonAddress()

                // The location is published as soon as it resolves, so it stays set even if a
                // later await throws and the state ends as LoadFailed.
                locationLiveData.value = locationDeferred.await()
                val fmId = fmIdDeferred.await()
                val email = emailDeferred.await()
                val address = addressDeferred.await()
                autoFillLiveData.value = AutoFillData(fmId, email, address)
                stateLiveData.value = LoadState.LoadSucceeded
            } catch (e: Throwable) {
                timber.log.Timber.e(e)
                stateLiveData.value = LoadState.LoadFailed
            }
        }
    }

    private val locationProvider = LocationProvider.getInstance()
    private val geocoder = GeocoderWrapper.getInstance()
    private val addressUseCase = AddressUseCase(getApplication())

    /**
     * Yields null when no location is available or it cannot be turned into an address string.
     */
    private fun fetchLocationAddress() = async {
        val location = locationProvider.getLocation() ?: return@async null
        addressUseCase.toAddressString(location) ?: return@async null
    }

    private fun fetchMostCommonAddress() = async {
        val rawAddresses = geocoder.getGeocoder(getApplication()).addresses
        val filteredAddresses = addressUseCase.filterAddresses(rawAddresses)
        addressUseCase.pickAddress(filteredAddresses)
    }

    /**
     * Null when the response carries no FamilyManagerInfo; a response of another type fails the
     * cast and so fails the whole load.
     */
    private fun fetchFmId() = async {
        val response = ComponentLocator.getInstance().forContext(getApplication())
            .getApiService().getResponse() as ApiResponse<*>
        (response.data as FamilyManagerInfo?)?.let { it.user.userId.toString() }
    }

    /**
     * Makes its own getResponse call, separate from the one in fetchFmId.
     */
    private fun fetchEmail() = async {
        val response = ComponentLocator.getInstance().forContext(getApplication())
            .getApiService().getResponse() as ApiResponse<*>
        (response.data as FamilyManagerInfo?)?.let {
            // A dummy email is withheld, so the email field gets null.
            if (!it.user.isDummyEmail) {
                it.user.email
            } else {
                null
            }
        }
    }

    /**
     * Any field may be null when its lookup produced nothing.
     */
    data class AutoFillData(
        val userId: String?,
        val email: String?,
        val address: Address?
    )
}
