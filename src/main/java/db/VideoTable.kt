package db

import android.net.Uri
import contract.VideoContract

/** The videos grouped by month with a header row a day, as VideoProvider serves them. */
object VideoTable {
    @JvmField
    val CONTENT_URI: Uri = VideoContract.CONTENT_URI.buildUpon().appendPath("month_group").build()
}
