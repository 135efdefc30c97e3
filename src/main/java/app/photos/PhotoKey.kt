package app.photos

/**
 * Paging key of a photo list row: the row's id (-1 for a month header) and its date in millis.
 */
data class PhotoKey(val id: Long, val dateMillis: Long)
