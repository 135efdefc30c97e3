/*
 * Exposes the photos read through PhotoDatabaseDataSourceFactory as a LiveData of paged lists. The
 * list is built once, when the view model is created, and loads 20 items per page with
 * placeholders standing in for rows not yet loaded.
 */
package app.source

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.photos.PhotoDatabaseDataSourceFactory
import app.photos.PhotoKeyed
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

class BirthdayBoardPagingViewModel(app: Application) : AndroidViewModel(app) {

    val photoPages: LiveData<PagedList<PhotoKeyed>> get() = _photoPages

    private val _photoPages: LiveData<PagedList<PhotoKeyed>> = LivePagedListBuilder(
        PhotoDatabaseDataSourceFactory(app),
        PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(true)
            .build()
    ).build()
}
