/*
 * Callbacks for drag events: only onDragStarted must be implemented, and the others default to
 * doing nothing.
 */
package app.drag

import A.b_2

interface DragHandler {
    fun onDragStarted(event: b_2): Boolean

    fun onDragEntered(event: b_2) {}
    fun onDragExited(event: b_2) {}

    fun onDragDropped(event: b_2) {}

    fun onDragCancelled(event: b_2) {}

    fun onDragEnded(event: b_2) {}
}
