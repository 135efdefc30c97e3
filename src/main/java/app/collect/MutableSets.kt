/*
 * A generic top-level factory whose result comes from one delegated call, typed as
 * MutableExtendedSet.
 */
package app.collect

fun <E> empty(): MutableExtendedSet<E> = s.b_2.h.a()
