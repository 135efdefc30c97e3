/*
 * A set type whose add and remove each return a MutableExtendedSet, so calls can be chained.
 */
package app.collect

interface MutableExtendedSet<E> : ExtendedSet<E>, ExtendedCollection<E>
{
    fun add(element: E): MutableExtendedSet<E>
    fun remove(element: E): MutableExtendedSet<E>
}
