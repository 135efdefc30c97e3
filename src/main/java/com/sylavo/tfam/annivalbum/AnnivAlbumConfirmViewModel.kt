/*
 * Builds and saves a kid's anniversary album: photo ids for the album's date range come from
 * AnnivAlbumApi, are cached with AnnivAlbumCache, then loaded through AnnivAlbumDataSource while
 * each bitmap is stored and counted as progress. The mutable `photos` list is the shared working
 * set; the loading, selection-saving and cache-reading paths replace it, onPhotoProcessed updates
 * its crop bounds, and persistAlbum and createCart read it. Work runs on Dispatchers.IO, so
 * results reach the UI through postValue on LiveData. fetchSelectionPhotos only posts states once
 * selectionItems has been filled by fetchPhotoData or saveCroppedPhotos.
 */
package com.sylavo.tfam.annivalbum

import android.app.Application
import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.network.Logger
import network.NetworkUtils
import com.sylavo.tfam.kindred.PhotoRequests
import app.network.RectCropTransformation

import app.remote.AnnivAlbumApi
import app.remote.AnnivAlbumCache
import app.remote.CartRepository
import app.remote.KidAlbumPhotoStore

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.api.structure.PhotoClippedBound

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnnivAlbumConfirmViewModel(application: Application) : AndroidViewModel(application) {

    private val albumRepository = AnnivAlbumApi.getInstance()
    private val sessionRepository = CartRepository.getInstance()
    private val photoStorage = KidAlbumPhotoStore.getInstance()
    private val kidAlbumStorage = AnnivAlbumCache.getInstance()

    /**
     * Only onPhotoProcessed adds to this list and nothing removes from it, so the posted progress
     * counts every image processed since the ViewModel was created.
     */
    private val bitmaps: MutableList<Bitmap> = mutableListOf()

    val progress = MutableLiveData<Int>()

    val selectionItems = MutableLiveData<List<AnnivAlbumDataSource.AnnivAlbumPhoto>>()

    val currentItem = MutableLiveData<AnnivAlbumDataSource.AnnivAlbumPhoto>()

    val photoLoading = MutableLiveData<Boolean>()

    val photosReady = MutableLiveData<Boolean>()

    val failureFlag = MutableLiveData<Boolean>()

    var cartId: Int? = null

    val selectionStates = MutableLiveData<
            List<Map<AnnivAlbumDataSource.AnnivAlbumSelectionPhoto, Boolean>>>()

    /**
     * Sent as the kid id in fetchAnnivAlbumPhotoIds, so it must be set before that call; until
     * then it is 0.
     */
    var selectedKidId = 0

    var selectedId: Int? = null

    val kidAlbum = MutableLiveData<AnnivAlbumKidAlbumEntity>()

    /**
     * Working copy that the cache writes and the cart request read; it is reassigned by
     * loadPhotoData and saveSelectionPhotos.
     */
    var photos: List<AnnivAlbumPhotoEntity> = mutableListOf()

    /**
     * Called once per fetched photo from the IO coroutine in loadPhotoData. It copies the photo's
     * crop bound onto the entity with the same photoId, skipping the update when no entity matches
     * (index -1), and writes the image to storage only when the photo asks for it.
     */
    private fun onPhotoProcessed(
        photo: AnnivAlbumDataSource.AnnivAlbumPhoto,
        kidAlbum: AnnivAlbumKidAlbumEntity
    ) {
        val context = getApplication<Application>()

        this.bitmaps.add(photo.image)

        val index = photos.indexOfFirst {
            it.photoId == photo.photoId
        }

        if (index != -1) {
            photos[index].clippedBound = photo.clippedBound
        }

        if (photo.needSaveImage) {
            photoStorage.savePhoto(context, kidAlbum, photo.photoId, photo.image)
        }

        // postValue is needed because this runs off the main thread; after the third photo,
        // progress becomes 3.
        this.progress.postValue(this.bitmaps.size)
    }

    private fun persistAlbum(kidAlbum: AnnivAlbumKidAlbumEntity) {
        val context = getApplication<Application>()

        kidAlbumStorage.writeAlbum(context, kidAlbum, photos)
    }

    /**
     * Replaces `photos` before fetching, so that onPhotoProcessed's photoId lookup updates this
     * batch. The album is written only after every photo has been processed, so the cache holds
     * the updated bounds, and then photosReady is posted.
     */
    private fun loadPhotoData(
        photos: List<AnnivAlbumPhotoEntity>,
        kidAlbum: AnnivAlbumKidAlbumEntity
    ) = viewModelScope.launch(Dispatchers.IO) {

        this@AnnivAlbumConfirmViewModel.photos = photos.toMutableList()

        val context = getApplication<Application>()

        AnnivAlbumDataSource(context, photos)
            .fetch()
            .forEach { photo ->
                onPhotoProcessed(photo, kidAlbum)
            }

        this@AnnivAlbumConfirmViewModel.persistAlbum(kidAlbum)

        photosReady.postValue(true)
    }

    private fun registerPhotoIds(
        photoIds: List<Int>,
        kidAlbum: AnnivAlbumKidAlbumEntity
    ) {
        val context = getApplication<Application>()

        // distinct drops repeated ids, so [5, 7, 5] yields two entities, both with no bound yet;
        // loadPhotoData fills the bounds in later.
        val photos = photoIds.distinct().map { AnnivAlbumPhotoEntity(it, null) }

        this.kidAlbumStorage.writeAlbum(context, kidAlbum, photos)

        this.loadPhotoData(photos, kidAlbum)
    }

    /**
     * If there is no network, it calls onFailure and returns before writing anything. Otherwise it
     * loads each full image with a blocking Glide get(), which is allowed here because it runs on
     * the IO dispatcher, and stores the image. Finally it writes the album, posts the loaded
     * photos as selectionItems and calls onSuccess, with both callbacks invoked from the IO
     * context.
     */
    suspend fun saveCroppedPhotos(
        photos: List<AnnivAlbumPhotoEntity>,
        kidAlbum: AnnivAlbumKidAlbumEntity,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) = withContext(Dispatchers.IO) {

        val context = getApplication<Application>()

        if (!NetworkUtils.isNetworkAvailable(context)) {
            onFailure()
            return@withContext
        }

        val loadedPhotos = AnnivAlbumDataSource(context, photos).fetch()

        loadedPhotos.forEach { photo ->
            val bitmap = Glide.with(context)
                .asBitmap()
                .load(
                    PhotoRequests.createRequest(
                        context,
                        photo.uri
                    )
                )
                .submit()
                .get()

            this@AnnivAlbumConfirmViewModel.photoStorage.savePhoto(
                context,
                kidAlbum,
                photo.photoId,
                bitmap
            )
        }

        this@AnnivAlbumConfirmViewModel.kidAlbumStorage.writeAlbum(context, kidAlbum, photos)

        this@AnnivAlbumConfirmViewModel.selectionItems.postValue(loadedPhotos)

        onSuccess()
    }

    /**
     * Photos that have no crop bound get one computed from a 200x200 load through
     * RectCropTransformation, while photos that have one keep it. All full images are then stored,
     * and the album is written with the new entities.
     */
    suspend fun saveSelectionPhotos(
        photos: List<AnnivAlbumDataSource.AnnivAlbumSelectionPhoto>,
        kidAlbum: AnnivAlbumKidAlbumEntity
    ) = withContext(Dispatchers.IO) {

        val context = getApplication<Application>()

        val annivAlbumPhotos = photos.map {
            if (it.clippedBound == null) {
                // A new transformation is created for each photo, so the rectangles it records
                // belong to that photo alone.
                val transformation = RectCropTransformation(context)

                Glide.with(context)
                    .asBitmap()
                    .load(
                        PhotoRequests.createRequest(
                            context,
                            it.uri
                        )
                    )
                    .apply(
                        RequestOptions()
                            .transform(transformation)
                    )
                    .override(200, 200)
                    .submit()
                    .get()

                // These rectangles are read after get() returns, because the transformation
                // records them while the blocking load runs.
                val originRect = transformation.originalRect
                val croppedRect = transformation.croppedRect

                // Crop bounds relative to the original image size
                val clippedBound = PhotoClippedBound(
                    croppedRect.left / originRect.width(),
                    croppedRect.top / originRect.height(),
                    croppedRect.width() / originRect.width(),
                    croppedRect.height() / originRect.height()
                )

                AnnivAlbumPhotoEntity(it.photoId, clippedBound)
            } else {
                AnnivAlbumPhotoEntity(it.photoId, it.clippedBound)
            }
        }

        // From here on, createCart posts these bounds.
        this@AnnivAlbumConfirmViewModel.photos = annivAlbumPhotos.toMutableList()

        // This second pass loads each image without the transform or size override, so the stored
        // file is the full picture rather than the 200x200 crop.
        photos.forEach { photo ->
            val bitmap = Glide.with(context)
                .asBitmap()
                .load(
                    PhotoRequests.createRequest(
                        context,
                        photo.uri
                    )
                )
                .submit()
                .get()

            this@AnnivAlbumConfirmViewModel.photoStorage.savePhoto(
                context,
                kidAlbum,
                photo.photoId,
                bitmap
            )
        }

        this@AnnivAlbumConfirmViewModel.kidAlbumStorage.writeAlbum(context, kidAlbum, annivAlbumPhotos)
    }

    /**
     * Makes two calls in sequence: it creates a cart, then posts the current `photos` under that
     * cart's sessionHash. If either call yields null, the success listener receives null; an
     * exception from either call reaches the failure listener instead. Both listeners run on
     * viewModelScope's main dispatcher.
     */
    fun createCart(
        onSuccessPostCartListener: (String?) -> Unit,
        onFailurePostCartListener: (Throwable) -> Unit
    ) {
        viewModelScope.launch {

            val result = runCatching {
                withContext(Dispatchers.IO) {
                    val cartResponse = this@AnnivAlbumConfirmViewModel.sessionRepository.createCart(
                        getApplication<Application>()
                    )?.run {
                        sessionHash
                    }

                    if (cartResponse == null) {
                        null
                    } else {
                        this@AnnivAlbumConfirmViewModel.sessionRepository.postCartFromAnnivAlbum(
                            getApplication<Application>(),
                            cartResponse,
                            photos
                        )?.run {
                            sessionHash
                        }
                    }
                }
            }

            result.onSuccess(onSuccessPostCartListener)
            result.exceptionOrNull()?.let(onFailurePostCartListener)
        }
    }

    fun hasKidAlbum(kidAlbum: AnnivAlbumKidAlbumEntity): Boolean {
        val context = getApplication<Application>()

        return this@AnnivAlbumConfirmViewModel.kidAlbumStorage.hasAlbum(
            context,
            kidAlbum
        )
    }

    /**
     * Date milliseconds are converted to whole seconds before being sent as Int, so 90_000 ms
     * becomes 90. A null response registers no photos; it only posts true to photoLoading and
     * logs.
     */
    fun fetchAnnivAlbumPhotoIds(kidAlbum: AnnivAlbumKidAlbumEntity) = viewModelScope.launch(Dispatchers.IO) {

        val startTimestamp = kidAlbum.startDate.time.div(1000)
        val endTimestamp = kidAlbum.endDate.time.div(1000)

        val annivAlbumPhotoIdsResponse = this@AnnivAlbumConfirmViewModel.albumRepository.loadPhotoIds(
            getApplication<Application>(),
            this@AnnivAlbumConfirmViewModel.selectedKidId,
            startTimestamp.toInt(),
            endTimestamp.toInt()
        )

        if (annivAlbumPhotoIdsResponse != null) {
            this@AnnivAlbumConfirmViewModel.registerPhotoIds(
                annivAlbumPhotoIdsResponse.photoIds,
                kidAlbum
            )
        } else {
            this@AnnivAlbumConfirmViewModel.photoLoading.postValue(true)
            Logger.v("Failed to getAnnivAlbumPhotoIds(). Because of Unknown", null)
        }
    }

    fun fetchSelectionPhotos(
        context: Context,
        photos: List<AnnivAlbumPhotoEntity>,
        kidAlbum: AnnivAlbumKidAlbumEntity
    ) = viewModelScope.launch(Dispatchers.IO) {

        // groupBy keeps the order in which months first appear, so the groups follow the order the
        // data source returns.
        val annivAlbumPhotos = AnnivAlbumSelectionDataSource(context, photos, kidAlbum).getAnnivAlbumSelectionPhotos()

        val annivAlbumPhotosWithGroupedByMonth = annivAlbumPhotos.groupBy {
            it.takenMonth
        }.values

        // Read from the IO thread, so this sees whatever value was last set; if selectionItems was
        // never filled, nothing is posted.
        val selectionItems = this@AnnivAlbumConfirmViewModel.selectionItems.value

        if (selectionItems != null) {
            val selectionStates = annivAlbumPhotosWithGroupedByMonth.map { photos ->
                photos.map { photo ->
                    val hasSelected = selectionItems.any {
                        it.photoId == photo.photoId
                    }

                    // A photo is marked selected when any current selection item has the same
                    // photoId, and each month's group becomes its own map.
                    photo to hasSelected
                }.toMap()
            }

            this@AnnivAlbumConfirmViewModel.selectionStates.postValue(selectionStates)
        }
    }

    /**
     * Fills selectionItems, which fetchSelectionPhotos needs before it can post selection states.
     */
    fun fetchPhotoData(photos: List<AnnivAlbumPhotoEntity>) = viewModelScope.launch(Dispatchers.IO) {
        val photos = AnnivAlbumDataSource(getApplication<Application>(), photos).fetch()

        this@AnnivAlbumConfirmViewModel.selectionItems.postValue(photos)
    }

    fun loadKidAlbumPhotos(kidAlbum: AnnivAlbumKidAlbumEntity) {
        val context = getApplication<Application>()

        // A null result means there is nothing cached, and no load starts. Null entries are
        // dropped, and the remaining entries go through the same load, persist and ready path as
        // freshly fetched ids.
        val photos = this@AnnivAlbumConfirmViewModel.kidAlbumStorage
            .readAlbum(context, kidAlbum)

        if (photos != null) {
            this.loadPhotoData(photos.filterNotNull(), kidAlbum)
        }
    }
}
