package app.album2

/** The background image of one album page. */
data class RefillImage(val url: String)
