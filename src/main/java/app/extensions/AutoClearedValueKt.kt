/*
 * Shorthand that creates an AutoClearedValue bound to the receiving fragment, for use as a
 * property delegate.
 */
package app.extensions

import androidx.fragment.app.Fragment

fun <T : Any> Fragment.autoCleared() = AutoClearedValue<T>(this)
