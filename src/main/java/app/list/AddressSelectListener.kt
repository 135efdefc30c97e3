package app.list

import com.sylavo.tfam.api.structure.Address

/**
 * Interface to handle selection of address items.
 */
interface AddressSelectListener {
    /**
     * AddressAdapter2 always passes the bound row's address, never null.
     */
    fun onAddressSelected(address: Address?)
}
