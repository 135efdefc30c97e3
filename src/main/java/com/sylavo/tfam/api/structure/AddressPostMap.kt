/*
 * Builds a map of eight string fields from address details and turns the Int arguments into
 * decimal text, so a locationId of 12 becomes "12".
 */
package com.sylavo.tfam.api.structure

/**
 * As a HashMap, iteration does not follow the order of the put calls.
 */
class AddressPostMap : HashMap<String, String>() {
    companion object {
        fun from (name: String, countryCode: String, locationId: Int, postalCode: String, address1: String,
                  address2: String, addressType: Int, phoneNumber: String): AddressPostMap
        {
            return AddressPostMap().apply {
                put("name", name)
                put("country_code", countryCode)
                put("location_id", locationId.toString())
                put("postal_code", postalCode)
                put("address1", address1)
                put("address2", address2)
                put("address_type", addressType.toString())
                put("phone_number", phoneNumber)
            }
        }
    }
}
