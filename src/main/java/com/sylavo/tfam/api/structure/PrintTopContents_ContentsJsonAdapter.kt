/*
 * Reads and writes the "contents" object by handing its three members to the Status, Copy and
 * MainButton adapters looked up from the same Moshi instance. Keys may arrive in any order and
 * each is matched by its index in options. Unknown keys are skipped, and a repeated key overwrites
 * the earlier value. All three members are required and must not be null, so a missing or null one
 * throws with both the property name and the JSON name.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrintTopContents_ContentsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrintTopContents.Contents>() {
    /**
     * Positions 0, 1 and 2 are the branches of the when below; reordering these names without the
     * branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "copy",
                                                                    "main_button")
    private val statusAdapter: JsonAdapter<PrintTopContents.Status> =
        moshi.adapter(
            PrintTopContents.Status::class.java, emptySet(), "status"
        )
    private val copyAdapter: JsonAdapter<PrintTopContents.Copy> =
        moshi.adapter(
            PrintTopContents.Copy::class.java, emptySet(), "copy"
        )
    private val mainButtonAdapter: JsonAdapter<PrintTopContents.MainButton> =
        moshi.adapter(
            PrintTopContents.MainButton::class.java, emptySet(),
            "mainButton"
        )

    override fun fromJson(reader: JsonReader): PrintTopContents.Contents {
        var status: PrintTopContents.Status? = null
        var copy: PrintTopContents.Copy? = null
        var mainButton: PrintTopContents.MainButton? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status", "status", reader
                )
                1 -> copy = copyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "copy", "copy", reader
                )
                // The Kotlin name mainButton and the JSON name main_button differ, so each error
                // passes both.
                2 -> mainButton = mainButtonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mainButton", "main_button", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":{...},"copy":{...}} reaches this point with mainButton still null, so
        // missingProperty throws for mainButton/main_button.
        return PrintTopContents.Contents(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            copy = copy ?: throw Util.missingProperty("copy", "copy", reader),
            mainButton = mainButton ?: throw Util.missingProperty("mainButton", "main_button",
                                                                  reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PrintTopContents.Contents?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the fixed order status, copy, main_button, whatever order the input
        // used.
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("copy")
        copyAdapter.toJson(writer, value.copy)
        writer.name("main_button")
        mainButtonAdapter.toJson(writer, value.mainButton)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PrintTopContents.Contents)"
}
