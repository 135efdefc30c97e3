/*
 * Maps the top-level JSON object to DvdTopJson by handing each of its six keys to the Moshi
 * adapter for that section's type. All six nested adapters are looked up once, when this adapter
 * is constructed, so Moshi must be able to supply each of them at that time. fromJson gathers the
 * sections into nullable locals, closes the object, and then requires every one of them. toJson
 * writes the six sections under the same key names, so a written object can be read back.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvdTopJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DvdTopJson>() {
    /**
     * Each position in this list is the index that selectName returns and that the when branches
     * in fromJson switch on; the order is video 0 to dvd_jacket 5.
     */
    private val options = JsonReader.Options.of("video", "photo", "contents", "contract",
        "payment", "dvd_jacket")

    /**
     * These adapters are resolved once here and reused on every call, so no nested lookup happens
     * during parsing.
     */
    private val dvdVideoJsonAdapter: JsonAdapter<DvdVideoJson> =
        moshi.adapter(DvdVideoJson::class.java, emptySet(), "dvdVideoJson")

    private val dvdPhotoJsonAdapter: JsonAdapter<DvdPhotoJson> =
        moshi.adapter(DvdPhotoJson::class.java, emptySet(), "dvdPhotoJson")

    private val dvdContentsJsonAdapter: JsonAdapter<DvdContentsJson> =
        moshi.adapter(DvdContentsJson::class.java, emptySet(), "dvdContentsJson")

    private val dvdOrderJsonAdapter: JsonAdapter<DvdOrderJson> =
        moshi.adapter(DvdOrderJson::class.java, emptySet(), "dvdOrderJson")

    private val dvdPaymentAdapter: JsonAdapter<DvdPayment> =
        moshi.adapter(DvdPayment::class.java, emptySet(), "dvdPayment")

    private val dvdJacketAdapter: JsonAdapter<DvdJacket> =
        moshi.adapter(DvdJacket::class.java, emptySet(), "dvdJacket")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DvdTopJson").append(')')
    }

    override fun fromJson(reader: JsonReader): DvdTopJson {
        reader.beginObject()
        // A null local marks a section as unseen; a repeated key replaces the earlier section with
        // the later one.
        var dvdVideoJson: DvdVideoJson? = null
        var dvdPhotoJson: DvdPhotoJson? = null
        var dvdContentsJson: DvdContentsJson? = null
        var dvdOrderJson: DvdOrderJson? = null
        var dvdPayment: DvdPayment? = null
        var dvdJacket: DvdJacket? = null
        // Each nested adapter consumes its whole nested value, so after each branch the reader is
        // positioned at the next key of this object.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present but holds JSON null fails here, naming both dvdVideoJson
                // and video, instead of being reported as missing.
                0 -> dvdVideoJson = dvdVideoJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dvdVideoJson", "video", reader)
                1 -> dvdPhotoJson = dvdPhotoJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dvdPhotoJson", "photo", reader)
                2 -> dvdContentsJson = dvdContentsJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dvdContentsJson", "contents", reader)
                3 -> dvdOrderJson = dvdOrderJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dvdOrderJson", "contract", reader)
                4 -> dvdPayment = dvdPaymentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dvdPayment", "payment", reader)
                5 -> dvdJacket = dvdJacketAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dvdJacket", "dvd_jacket", reader)
            }
        }
        // The object is closed first, so unknown keys skipped above do not cause errors and the
        // missing-section checks run only after the whole object has been read.
        reader.endObject()
        // The checks run in argument order; for example, an object that has every key except
        // dvd_jacket throws missingProperty("dvdJacket", "dvd_jacket").
        return DvdTopJson(
            dvdVideoJson = dvdVideoJson ?: throw Util.missingProperty("dvdVideoJson", "video", reader),
            dvdPhotoJson = dvdPhotoJson ?: throw Util.missingProperty("dvdPhotoJson", "photo", reader),
            dvdContentsJson = dvdContentsJson ?: throw Util.missingProperty("dvdContentsJson", "contents", reader),
            dvdOrderJson = dvdOrderJson ?: throw Util.missingProperty("dvdOrderJson", "contract", reader),
            dvdPayment = dvdPayment ?: throw Util.missingProperty("dvdPayment", "payment", reader),
            dvdJacket = dvdJacket ?: throw Util.missingProperty("dvdJacket", "dvd_jacket", reader)
        )
    }

    /**
     * A null DvdTopJson is rejected; a nullSafe() wrapper is needed to write null.
     */
    override fun toJson(writer: JsonWriter, json: DvdTopJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in this fixed order using the same names fromJson accepts.
        writer.beginObject()
        writer.name("video")
        dvdVideoJsonAdapter.toJson(writer, json.dvdVideoJson)
        writer.name("photo")
        dvdPhotoJsonAdapter.toJson(writer, json.dvdPhotoJson)
        writer.name("contents")
        dvdContentsJsonAdapter.toJson(writer, json.dvdContentsJson)
        writer.name("contract")
        dvdOrderJsonAdapter.toJson(writer, json.dvdOrderJson)
        writer.name("payment")
        dvdPaymentAdapter.toJson(writer, json.dvdPayment)
        writer.name("dvd_jacket")
        dvdJacketAdapter.toJson(writer, json.dvdJacket)
        writer.endObject()
    }
}
