/*
 * Runs three network calls on the IO dispatcher inside viewModelScope and publishes each result
 * through its own LiveData, which observers read. Because the work runs off the main thread, each
 * result is delivered with postValue. loadContracts also records the address id before it starts
 * loading. A pending call may never post its result once the view model is cleared and its scope
 * is cancelled.
 */
package address.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.PaymentDeletionMapper
import app.remote.ContractedProductsApi
import app.remote.DeletedAddressApi
import app.remote.PaymentRepository
import com.sylavo.tfam.api.structure.Address
import com.sylavo.tfam.api.structure.ContractedProducts
import com.sylavo.tfam.api.structure.DeletedAddressId
import com.sylavo.tfam.api.structure.PaymentDeletion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Manage viewModel for Account page.
 */
class AccountViewModel(application: Application) : AndroidViewModel(application) {
    val contracts = MutableLiveData<ContractedProducts>()
    val paymentDeletionStatus = MutableLiveData<PaymentDeletion.Status>()
    val deletedAddressId = MutableLiveData<DeletedAddressId>()
    /**
     * Id of the address last passed to loadContracts; null until the first call, and only this
     * class can change it.
     */
    var addressId: Int? = null
        private set

    fun delete(addressId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this runs on an IO thread; posts made close together may
            // merge, so observers can see only the latest one.
            deletedAddressId.postValue(
                DeletedAddressApi.getInstance().deleteAddress(getApplication(), addressId)
            )
        }
    }

    fun deletePaymentInfoWithResultCode(paymentInfoId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val paymentDeletion =
                PaymentRepository.getInstance().deletePaymentInfo(
                    getApplication(),
                    paymentInfoId
                )
            // Observers get the mapped status only, never the raw deletion result.
            paymentDeletionStatus.postValue(PaymentDeletionMapper().toDeletionStatus(paymentDeletion))
        }
    }

    fun loadContracts(address: Address) {
        // Set before the launch, so the id is available while the load is still running and even
        // if the load fails.
        addressId = address.id
        viewModelScope.launch(Dispatchers.IO) {
            contracts.postValue(
                ContractedProductsApi.getInstance()
                    .loadContractedProducts(getApplication(), address.id)
            )
        }
    }

}
