/*
 * Creates a new MediaStorePagingSource on each call, all sharing the one context.
 */
package app.photos

import androidx.paging.DataSource
import android.content.Context

class MediaStorePagingSourceFactory(
    private val context: Context
) : DataSource.Factory<PhotoKey, PhotoKeyed>() {
    override fun create() = MediaStorePagingSource(context)
}
