/*
 * Presents an enum entries array as a list. Lookups use the element's ordinal instead of scanning:
 * contains and indexOf read only the slot at that ordinal and compare by identity. get checks
 * bounds itself and reports both index and size.
 */
package app.enums

import java.io.Serializable

internal class EnumEntriesList<T: Enum<T>>(
    private val entries: Array<T>,
): AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int
        get() = entries.size

    public override fun contains(element: T): Boolean = containsElement(element)
    public override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }
    public override fun indexOf(element: T): Int = indexOfElement(element)
    public override fun lastIndexOf(element: T): Int = lastIndexOfElement(element)

    // Each entry sits at the index of its ordinal.
    private fun containsElement(element: T): Boolean {
        // getOrNull makes an ordinal past the end give false instead of throwing.
        return entries.getOrNull(element.ordinal) === element
    }

    private fun indexOfElement(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) !== element) -1 else ordinal
    }

    /**
     * An entry can only be found at its ordinal, so the last index equals the first.
     */
    private fun lastIndexOfElement(element: T): Int = indexOf(element)
}
