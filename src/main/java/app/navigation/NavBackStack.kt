package app.navigation

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class NavBackStack {

    /**
     * Fair lock, so writers to the back stack take it in arrival order. Only back stack writes
     * hold it; updates to the transitions set do not.
     */
    private val lock = ReentrantLock(true)
    private val mutableBackStack: MutableStateFlow<List<NavBackStackEntry>> =
        MutableStateFlow(emptyList())
    val backStack: StateFlow<List<NavBackStackEntry>> = mutableBackStack.asStateFlow()

    private val mutableTransitionsInProgress: MutableStateFlow<Set<NavBackStackEntry>> =
        MutableStateFlow(emptySet())

    @Suppress("unused")
    val transitionsInProgress: StateFlow<Set<NavBackStackEntry>> =
        mutableTransitionsInProgress.asStateFlow()

    var isNavigating = false

    abstract fun createEntry(destination: NavDestination, args: Bundle?): NavBackStackEntry

    /**
     * This adds the entry to the list of transitions in progress, but not to the back stack.
     */
    open fun addInProgress(entry: NavBackStackEntry) {
        mutableTransitionsInProgress.value = mutableTransitionsInProgress.value + entry
    }

    /**
     * Removes popUpTo and every entry after it from the back stack, but does not touch the
     * transitions in progress.
     */
    open fun pruneAbove(popUpTo: NavBackStackEntry, inclusive: Boolean) {
        // Keeps the entries before the first one equal to popUpTo; if none is equal, the whole
        // list is copied.
        lock.withLock {
            mutableBackStack.value = buildList {
                for (i in backStack.value) {
                    if (i == popUpTo) break
                    add(i)
                }
            }
        }
    }

    open fun popUpTo(popUpTo: NavBackStackEntry, inclusive: Boolean) {
        // An entry that is still in progress but no longer on the back stack needs no further
        // work.
        if (mutableTransitionsInProgress.value.any { it === popUpTo } &&
            backStack.value.none { it === popUpTo }
        ) {
            return // noop, our work here is done.
        }

        mutableTransitionsInProgress.value -= popUpTo
        // Remove the last entry below popUpTo from the transitions in progress, if there is one.
        backStack.value.findLast {
            // If popUpTo is not on the back stack, its lastIndexOf is -1, so no entry matches and
            // nothing extra is removed.
            it != popUpTo &&
                backStack.value.lastIndexOf(it) < backStack.value.lastIndexOf(popUpTo)
        }?.let { entry ->
            mutableTransitionsInProgress.value = mutableTransitionsInProgress.value - entry
        }
        // Runs after the transition updates, so the lookups above still see popUpTo on the back
        // stack.
        pruneAbove(popUpTo, inclusive)
    }

    /**
     * Removes the back stack entry with the same id and the given entry from the transitions in
     * progress, then puts the given entry in place of the former in the back stack.
     */
    open fun markPopped(backStackEntry: NavBackStackEntry) {
        // Throws NoSuchElementException when no back stack entry has a matching id.
        val entryInBackStack = backStack.value.last { it.id == backStackEntry.id }

        mutableTransitionsInProgress.value =
            mutableTransitionsInProgress.value - entryInBackStack - backStackEntry
        replaceEntry(backStackEntry)
    }

    open fun replaceEntry(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            mutableBackStack.value = backStack.value.toMutableList().apply {
                // An entry with the same id must already be on the back stack; otherwise index is
                // -1 and set throws.
                val index = indexOfLast { it.id == backStackEntry.id }
                set(index, backStackEntry)
            }
        }
    }

    // Appends the entry to the top of the back stack.
    open fun removeFromBackStack(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            mutableBackStack.value = mutableBackStack.value + backStackEntry
        }
    }

    open fun removeInProgress(entry: NavBackStackEntry) {
        mutableTransitionsInProgress.value = mutableTransitionsInProgress.value - entry
    }

    /**
     * Puts the entry on top of the back stack and removes it and the previous top entry from the
     * transitions in progress.
     */
    open fun popEntry(backStackEntry: NavBackStackEntry) {
        // Already in progress and on the back stack: nothing to do
        if (mutableTransitionsInProgress.value.any { it === backStackEntry } &&
            backStack.value.any { it === backStackEntry }
        ) {
            return
        }
        // Remove the current top of the back stack (if any) from the transitions in progress
        backStack.value.lastOrNull()?.let { current ->
            mutableTransitionsInProgress.value -= current
        }
        mutableTransitionsInProgress.value -= backStackEntry
        // Appending comes last, so the top read above was the previous top, not backStackEntry.
        removeFromBackStack(backStackEntry)
    }
}
