/*
 * Creates a new PhotoDatabasePagingSource on each call, all sharing the one context.
 */
package app.photos

import androidx.paging.DataSource
import android.content.Context

class PhotoDatabaseDataSourceFactory(
    private val context: Context
) : DataSource.Factory<PhotoKey, PhotoKeyed>() {
    override fun create() = PhotoDatabasePagingSource(context)
}
