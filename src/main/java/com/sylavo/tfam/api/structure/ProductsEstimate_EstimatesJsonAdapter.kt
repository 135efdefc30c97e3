/*
 * Converts between the JSON object holding an estimate's totals and Estimates instances using
 * Moshi. fromJson walks the object's keys once, matches each against the options table by index
 * and stores each decoded value in a local. It builds Estimates only after the object closes, so
 * an absent key fails at that point. toJson writes the same seven keys in table order. The lists
 * of details and coupons and the points object are handled by adapters taken from the Moshi
 * instance at construction.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.OrderCoupons.GeneralOrderCoupon
import com.sylavo.tfam.api.structure.ProductsEstimate.Estimates
import com.sylavo.tfam.api.structure.ProductsEstimate.Estimates.Detail
import com.sylavo.tfam.api.structure.ProductsEstimate.Estimates.Points

class ProductsEstimate_EstimatesJsonAdapter(moshi: Moshi) : JsonAdapter<Estimates>() {

    /**
     * Index order here is the contract with the when branches in fromJson: selectName returns 0
     * for total_without_tax through 6 for points, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total_without_tax",
        "total_with_tax", "total_product_price", "total_postage", "details",
        "general_order_coupons", "points")

    /**
     * A single adapter reads and writes all four totals, even though it is requested under the
     * totalWithoutTax name.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
            emptySet(), "totalWithoutTax")

    /**
     * Each list element is decoded by whatever adapter Moshi supplies for Detail, so a bad element
     * fails inside this adapter's call.
     */
    private val listOfDetailAdapter: JsonAdapter<List<Detail>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Detail::class.java), emptySet(), "details")

    private val listOfGeneralOrderCouponAdapter: JsonAdapter<List<GeneralOrderCoupon>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GeneralOrderCoupon::class.java),
                emptySet(), "generalOrderCoupons")

    private val pointsAdapter: JsonAdapter<Points> = moshi.adapter<Points>(Points::class.java, emptySet(),
            "points")

    /**
     * Capacity 48 is the exact length of the result: 21 characters of prefix, 26 for the class
     * name and one closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ProductsEstimate.Estimates").append(')')
    }

    override fun fromJson(reader: JsonReader): Estimates {
        // Each local stays null until its key is seen; if a key repeats, the later value
        // overwrites the earlier one.
        var totalWithoutTax: Double? = null
        var totalWithTax: Double? = null
        var totalProductPrice: Double? = null
        var totalPostage: Double? = null
        var details: List<Detail>? = null
        var generalOrderCoupons: List<GeneralOrderCoupon>? = null
        var points: Points? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but holds null is rejected at once with both the Kotlin
                // and the JSON name, before the missing-property checks run.
                0 -> totalWithoutTax = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalWithoutTax",
                        "total_without_tax", reader)
                1 -> totalWithTax = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalWithTax",
                        "total_with_tax", reader)
                2 -> totalProductPrice = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalProductPrice",
                        "total_product_price", reader)
                3 -> totalPostage = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPostage",
                        "total_postage", reader)
                4 -> details = listOfDetailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details", "details", reader)
                5 -> generalOrderCoupons = listOfGeneralOrderCouponAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "generalOrderCoupons", "general_order_coupons", reader)
                6 -> points = pointsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points", "points", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked only here, after the whole object is consumed; for example, an
        // object with every key except points gets this far and then fails on the points check.
        return Estimates(
                totalWithoutTax ?: throw Util.missingProperty("totalWithoutTax", "total_without_tax", reader),
                totalWithTax ?: throw Util.missingProperty("totalWithTax", "total_with_tax", reader),
                totalProductPrice ?: throw Util.missingProperty("totalProductPrice", "total_product_price", reader),
                totalPostage ?: throw Util.missingProperty("totalPostage", "total_postage", reader),
                details ?: throw Util.missingProperty("details", "details", reader),
                generalOrderCoupons ?: throw Util.missingProperty("generalOrderCoupons", "general_order_coupons", reader),
                points ?: throw Util.missingProperty("points", "points", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Estimates?) {
        // Writing a null Estimates throws, so callers that need null support must wrap this
        // adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is non-null, so all seven keys are always written, in the same order as
        // the options table.
        writer.beginObject()
        writer.name("total_without_tax")
        doubleAdapter.toJson(writer, value.totalWithoutTax)
        writer.name("total_with_tax")
        doubleAdapter.toJson(writer, value.totalWithTax)
        writer.name("total_product_price")
        doubleAdapter.toJson(writer, value.totalProductPrice)
        writer.name("total_postage")
        doubleAdapter.toJson(writer, value.totalPostage)
        writer.name("details")
        listOfDetailAdapter.toJson(writer, value.details)
        writer.name("general_order_coupons")
        listOfGeneralOrderCouponAdapter.toJson(writer, value.generalOrderCoupons)
        writer.name("points")
        pointsAdapter.toJson(writer, value.points)
        writer.endObject()
    }
}
