package app.callback

/** Told of a pair of numbers chosen together, as a month album row gives its year and month. */
interface IntPairCallback {
    fun onChanged(first: Int, second: Int)
}
