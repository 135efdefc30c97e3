package app.callback

/**
 * Told of a pair of ints, such as the year and month of a monthly album item.
 */
interface IntPairCallback {
    fun onChanged(firstPos: Int, secondPos: Int)
}
