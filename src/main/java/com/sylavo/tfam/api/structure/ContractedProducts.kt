/*
 * Parcelable models for a JSON object that holds a list under contracted_products, where each
 * entry has a name and a numeric product_id. They are marked for Moshi-generated adapters.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ContractedProducts(@Json(
        name = "contracted_products") val contractedProducts: List<ContractedProduct>) : Parcelable {

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ContractedProduct(@Json(name = "name")
                                 val name: String,
                                 @Json(name = "product_id")
                                 val productId: Int) : Parcelable
}
