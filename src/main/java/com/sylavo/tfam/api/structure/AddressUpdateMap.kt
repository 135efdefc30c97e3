/*
 * Builds a map of nine string fields for an existing address: the same keys as AddressPostMap,
 * plus address_id first. Int arguments become decimal text, so an addressId of 3 becomes "3".
 */
package com.sylavo.tfam.api.structure

/**
 * The keys are fixed strings, so each call yields exactly nine entries.
 */
class AddressUpdateMap : HashMap<String, String>() {
    companion object {
        fun from (addressId: Int, name: String, countryCode: String, locationId: Int, postal_code: String,
                  address1: String, address2: String, addressType: Int, phoneNumber: String): AddressUpdateMap
        {
            return AddressUpdateMap().apply {
                put("address_id", addressId.toString())
                put("name", name)
                put("country_code", countryCode)
                put("location_id", locationId.toString())
                put("postal_code", postal_code)
                put("address1", address1)
                put("address2", address2)
                put("address_type", addressType.toString())
                put("phone_number", phoneNumber)
            }
        }
    }
}
