/*
 * Holds one record linking a family, a package and an address by integer IDs, with an integer
 * status and two integer date fields, each read from the snake_case JSON key named in its
 * annotation.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is a non-null Int with no default, so each of the seven JSON keys must be
 * present.
 */
@JsonClass(generateAdapter = true)
data class PackagePrintAddress(@Json(name = "package_print_address_id")
                               val packagePrintAddressId: Int,
                               @Json(name = "family_id")
                               val familyId: Int,
                               @Json(name = "package_id")
                               val packageId: Int,
                               @Json(name = "address_id")
                               val addressId: Int,
                               @Json(name = "status")
                               val status: Int,
                               @Json(name = "reg_date")
                               val regDate: Int,
                               @Json(name = "update_date")
                               val updateDate: Int)
