/*
 * Builds sorted form fields for a products estimate: the session hash plus one indexed key per
 * address id.
 */
package com.sylavo.tfam.api.fieldmap

import java.util.TreeMap

class ProductsEstimateMap : TreeMap<String, String>() {
    companion object {
        fun from(sessionHash: String, addressIds: IntArray): ProductsEstimateMap {
            return ProductsEstimateMap().apply {
                put("session_hash", sessionHash)
                for (i in addressIds.indices) {
                    // Ids [5, 9] give address_ids[0]=5 and address_ids[1]=9.
                    put("address_ids[$i]", addressIds[i].toString())
                }
            }
        }
    }
}
