package app.source

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.photos.PhotoDatabaseDataSourceFactory
import app.photos.PhotoKeyed
import pagination.LivePageListBuilder
import pagination.PageList

class BirthdayBoardPagingViewModel(app: Application) : AndroidViewModel(app) {

    val photoPages: LiveData<PageList<PhotoKeyed>> get() = _photoPages

    /**
     * Built once per view model, so the paged list survives configuration changes; pages hold 20
     * items with placeholders enabled.
     */
    private val _photoPages: LiveData<PageList<PhotoKeyed>> = LivePageListBuilder(
        PhotoDatabaseDataSourceFactory(app),
        PageList.Settings.Builder()
            .pageSize(20)
            .placeholdersEnabled(true)
            .build()
    ).build()
}
