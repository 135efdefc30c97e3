/*
 * Combines h_2 with DragHandler, so one receiver serves both the hit test and the drag callbacks.
 */
package app.drag

import Q.h_2

internal interface DragContext : h_2, DragHandler
