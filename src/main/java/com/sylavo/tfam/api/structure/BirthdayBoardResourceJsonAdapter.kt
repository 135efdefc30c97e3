/*
 * Converts BirthdayBoardResource to and from JSON through Moshi's streaming reader and writer,
 * handing each nested object to the Preview or Product adapter obtained from the Moshi instance.
 * fromJson gathers the fields into local nullables in any key order and validates them once the
 * object closes. toJson writes preview first and product second.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BirthdayBoardResourceJsonAdapter(moshi: Moshi) : JsonAdapter<BirthdayBoardResource>() {
    /**
     * Positions in this list are the indexes selectName returns, so 0 means "preview" and 1 means
     * "product"; reordering it requires matching changes in the when branches.
     */
    private val options = JsonReader.Options.of("preview", "product")

    private val previewAdapter: JsonAdapter<BirthdayBoardResource.Preview> = moshi.adapter(BirthdayBoardResource.Preview::class.java, emptySet(), "preview")

    private val productAdapter: JsonAdapter<BirthdayBoardResource.Product> = moshi.adapter(BirthdayBoardResource.Product::class.java, emptySet(), "product")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "BirthdayBoardResource" + ")"
    }

    override fun fromJson(reader: JsonReader): BirthdayBoardResource {
        var preview: BirthdayBoardResource.Preview? = null
        var product: BirthdayBoardResource.Product? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options yields -1, so unknown keys are skipped along with their
            // values; a repeated known key overwrites the earlier result.
            when (reader.selectName(options)) {
                0 -> {
                    val _resp = previewAdapter.fromJson(reader)
                    if (_resp != null) {
                        preview = _resp
                    } else {
                        // An explicit JSON null for a required nested object fails at this point,
                        // before the rest of the object is read.
                        throw Util.unexpectedNull("preview", "preview", reader)
                    }
                }
                1 -> {
                    val _resp = productAdapter.fromJson(reader)
                    if (_resp != null) {
                        product = _resp
                    } else {
                        throw Util.unexpectedNull("product", "product", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only after endObject, so input such as {"preview":{...}} with no
        // "product" is read in full and then throws a missing-property error.
        if (preview == null) {
            throw Util.missingProperty("preview", "preview", reader)
        } else {
            if (product == null) {
                throw Util.missingProperty("product", "product", reader)
            } else {
                return BirthdayBoardResource(
                        preview = preview,
                        product = product
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: BirthdayBoardResource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("preview")
        previewAdapter.toJson(writer, value_.preview)
        writer.name("product")
        productAdapter.toJson(writer, value_.product)
        writer.endObject()
    }
}
