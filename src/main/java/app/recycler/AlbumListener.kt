/*
 * Callbacks for album list events: a view being bound, a possibly null loaded Collection, and
 * single-item, range and moved-position changes.
 */
package app.recycler

import android.view.View

import com.sylavo.tfam.api.structure.Collection

interface AlbumListener {
    fun onViewBound(view: View)
    fun onCollectionLoaded(collection: Collection?)
    fun onItemChanged(position: Int, hash: String?)
    fun onRangeChanged(position: Int, count: Int)
    fun onPositionChanged(oldPos: Int, newPos: Int)
}
