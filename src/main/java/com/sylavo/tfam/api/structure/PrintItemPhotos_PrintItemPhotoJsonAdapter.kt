/*
 * Converts between a JSON object and PrintItemPhoto, reading five scalar fields and a photos array
 * whose elements are handled by a PhotoItem adapter obtained from the Moshi instance. fromJson
 * collects each recognised key into a nullable local and skips unknown keys. Only after the
 * closing brace does it build the object, so an absent key fails at that point, while a key
 * present with JSON null fails as soon as it is read. toJson writes all six keys back under the
 * same snake_case names in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.PrintItemPhotos.PrintItemPhoto
import com.sylavo.tfam.api.structure.PrintItemPhotos.PrintItemPhoto.PhotoItem

@Suppress("DEPRECATION")
class PrintItemPhotos_PrintItemPhotoJsonAdapter(moshi: Moshi) :
    JsonAdapter<PrintItemPhoto>() {
    /**
     * Each name's position in this list is the index that selectName returns, so the when branches
     * in fromJson must be renumbered if this list is reordered or extended.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("print_item_id", "family_id", "item_date", "item_type", "reg_date", "photos")
    /**
     * One instance serves printItemId, familyId, itemType and regDate, although the name argument
     * mentions only the first.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "printItemId")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "itemDate")
    /**
     * Built from a parameterized List<PhotoItem> type, so Moshi supplies a list adapter that
     * passes each element to the PhotoItem adapter.
     */
    private val listOfPhotoItemAdapter: JsonAdapter<List<PhotoItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PhotoItem::class.java),
            emptySet(), "photos")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PrintItemPhotos.PrintItemPhoto"})"
    }

    override fun fromJson(reader: JsonReader): PrintItemPhoto {
        reader.beginObject()
        var printItemId: Int? = null
        var familyId: Int? = null
        var itemDate: String? = null
        var itemType: Int? = null
        var regDate: Int? = null
        var photos: List<PhotoItem>? = null
        while (reader.hasNext()) {
            // Repeated keys are not rejected: a later occurrence simply overwrites the value read
            // earlier.
            when (reader.selectName(options)) {
                0 ->  {
                    printItemId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("printItemId", "print_item_id", reader)
                }
                1 ->  {
                    familyId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("familyId", "family_id", reader)
                }
                2 -> itemDate = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("itemDate", "item_date", reader)
                3 ->  {
                    itemType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("itemType", "item_type", reader)
                }
                4 ->  {
                    regDate = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("regDate", "reg_date", reader)
                }
                5 -> photos = listOfPhotoItemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("photos", "photos", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in argument order, so an empty object {} reports printItemId
        // as missing even though every field is absent.
        return PrintItemPhoto(
            printItemId = printItemId ?: throw Util.missingProperty("printItemId", "print_item_id", reader),
            familyId = familyId ?: throw Util.missingProperty("familyId", "family_id", reader),
            itemDate = itemDate ?: throw Util.missingProperty("itemDate", "item_date", reader),
            itemType = itemType ?: throw Util.missingProperty("itemType", "item_type", reader),
            regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
            photos = photos ?: throw Util.missingProperty("photos", "photos", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PrintItemPhoto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is non-null, so all six keys are written each time, and the result can be
        // read back by fromJson.
        writer.beginObject()
        writer.name("print_item_id")
        intAdapter.toJson(writer, value_.printItemId)
        writer.name("family_id")
        intAdapter.toJson(writer, value_.familyId)
        writer.name("item_date")
        stringAdapter.toJson(writer, value_.itemDate)
        writer.name("item_type")
        intAdapter.toJson(writer, value_.itemType)
        writer.name("reg_date")
        intAdapter.toJson(writer, value_.regDate)
        writer.name("photos")
        listOfPhotoItemAdapter.toJson(writer, value_.photos)
        writer.endObject()
    }
}
