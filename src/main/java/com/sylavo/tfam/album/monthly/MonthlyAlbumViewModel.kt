/*
 * Loads the monthly album rows for the chosen filter from content providers and publishes them as
 * LiveData for the list. Setting a filter makes the mediator launch a query on the IO dispatcher,
 * and refreshViewData() posts the result only if that filter is still current. While
 * registerObserver() is active, changes under MediaProvider.contentUri trigger the same refresh
 * through a 200 ms debounce. Family info is fetched separately into its own LiveData.
 */
package com.sylavo.tfam.album.monthly

import android.app.Application
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.extensions.debounce
import app.network.Logger
import app.providers.FavoriteMediaContract
import app.providers.PhotoMediaContract
import app.providers.VideoMediaContract
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import com.sylavo.tfam.providers.MediaProvider
import com.sylavo.tfam.providers.MonthMediaContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MonthlyAlbumViewModel(private val application: Application) : AndroidViewModel(application) {
    /**
     * Filled only by fetchFamilyManagerInfo(); it stays unset if that call fails.
     */
    val familyManagerInfoLiveData = MutableLiveData<FamilyManagerInfo>()
    val filterTypeLiveData: MutableLiveData<FilterType> = MutableLiveData()
    /**
     * Posted only from refreshViewData(); the public property exposes this same object.
     */
    private val viewDataList: MediatorLiveData<List<ViewData>> = MediatorLiveData()
    val viewDataLiveData: MediatorLiveData<List<ViewData>>
        get() = viewDataList
    val currentFilter: FilterType?
        get() = filterTypeLiveData.value

    fun setFilter(type: FilterType) {
        filterTypeLiveData.value = type
    }

    /**
     * Content changes pass through debounce(200L, …) on Dispatchers.IO instead of launching one
     * refresh per change.
     */
    private val filterDebounce: (FilterType) -> Unit = debounce(200L, viewModelScope, Dispatchers.IO) { type ->
        refreshViewData(type)
    }

    // listener on DB change
    private val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        // Nothing is refreshed until a filter has been set.
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            currentFilter?.let {
                filterDebounce(it)
            }
        }
    }

    init {
        // MediatorLiveData watches its sources only while it has an active observer, so the ALL
        // filter set below starts loading once the list is observed.
        viewDataList.addSource(filterTypeLiveData) { type ->
            viewModelScope.launch(Dispatchers.IO) { refreshViewData(type) }
        }
        setFilter(FilterType.ALL)
    }

    /**
     * Two refreshes can finish out of order; the check under the lock makes sure an older filter's
     * result cannot replace the current one.
     */
    private fun refreshViewData(type: FilterType) {
        val data = queryViewData(type)
        // A result for a filter that is no longer selected is dropped.
        synchronized(viewDataList) {
            if (type == currentFilter) viewDataList.postValue(data)
        }
    }

    // Reads the rows of the filter's cursor into view data for the view holder
    private fun queryViewData(type: FilterType): List<ViewData> {
        // If the provider returns no cursor, the result is an empty list.
        val data = mutableListOf<ViewData>()
        queryCursor(type)?.use { cursor ->
            val indexMediaType = cursor.getColumnIndex("media_type")
            val indexPhotoId = cursor.getColumnIndex("photo_id")
            val indexVideoId = cursor.getColumnIndex("video_id")
            val indexMonth = cursor.getColumnIndex("month")
            val indexYear = cursor.getColumnIndex("year")
            val indexImageUrl = cursor.getColumnIndex("image_url")
            val indexThumbnail = cursor.getColumnIndex("thumbnail_object_name")
            val indexPhotoUri = cursor.getColumnIndex("photo_uri")
            val indexTotalPhotos = cursor.getColumnIndex("photos_count")
            val indexTotalVideos = cursor.getColumnIndex("videos_count")
            val indexCount = cursor.getColumnIndex("count")
            while (cursor.moveToNext()) {
                // Only the ALL query has a media_type column; the other filters fix the type as 0
                // for photos and 1 for videos.
                val mediaType = when (type) {
                    FilterType.ALL -> cursor.getInt(indexMediaType)
                    FilterType.PHOTO -> 0
                    FilterType.FAVORITE -> 0
                    FilterType.VIDEO -> 1
                }
                // For ALL this is the media type again; for the other filters it is the row's
                // photo or video id.
                val viewType = when (type) {
                    FilterType.ALL -> cursor.getInt(indexMediaType)
                    FilterType.PHOTO -> cursor.getInt(indexPhotoId)
                    FilterType.FAVORITE -> cursor.getInt(indexPhotoId)
                    FilterType.VIDEO -> cursor.getInt(indexVideoId)
                }
                val month = cursor.getInt(indexMonth)
                val year = cursor.getInt(indexYear)
                // In ALL rows a photo uses image_url and a video uses thumbnail_object_name, which
                // the view holder resolves before loading.
                val imageUrl = when (type) {
                    FilterType.ALL -> {
                        when (mediaType) {
                            0 -> cursor.getString(indexImageUrl)
                            1 -> cursor.getString(indexThumbnail)
                            else -> ""
                        }
                    }
                    FilterType.PHOTO -> cursor.getString(indexPhotoUri)
                    FilterType.FAVORITE -> cursor.getString(indexPhotoUri)
                    FilterType.VIDEO -> cursor.getString(indexThumbnail)
                }
                // The single-type queries have one count column, which goes to the matching total
                // while the other total is 0.
                val totalPhotos = when (type) {
                    FilterType.ALL -> cursor.getInt(indexTotalPhotos)
                    FilterType.PHOTO -> cursor.getInt(indexCount)
                    FilterType.FAVORITE -> cursor.getInt(indexCount)
                    FilterType.VIDEO -> 0
                }
                val totalVideos = when (type) {
                    FilterType.ALL -> cursor.getInt(indexTotalVideos)
                    FilterType.PHOTO -> 0
                    FilterType.FAVORITE -> 0
                    FilterType.VIDEO -> cursor.getInt(indexCount)
                }
                data.add(ViewData(mediaType, viewType, year, month, imageUrl, totalPhotos, totalVideos))
            }
            cursor.close()
        }
        return data
    }

    private fun queryCursor(type: FilterType): Cursor? {
        return when (type) {
            // Every query sorts newest first and breaks ties by id, so the order within a date
            // stays stable.
            FilterType.ALL -> queryMedia(MonthMediaContract.monthContentUri, "item_date DESC, _id")
            FilterType.PHOTO -> queryMedia(PhotoMediaContract.getContentUri(), "photo_date DESC, photo_id")
            FilterType.FAVORITE -> queryMedia(FavoriteMediaContract.getContentUri(), "photo_date DESC, photo_id")
            FilterType.VIDEO -> queryMedia(VideoMediaContract.getContentUri(), "video_date DESC, video_id")
        }
    }

    private fun queryMedia(uri: Uri, order: String?): Cursor? {
        // A null projection returns all columns, which the column lookups above depend on.
        return application.contentResolver.query(uri, null, null, null, order)
    }

    /**
     * Also unregisters the observer in case unregisterObserver() was never called.
     */
    override fun onCleared() {
        viewDataList.removeSource(filterTypeLiveData)
        application.contentResolver.unregisterContentObserver(contentObserver)
        super.onCleared()
    }

    /**
     * blockingSingle() blocks this IO coroutine until the info arrives; any error is only logged.
     */
    fun fetchFamilyManagerInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val info = FamilyManager
                        .getInstance()
                        .getInfoOrFetch(application)
                        .blockingSingle()
                        .get()
                familyManagerInfoLiveData.postValue(info)
            } catch (error: Throwable) {
                Logger.d(error)
            }
        }
    }

    // listen to DB change
    fun registerObserver() {
        // With notifyForDescendants false, only changes reported for this exact URI reach the
        // observer.
        val contentResolver = application.contentResolver
        contentResolver.registerContentObserver(MediaProvider.contentUri, false, contentObserver)
    }

    fun unregisterObserver() {
        application.contentResolver.unregisterContentObserver(contentObserver)
    }

    /**
     * Every field is nullable; the view holder treats a null year or month as a row without month
     * info.
     */
    data class ViewData(
            val mediaType: Int?,
            val viewType: Int?,
            val year: Int?,
            val month: Int?,
            val imageUrl: String?,
            val photoCount: Int?,
            val videoCount: Int?
    )
}
