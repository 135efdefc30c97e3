/*
 * Converts DvdPhotoJson to and from a JSON object with the keys dvd_photo_list,
 * total_photo_seconds and slideshow_interval_seconds. The photo list goes through a List<DvdPhoto>
 * adapter from the given Moshi, and one int adapter serves both number fields. fromJson collects
 * each field into a nullable local and builds the object only after the whole JSON object is read.
 * toJson writes all three keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class DvdPhotoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DvdPhotoJson>() {

    /**
     * Each name's position here is the index that selectName returns, so the cases in fromJson
     * depend on this order: 0 is the list, 1 is the total seconds and 2 is the interval.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("dvd_photo_list", "total_photo_seconds", "slideshow_interval_seconds")
    private val listOfDvdPhotoAdapter: JsonAdapter<List<DvdPhoto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DvdPhoto::class.java),
            emptySet(), "dvdPhotoList")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "totalPhotoSec")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DvdPhotoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): DvdPhotoJson? {
        reader.beginObject()
        var dvdPhotoList: List<DvdPhoto>? = null
        var totalPhotoSec: Int? = null
        var intervalSeconds: Int? = null

        // Keys may arrive in any order. A key seen twice keeps its last value, and names outside
        // the three are skipped along with their values.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dvdPhotoList = listOfDvdPhotoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dvdPhotoList", "dvd_photo_list", reader)
                }

                1 -> {
                    totalPhotoSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPhotoSec", "total_photo_seconds", reader)
                }

                2 -> {
                    intervalSeconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("intervalSeconds", "slideshow_interval_seconds", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A JSON null for a field throws unexpectedNull as it is read, and a key never seen throws
        // missingProperty here, so a returned object has all three fields set.
        return DvdPhotoJson(
            dvdPhotoList = dvdPhotoList ?: throw Util.missingProperty("dvdPhotoList", "dvd_photo_list", reader),
            totalPhotoSec = totalPhotoSec ?: throw Util.missingProperty("totalPhotoSec", "total_photo_seconds", reader),
            intervalSeconds = intervalSeconds ?: throw Util.missingProperty("intervalSeconds", "slideshow_interval_seconds", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DvdPhotoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("dvd_photo_list")
        listOfDvdPhotoAdapter.toJson(writer, value.dvdPhotoList)
        writer.name("total_photo_seconds")
        intAdapter.toJson(writer, value.totalPhotoSec)
        writer.name("slideshow_interval_seconds")
        intAdapter.toJson(writer, value.intervalSeconds)
        writer.endObject()
    }
}
