/*
 * Extension helpers for drag handling. isInsideDragArea passes a Long position to hitTest, which
 * compares it with ranges taken from the context's coordinates. dispatchDragEvent hands one event
 * to a handler's enter and exit callbacks, one after the other.
 */
package app.drag

import A.b_2
import D.f_2
import Q.i_2
import e0.o_2

internal fun DragContext.isInsideDragArea(dragPosition: Long): Boolean {
    val isInside = hitTest(this, dragPosition)

    return isInside
}

internal fun DragHandler.dispatchDragEvent(dragEvent: b_2) {
    notifyHandlers(this, dragEvent)
}

private fun hitTest(dragContext: DragContext, dragPosition: Long): Boolean {
    // The result is true only when B().S() holds, j() holds on the coordinates, and both parts of
    // the position fall in their ranges; any failed check ends at false.
    if (dragContext.B().S()) {
        val coordinates = i_2.h(dragContext).d()
        if (coordinates.j()) {
            val rect = coordinates.m()
            val rectRight = o_2.e(rect)
            val rectBottom = o_2.d(rect)

            val topLeft = O.i_2.e(coordinates)
            val rectTop = f_2.e(topLeft)
            val rectLeft = f_2.f(topLeft)

            // Kotlin ranges include both ends, so a position exactly on either edge still counts.
            if (f_2.m(dragPosition) in rectTop..rectTop + rectRight
                && f_2.n(dragPosition) in rectLeft..rectLeft + rectBottom) {
                return true
            }
        }
    }

    return false
}

/**
 * onDragEntered always runs before onDragExited, and both receive the same event object.
 */
private fun notifyHandlers(dragHandler: DragHandler, dragEvent: b_2) {
    dragHandler.onDragEntered(dragEvent)
    dragHandler.onDragExited(dragEvent)
}
