/*
 * Adds onEvent, taking a G.c_2, on top of y.c_2.b_2.
 */
package listeners

interface BaseEventHandler : y.c_2.b_2 {
    fun onEvent(event: G.c_2)
}
