/*
 * Base for models that must define their own equality and hashing, with a helper that reads a JSON
 * array into strings.
 */
package com.stripe.android.model

import org.json.JSONArray
import org.json.JSONException

abstract class StripeModel {
    abstract override fun equals(other: Any?): Boolean
    abstract override fun hashCode(): Int
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun jsonArrayToList(array: JSONArray?): List<String> {
            // A null array gives an empty list instead of throwing.
            return array?.let {
                (0 until it.length()).map { array.getString(it) }
            } ?: emptyList()
        }
    }
}
