/*
 * Builds a three-field string map that holds the encrypted value passed in, together with fixed
 * ShopID and KeyHash values.
 */
package com.sylavo.tfam.api.fieldmap

class GmopgCardMap : HashMap<String, String>() {

    companion object {
        fun from(encrypted: String): GmopgCardMap {
            val params = GmopgCardMap()
            params.put("Encrypted", encrypted)
            params.put("ShopID", "YOUR_SHOP_ID")
            params.put("KeyHash", "YOUR_KEY_HASH")
            return params
        }
    }
}
