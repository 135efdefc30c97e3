package app.photos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

class PhotoDatabaseViewModel(app: Application) : AndroidViewModel(app) {
    val pagedList: LiveData<V1.h_2<PhotoKeyed>> = V1.f_2(
        PhotoDatabaseDataSourceFactory(app),
        V1.h_2.e_2.a_2().c(20).b(true).a()
    ).a()
}
