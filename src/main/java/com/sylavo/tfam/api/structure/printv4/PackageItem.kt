/*
 * Links a package item id to a package id and an item type, each an Int stored under its
 * snake_case JSON key.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackageItem(@Json(name = "package_item_id") val packageItemId: Int, @Json(name =
    "package_id") val packageId: Int, @Json(name = "item_type") val itemType: Int)
