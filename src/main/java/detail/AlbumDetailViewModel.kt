package detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.AlbumQuery
import com.sylavo.tfam.album.FilterType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The album detail pager's media: every photo and video of the filter, read from the content
 * providers in album order, with the page to open first.
 */
class AlbumDetailViewModel(application: Application) : AndroidViewModel(application) {
    /** The number of media items of the last load. */
    val mediaState = MutableLiveData<Int>()
    /** The page to open and the media items. */
    val mediaResult = MutableLiveData<Pair<Int, List<AlbumQuery.AlbumItem>>>()

    fun load(position: Int, filterType: FilterType) {
        val query = AlbumQuery(filterType)
        viewModelScope.launch(Dispatchers.IO) {
            val items = ArrayList<AlbumQuery.AlbumItem>()
            getApplication<Application>().contentResolver.query(
                query.contentUri, query.projection, query.selection, null, query.getPageQuery(-1, 0)
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // The id column comes first and the hash second.
                    val id = cursor.getInt(0)
                    items.add(if (query.getMediaType(cursor) == 1) AlbumQuery.Video(id) else AlbumQuery.Photo(id, cursor.getString(1)))
                }
            }
            mediaState.postValue(items.size)
            mediaResult.postValue(Pair(position, items))
        }
    }
}
