package resources

import com.sylavo.tfam.api.structure.Collection

/** Told which collection card was tapped. */
interface CollectionClickListener {
    fun onCollectionClick(collection: Collection)
}
