package app.providers

import android.net.Uri
import com.sylavo.tfam.providers.PhotoProvider

object FavoriteMediaContract {

    /**
     * Yields ".../favorite_photos_month_album", which PhotoProvider maps to the favorite_photos_month_album table.
     */
    @JvmStatic
    fun getContentUri(): Uri = PhotoProvider.contentUri.buildUpon().appendPath("favorite_photos_month_album").build()
}
