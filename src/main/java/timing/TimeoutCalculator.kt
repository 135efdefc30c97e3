package timing

/** How long to wait for a batch of uploads: the seconds each file is given, times the files (at least one). */
object TimeoutCalculator {
    fun calculate(secondsPerFile: Int, fileCount: Int): Int = secondsPerFile * maxOf(fileCount, 1)
}
