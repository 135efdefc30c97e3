package app.providers

import android.net.Uri
import contract.VideoContract
import provider.PhotoContract

/** The photos grouped by month (one row a month), as PhotoProvider serves them. */
object PhotoMediaContract {
    fun getContentUri(): Uri = PhotoContract.CONTENT_URI.buildUpon().appendPath("photos_month_album").build()
}

/** The favorite photos grouped by month. */
object FavoriteMediaContract {
    fun getContentUri(): Uri = PhotoContract.CONTENT_URI.buildUpon().appendPath("favorite_photos_month_album").build()
}

/** The videos grouped by month, as VideoProvider serves them. */
object VideoMediaContract {
    fun getContentUri(): Uri = VideoContract.CONTENT_URI.buildUpon().appendPath("videos_month_album").build()
}
