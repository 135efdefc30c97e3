/*
 * A single callback that receives the index of the selected position.
 */
package app.recycler

interface PositionListener {
    fun onPositionSelected(position: Int)
}
