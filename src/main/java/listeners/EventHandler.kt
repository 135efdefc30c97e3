/*
 * Extends BaseEventHandler with onAction, which receives an a_2.
 */
package listeners

import B.a_2

interface EventHandler : BaseEventHandler {
    fun onAction(action: a_2)
}
