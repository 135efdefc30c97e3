package app.album

import android.content.Context
import app.address2.Country
import com.sylavo.tfam.api.structure.Address
import order.OrderSelectAddressesItem

/**
 * Maps address data to order selection items.
 */
class AddressSelectionMapper(private val context: Context) {

    /**
     * Maps addresses to OrderSelectAddressesItem list.
     *
     * @param addresses Addresses to map
     * @param selectedIds Currently selected address IDs
     * @return List of OrderSelectAddressesItem
     */
    fun mapAddresses(addresses: List<Address>, selectedIds: List<Int>): List<OrderSelectAddressesItem> {
        val selectionItems = mutableListOf<OrderSelectAddressesItem>()
        var selectedCountry: Country? = null

        addresses.forEach { address ->
            if (address.countryCode != selectedCountry?.getCountryCode()) {
                val country = Country.fromCode(address.countryCode)
                selectedCountry = country
            }

            val addressId = address.id
            val name = address.name
            val addressInfo = context.getString(selectedCountry!!.addressFormatResId, address.address1, address.address2)
            // Selection is by id membership. Ids in selectedIds with no matching address have no
            // effect.
            val isSelected = selectedIds.contains(address.id)
            selectionItems.add(OrderSelectAddressesItem(addressId, name, addressInfo, isSelected))
        }

        return selectionItems
    }
}
