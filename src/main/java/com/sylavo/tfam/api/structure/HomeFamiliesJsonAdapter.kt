/*
 * Converts between a JSON object holding a "families" array and a HomeFamilies value using Moshi.
 * Reading walks the object's keys and passes the array to a list adapter that Moshi builds from
 * the HomeFamily element type. HomeFamilies is built only after the closing brace. Writing emits
 * the single key and hands the list back to the same adapter.
 */
package com.sylavo.tfam.api.structure

class HomeFamiliesJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.sylavo.tfam.api.structure.HomeFamilies>() {
    /**
     * selectName matches keys against this table and returns their index, so 0 means "families"
     * and -1 means any other key.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("families")

    private val listOfHomeFamilyAdapter:
            com.squareup.moshi.JsonAdapter<List<com.sylavo.tfam.api.structure.HomeFamilies.HomeFamily>> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(
            List::class.java, com.sylavo.tfam.api.structure.HomeFamilies.HomeFamily::class.java),
            emptySet(), "families")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("HomeFamilies").append(')')
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): com.sylavo.tfam.api.structure.HomeFamilies {
        var families: List<com.sylavo.tfam.api.structure.HomeFamilies.HomeFamily>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a null value fails here, while an absent key fails later when
                // the result is built; a repeated key keeps the last array read.
                0 -> families = listOfHomeFamilyAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("families",
                    "families", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return com.sylavo.tfam.api.structure.HomeFamilies(
            families = families ?: throw com.squareup.moshi.internal.Util.missingProperty("families", "families",
                reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter,
                        value_: com.sylavo.tfam.api.structure.HomeFamilies?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("families")
        listOfHomeFamilyAdapter.toJson(writer, value_.families)
        writer.endObject()
    }
}
