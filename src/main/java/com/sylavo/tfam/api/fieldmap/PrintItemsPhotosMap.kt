/*
 * Builds indexed item_dates[i] and item_types[i] fields in a LinkedHashMap, which keeps every date
 * before every type in insertion order, with the types stored as Int values.
 */
package com.sylavo.tfam.api.fieldmap

class PrintItemsPhotosMap : LinkedHashMap<String, Any>() {
    companion object {
        fun from(itemsDates: List<String>, itemsTypes: List<Int>): PrintItemsPhotosMap {
            val m = PrintItemsPhotosMap()

            itemsDates.forEachIndexed { i, it -> m["item_dates[$i]"] = it }
            itemsTypes.forEachIndexed { i, it -> m["item_types[$i]"] = it }

            return m
        }
    }
}
