package app.providers

import android.net.Uri
import com.sylavo.tfam.providers.VideoProvider

object VideoMediaContract {

    /**
     * Yields ".../videos_month_album", which VideoProvider maps to the videos_month_album table.
     */
    @JvmStatic
    fun getContentUri(): Uri = VideoProvider.contentUri.buildUpon().appendPath("videos_month_album").build()
}
