/*
 * Declares a collection type that adds nothing to Kotlin's read-only Collection.
 */
package app.collect

interface ExtendedCollection<E> : Collection<E>
