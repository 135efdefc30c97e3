/*
 * Covariant sealed root: subclasses must share its package and module, and SealedBase<Nothing>
 * fits any SealedBase<T>.
 */
package core

sealed class SealedBase<out T>
