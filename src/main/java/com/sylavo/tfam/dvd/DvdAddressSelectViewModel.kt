/*
 * Loads addresses on the IO dispatcher through the AddressApi2 instance and reports through two
 * LiveData fields. loadState moves to Loading, then to LoadSucceeded or LoadFailed, and addresses
 * is set only on success.
 */
package com.sylavo.tfam.dvd

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.remote.AddressApi2
import com.sylavo.tfam.api.structure.Addresses
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DvdAddressSelectViewModel(application: Application) : AndroidViewModel(application) {

    enum class LoadState {Loading, LoadSucceeded, LoadFailed }

    private val repository = AddressApi2.getInstance()

    val addresses: MutableLiveData<Addresses> = MutableLiveData()

    val loadState : MutableLiveData<LoadState> = MutableLiveData()

    fun loadAddresses() {
        viewModelScope.launch(Dispatchers.IO) {
            with (repository) {
                // postValue is needed because this runs off the main thread.
                loadState.postValue(LoadState.Loading)
                // A null result counts as failure; on success the state is posted before the data.
                loadAddresses(getApplication())?.let {
                    loadState.postValue(LoadState.LoadSucceeded)
                    addresses.postValue(it)
                } ?: loadState.postValue(LoadState.LoadFailed)
            }
        }
    }
}
