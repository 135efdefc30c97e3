/*
 * Builds sorted form fields for placing a products order: the session hash, indexed address ids
 * and the tax-inclusive total.
 */
package com.sylavo.tfam.api.fieldmap

import java.util.TreeMap

class ProductsOrderMap : TreeMap<String, String>() {
    companion object {
        fun from(sessionHash: String, addressIds: IntArray, total: Double): ProductsOrderMap {
            return ProductsOrderMap().apply {
                put("session_hash", sessionHash)
                for (i in addressIds.indices) {
                    put("address_ids[$i]", addressIds[i].toString())
                }
                // The total is sent as Kotlin's Double text, so 1200 becomes "1200.0".
                put("total_with_tax", total.toString())
            }
        }
    }
}
