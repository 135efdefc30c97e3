/*
 * Converts PrintItemPhotos to and from JSON, following the shape of Moshi's generated adapters.
 * The reader accepts only the "print_item_photos" key and skips every other key. That key's value
 * goes to a nested list adapter, which is obtained from Moshi once at construction. Writing
 * produces an object containing that single key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.PrintItemPhotos.PrintItemPhoto

class PrintItemPhotosJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrintItemPhotos>() {

    /**
     * Because only one name is registered, selectName returns 0 for it and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("print_item_photos")

    /**
     * Requested for List<List<PrintItemPhoto>> with no qualifier annotations, so Moshi resolves
     * the element adapter for PrintItemPhoto itself.
     */
    private val listOfListOfPrintItemPhotoAdapter: JsonAdapter<List<List<PrintItemPhoto>>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, PrintItemPhoto::class.java)),
        emptySet(),
        "printItemPhotos")

    override fun toString(): String = "GeneratedJsonAdapter(${"PrintItemPhotos"})"

    override fun fromJson(reader: JsonReader): PrintItemPhotos {
        reader.beginObject()
        var printItemPhotos: List<List<PrintItemPhoto>>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null value fails here at once rather than
                    // being treated as missing.
                    printItemPhotos =
                            listOfListOfPrintItemPhotoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("printItemPhotos",
                            "print_item_photos", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, the variable is still null and missingProperty throws. If the
        // key appears twice, the last value wins.
        return PrintItemPhotos(
                printItemPhotos = printItemPhotos ?: throw Util.missingProperty("printItemPhotos",
                "print_item_photos", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PrintItemPhotos?) {
        // Null values are rejected; callers that need null written out must wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("print_item_photos")
        listOfListOfPrintItemPhotoAdapter.toJson(writer, value.printItemPhotos)
        writer.endObject()
    }
}
