package pooling

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.R

/**
 * Both values live in view tags keyed by resource ids, so each view carries its own listener
 * holder and its own pooling flag.
 */
private val listenerHolderTag = R.id.pooling_container_listener_holder_tag
private val isPoolingContainerTag = R.id.is_pooling_container_tag

/**
 * Adds a [PoolingContainerListener] to `this` [View] that receives callbacks when [View]s in this
 * pooling container are being released.
 *
 * @param listener The listener to add.
 */
public fun View.addPoolingContainerListener(listener: PoolingContainerListener) {
    getListenerHolder().addListener(listener)
}

/**
 * Notifies the listeners of this [View] and of every view below it that they are being released.
 */
public fun View.releaseDescendantListeners() {
    // allViews yields this view as well as every descendant, so this view's own listeners are
    // released too.
    for (descendant in this.allViews) {
        descendant.getListenerHolder().notifyRelease()
    }
}

/**
 * Notifies the listeners of the children of this [ViewGroup] that they are being released.
 */
public fun ViewGroup.releaseChildListeners() {
    // Unlike releaseDescendantListeners, only the listeners of views yielded by children are
    // notified, and this group's own listeners are not.
    for (child in children) { child.getListenerHolder().notifyRelease() }
}

/**
 * Returns a [PoolingContainerListenerHolder] instance or creates it if it doesn't already exist.
 */
private fun View.getListenerHolder(): PoolingContainerListenerHolder {
    // A view with no holder gets an empty one stored on it, so even a release or remove on a bare
    // view leaves a holder tag behind.
    var listenerHolder = getTag(listenerHolderTag) as PoolingContainerListenerHolder?
    if (listenerHolder == null) {
        listenerHolder = PoolingContainerListenerHolder()
        setTag(listenerHolderTag, listenerHolder)
    }
    return listenerHolder
}

/**
 * Whether the receiving [View] is marked as a pooling container.
 *
 * The flag is stored in a view tag; a view without that tag is not a pooling container.
 *
 * @receiver The view to mark as containing poolable subviews.
 */
public var View.isPoolingContainer: Boolean
    get() = getTag(isPoolingContainerTag) as? Boolean ?: false
    set(value) {
        // The getter treats a missing or non-Boolean tag as false.
        setTag(isPoolingContainerTag, value)
    }

/**
 * Traverse the parents of this [View] to see if it lives in a pooling container.
 */
public val View.hasPoolingContainerAncestor: Boolean
    get() = this.ancestors
        .any { it is View && it.isPoolingContainer }

/**
 * Removes a [PoolingContainerListener] from `this` [View].
 *
 * @param listener The listener to remove.
 */
public fun View.removePoolingContainerListener(listener: PoolingContainerListener) {
    // Removing a listener that was never added changes nothing.
    getListenerHolder().removeListener(listener)
}
