/*
 * Wraps the JSON object whose "collections" array holds Collection summaries.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionJson(
        val collections: List<Collection>)
