/*
 * Wraps AppPreferences.CollectionReadPreferences and turns Int collection ids into the string keys
 * it stores, so callers can use the ids from Collection directly.
 */
package com.sylavo.tfam.collection

import android.content.Context
import com.sylavo.tfam.api.structure.Collection
import app.network.AppPreferences

class CollectionStore {
    companion object {
        fun saveCollections(context: Context, collections: List<Collection>) {
            // Passes only the ids of the given collections to retainReadCollections, never the
            // collection objects.
            AppPreferences.CollectionReadPreferences.retainReadCollections(
                context,
                collections.map { it.id.toString() })
        }

        fun isCollectionSaved(context: Context, id: Int): Boolean {
            return AppPreferences.CollectionReadPreferences.isCollectionRead(
                context,
                id.toString()
            )
        }

        fun removeCollection(context: Context, id: Int) {
            AppPreferences.CollectionReadPreferences.markCollectionRead(context, id.toString())
        }
    }
}
