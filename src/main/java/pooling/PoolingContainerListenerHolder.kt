package pooling

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * This class is designed to live as the value of a View tag and be returned by [getListenerHolder].
 * It dispatches release callbacks to [PoolingContainerListener]s.
 */
internal class PoolingContainerListenerHolder {
    /**
     * Kept in insertion order; the same listener may appear more than once.
     */
    private val listeners: MutableList<PoolingContainerListener> = mutableListOf()

    /**
     * Adds a new [PoolingContainerListener] to this holder.
     *
     * @param listener The listener to add.
     */
    fun addListener(listener: PoolingContainerListener) {
        listeners.add(listener)
    }

    /**
     * Called to notify listeners on a [View] that it is about to be released. This
     * function iterates [listeners] in reverse order so the most recently added listeners are
     * notified first.
     */
    fun notifyRelease() {
        // Walking from the end means a listener that removes itself inside onRelease does not make
        // the loop skip one still waiting. An empty list runs no iterations.
        for (i in listeners.lastIndex downTo 0) {
            listeners[i].onRelease()
        }
    }

    /**
     * Removes a [PoolingContainerListener] from this holder.
     *
     * @param listener The listener to remove.
     */
    fun removeListener(listener: PoolingContainerListener) {
        // Only the first equal entry is removed, so a listener added twice stays once.
        listeners.remove(listener)
    }
}
