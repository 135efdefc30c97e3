/*
 * Builds one Long position from the x and y of a drag event's a() through D.g_2.a.
 */
package app.drag

import A.b_2

internal object DragPosition {
    fun positionOf(dragEvent: b_2): Long {
        val position = dragEvent.a()
        return D.g_2.a(position.x, position.y)
    }
}
