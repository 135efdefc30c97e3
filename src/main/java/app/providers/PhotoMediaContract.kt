package app.providers

import android.net.Uri
import com.sylavo.tfam.providers.PhotoProvider

object PhotoMediaContract {

    /**
     * Yields ".../photos_month_album", which PhotoProvider maps to the photos_month_album table.
     */
    @JvmStatic
    fun getContentUri(): Uri = PhotoProvider.contentUri.buildUpon().appendPath("photos_month_album").build()
}
