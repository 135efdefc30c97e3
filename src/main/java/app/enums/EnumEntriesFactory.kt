/*
 * Wraps an enum's entries array, without copying it, in a read-only list.
 */
package app.enums

public fun <E: Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> {
    return EnumEntriesList(entries)
}
