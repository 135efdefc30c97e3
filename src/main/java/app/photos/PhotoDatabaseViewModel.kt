/*
 * Exposes the provider's stored photos as a LiveData paged list from
 * PhotoDatabaseDataSourceFactory, with pages of 20 and placeholders enabled.
 */
package app.photos

import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

class PhotoDatabaseViewModel(app: Application) : AndroidViewModel(app) {
    val pagedList: LiveData<PagedList<PhotoKeyed>> = LivePagedListBuilder(
        PhotoDatabaseDataSourceFactory(app),
        PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(true).build()
    ).build()
}
