/*
 * Reads and writes KindredViews.KindredView.Photos, an object made of one nested photo and a list
 * of comments. Both nested values are handed to adapters obtained from the Moshi instance, so this
 * adapter only walks the outer object. fromJson collects the two values in any order and requires
 * both of them, while toJson always writes photo first and then comments.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KindredViews_KindredView_PhotosJsonAdapter(moshi: Moshi) :
    JsonAdapter<KindredViews.KindredView.Photos>() {
    private val options: JsonReader.Options = JsonReader.Options.of("photo",
			"comments")

    /**
     * The nested photo object is parsed by whichever adapter moshi holds for Photo.
     */
    private val photoAdapter: JsonAdapter<KindredViews.KindredView.Photos.Photo> =
			moshi.adapter(KindredViews.KindredView.Photos.Photo::class.java, emptySet(), "photo")

    /**
     * Types.newParameterizedType builds the List<Comment> type, so moshi returns a collection
     * adapter that reads each element through the Comment adapter; an empty array gives an empty
     * list, which the null checks below accept.
     */
    private val listOfCommentAdapter: JsonAdapter<List<KindredViews.KindredView.Comment>> =
			moshi.adapter(Types.newParameterizedType(List::class.java,
			KindredViews.KindredView.Comment::class.java), emptySet(), "comments")

    override fun toString(): String =
			buildString(53) {
      append("GeneratedJsonAdapter(").append("KindredViews.KindredView.Photos").append(')')
    }

    override fun fromJson(reader: JsonReader): KindredViews.KindredView.Photos {
        reader.beginObject()
        var photo: KindredViews.KindredView.Photos.Photo? = null
        var comments: List<KindredViews.KindredView.Comment>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
										// Unknown name, skip it.
										reader.skipName()
										// skipValue discards the whole value, including any nested
										// object or array.
										reader.skipValue()
									}
                0 -> photo = photoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("photo", "photo", reader)
                1 -> comments = listOfCommentAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("comments", "comments", reader)
            }
        }
        reader.endObject()
        // Both keys are required, so an object carrying only photo fails on comments.
        return KindredViews.KindredView.Photos(
            photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
            comments = comments ?: throw Util.missingProperty("comments", "comments", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KindredViews.KindredView.Photos?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("photo")
        photoAdapter.toJson(writer, value.photo)
        writer.name("comments")
        listOfCommentAdapter.toJson(writer, value.comments)
        writer.endObject()
    }
}
