/*
 * Combines read-only Set with ExtendedCollection and adds no members.
 */
package app.collect

interface ExtendedSet<E> : Set<E>, ExtendedCollection<E>
