package db

import android.net.Uri
import contract.VideoContract
import provider.PhotoContract

/** The favorite photos, grouped by day, as PhotoProvider serves them. */
object FavoritesTable {
    @JvmField
    val CONTENT_URI: Uri = PhotoContract.CONTENT_URI.buildUpon().appendPath("favorite_month_group").build()
}

/** The videos, grouped by day, as VideoProvider serves them. */
object VideoTable {
    @JvmField
    val CONTENT_URI: Uri = VideoContract.CONTENT_URI.buildUpon().appendPath("month_group").build()
}
