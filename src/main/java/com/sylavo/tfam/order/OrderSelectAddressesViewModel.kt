/*
 * Loads the user's addresses on the IO dispatcher and turns them into selectable rows. The given
 * ids arrive already checked. The rows and a LOADING/SUCCESS/FAILURE status are published as
 * LiveData for the address picker.
 */
package com.sylavo.tfam.order

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.Logger
import app.album.AddressSelectionMapper
import order.OrderSelectAddressesItem
import app.remote.AddressApi

class OrderSelectAddressesViewModel(app: Application) : AndroidViewModel(app) {
    enum class AddressLoadStatus {LOADING, SUCCESS, FAILURE }
    val status = MutableLiveData<AddressLoadStatus>()
    /**
     * Read-only path to the private backing LiveData, which returns the same object each time.
     */
    val addressItems: MutableLiveData<List<OrderSelectAddressesItem>> get() = addressesLiveData
    private val addressesLiveData = MutableLiveData<List<OrderSelectAddressesItem>>()
    private val addressItemMapper = AddressSelectionMapper(getApplication())
    private val addressRepository = AddressApi.getInstance()

    /**
     * The selected ids are passed to the mapper to decide which rows start checked.
     */
    fun loadAddresses(selectedAddressIds: List<Int>) {
        viewModelScope.launch(Dispatchers.IO) {
            status.postValue(AddressLoadStatus.LOADING)
            try {
                val addresses = addressRepository.getAddresses(getApplication())
                if (addresses != null) {
                    val orderSelectItems = addressItemMapper
                            .mapAddresses(addresses.addresses, selectedAddressIds)
                    addressesLiveData.postValue(orderSelectItems)
                    status.postValue(AddressLoadStatus.SUCCESS)
                } else {
                    // On failure the previously posted rows are left unchanged, and only the
                    // status changes.
                    status.postValue(AddressLoadStatus.FAILURE)
                }
            } catch (error: Throwable) {
                Logger.d(error)
                status.postValue(AddressLoadStatus.FAILURE)
            }
        }
    }
}
