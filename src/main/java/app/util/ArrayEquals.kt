/*
 * Static helpers that compare two primitive arrays of the same element type by content, using
 * Arrays.equals. Two nulls count as equal, exactly one null as unequal, and arrays of different
 * lengths as unequal.
 */
package app.util

import java.util.Arrays

internal object ArrayEquals : ArrayEqualsBase() {

    @JvmStatic
    fun shortArrayEquals(ss1: ShortArray?, ss2: ShortArray?): Boolean {
        return Arrays.equals(ss1, ss2)
    }

    @JvmStatic
    fun intArrayEquals(is1: IntArray?, is2: IntArray?): Boolean {
        return Arrays.equals(is1, is2)
    }

    @JvmStatic
    fun byteArrayEquals(bs1: ByteArray?, bs2: ByteArray?): Boolean {
        return Arrays.equals(bs1, bs2)
    }

    @JvmStatic
    fun longArrayEquals(ls1: LongArray?, ls2: LongArray?): Boolean {
        return Arrays.equals(ls1, ls2)
    }
}
