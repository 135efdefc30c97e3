/*
 * Backs a day-grouped picker for uploading photos and videos. It builds a paged gallery list,
 * optionally scoped to one bucket, and answers per-day questions by querying MediaStore rows
 * through MediaQuery between local midnight and the last millisecond of that day. Selections live
 * in caller-owned HashSets of content URIs, which the select and clear methods mutate in place
 * while reporting through checkResult. Section verdicts go to uploadStatus, and limits go to
 * uploadLimits. Videos are left out of every count and selection while isDeviceRestricted is true.
 * setBucket replaces sectionList, so observers must attach again after calling it.
 */
package com.sylavo.tfam.upload

import android.app.Application
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.album.MediaQuery
import app.cloud.FamilyManager
import app.firebase.AutoMlImageLabeler
import app.gallery.DateHeader
import app.gallery.KeyDataHolder
import app.gallery.MediaDataSourceFactory
import app.gallery.MediaFilter
import app.gallery.SectionData
import app.network.Logger
import app.network.AppPreferences
import app.network.AppealUrls
import app.network.CacheKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

class PhotoVideoUploadViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * These base URIs are joined with each cursor row id, so the URIs built here equal the
         * ones already held in the callers' selection sets and contains/remove can match them.
         */
        private val imagesUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        private val videosUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }

    /**
     * Replaced by each initSectionList call, so holding a reference to an older instance keeps a
     * stale, differently scoped list.
     */
    var sectionList: LiveData<PagedList<KeyDataHolder>> = MutableLiveData()
        private set
    val mediaRepository = MediaQuery(application)
    private val mediaHelper = AutoMlImageLabeler()
    val uploadStatus = MutableLiveData<SectionData>()
    val checkResult = MutableLiveData<CheckResult>()
    val uploadLimits = MutableLiveData<UploadLimits>()
    /**
     * Passed to the data source factory and to every photo and video query; only setBucket changes
     * it.
     */
    var bucketId: String? = null
        private set

    init {
        initSectionList()
    }

    private fun initSectionList() {
        // Pages of 20 with placeholders enabled, so unloaded rows exist in the list as null
        // entries.
        sectionList = LivePagedListBuilder(
            MediaDataSourceFactory(getApplication(), bucketId),
            PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(true).build()
        ).build()
    }

    /**
     * Counts the day's photos whose hash is not yet recorded, and how many of those are in
     * photoUris. It does the same for videos under three minutes, then leaves the verdict to
     * isEndReached, which also gets the set sizes and limits. Column layout used: photos 0 id, 1–2
     * date inputs, 3 hash; videos 0 id, 1 duration in ms, 2–3 date inputs, 4 hash.
     */
    private suspend fun shouldCheckSection(
        timeMillis: Long,
        photoUris: HashSet<Uri>,
        videoUris: HashSet<Uri>,
        photoLimit: Int,
        videoLimit: Int,
    ): Boolean {
        return withContext(Dispatchers.IO) {
            var count = 0
            var matchCount = 0
            var videoCount = 0
            var matchVideoCount = 0
            // Resolved in the system zone so the queried day is the same local day the section
            // header shows.
            val time = Instant.ofEpochMilli(timeMillis).atZone(ZoneId.systemDefault())

            mediaRepository.queryPhotos(
                bucketId, startOfDayMillis(time.year, time.monthValue, time.dayOfMonth),
                endOfDayMillis(time.year, time.monthValue, time.dayOfMonth)
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows without a hash are neither counted nor matched.
                    val hash = cursor.getString(3) ?: continue
                    val cacheKey = CacheKeys.resolveMediaDate(cursor.getLong(1), cursor.getLong(2))
                    if (mediaRepository.existsPhotoHash(cacheKey, hash)) {
                        continue
                    }
                    val contentUri = ContentUris.withAppendedId(imagesUri, cursor.getLong(0))
                    if (photoUris.contains(contentUri)) {
                        matchCount++
                    }
                    count++
                }
            }

            // On restricted devices both video counters stay zero when passed to isEndReached.
            if (!isDeviceRestricted()) {
                mediaRepository.queryVideos(
                    bucketId, startOfDayMillis(time.year, time.monthValue, time.dayOfMonth),
                    endOfDayMillis(time.year, time.monthValue, time.dayOfMonth)
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val hash = cursor.getString(4) ?: continue
                        val cacheKey = CacheKeys.resolveMediaDate(cursor.getLong(2), cursor.getLong(3))
                        val exist = mediaRepository.existsVideoHash(cacheKey, hash)
                        // videos of three minutes or longer are not counted
                        val overLimit = cursor.getLong(1) >= 180000L
                        if (exist || overLimit) {
                            continue
                        }
                        val contentUri = ContentUris.withAppendedId(videosUri, cursor.getLong(0))
                        if (videoUris.contains(contentUri)) {
                            matchVideoCount++
                        }
                        videoCount++
                    }
                }
            }
            mediaRepository.isEndReached(
                count,
                matchCount,
                photoUris.size,
                photoLimit,
                videoCount,
                matchVideoCount,
                videoUris.size,
                videoLimit
            )
        }
    }

    /**
     * All three conditions must hold; getUserId can block on a network fetch, so this call may
     * block the calling thread.
     */
    fun canStartUpload(): Boolean {
        val isStartCj2 = AppPreferences.TutorialPreferences.isStartCj2(getApplication())
        val hasUserId = getUserId() != null
        val shouldShowFirstUploadHint =
            AppPreferences.TutorialPreferences.shouldShowHint(
                getApplication(),
                "first_upload"
            )

        return isStartCj2 && hasUserId && !shouldShowFirstUploadHint
    }

    /**
     * Local midnight plus one day minus one nanosecond, truncated to milliseconds. For example, a
     * midnight at T ms gives T + 86 399 999 on a normal day. plusDays keeps local time, so on a
     * daylight-saving change the span is 23 or 25 hours instead.
     */
    private     fun endOfDayMillis(year: Int, month: Int, day: Int): Long {
        return LocalDateTime.of(
            year,
            month,
            day,
            0, 0, 0,
            0
        ).atZone(ZoneId.systemDefault()).plusDays(1).minusNanos(1).toInstant()
            .toEpochMilli()
    }

    /**
     * Uses the cached family info first and fetches only when it or its user is missing;
     * blockingSingle waits on the current thread, and the !! throws if the stream yields null.
     */
    private fun getUserId(): Int? {
        var familyManagerInfo = FamilyManager.getInstance().info
        if (familyManagerInfo != null && familyManagerInfo.user != null) {
            return familyManagerInfo.user!!.userId
        }
        familyManagerInfo = FamilyManager.getInstance().getInfoOrFetch(
            getApplication()
        )
            .blockingSingle()!!.get()
        if (familyManagerInfo != null && familyManagerInfo.user != null) {
            return familyManagerInfo.user!!.userId
        }
        return null
    }

    fun updateAllSection(
        photoUris: HashSet<Uri>,
        videoUris: HashSet<Uri>,
        photoLimit: Int,
        videoLimit: Int
    ): Job {
        // Only loaded DateHeader rows are visited, because unloaded placeholders are null and fail
        // the type check. Each header starts its own coroutine in viewModelScope, so the returned
        // Job can finish before those status updates do.
        return viewModelScope.launch(Dispatchers.IO) {
            sectionList.value?.let {
                it.withIndex().forEach { (index, value) ->
                    if (value is DateHeader) {
                        updateSectionStatus(
                            index,
                            value.keyData.dateTaken,
                            photoUris,
                            videoUris,
                            photoLimit,
                            videoLimit
                        )
                    }
                }
            }
        }
    }

    fun updateSectionStatus(
        position: Int,
        sectionDate: Long,
        photoUris: HashSet<Uri>,
        videoUris: HashSet<Uri>,
        photoLimit: Int,
        videoLimit: Int,
    ) {
        // Runs on the main dispatcher of viewModelScope, so uploadStatus is set directly while the
        // counting itself moves to IO. position is the header's index in the paged list.
        viewModelScope.launch {
            if (shouldCheckSection(sectionDate, photoUris, videoUris, photoLimit, videoLimit)) {
                uploadStatus.value = SectionData(true, sectionDate, position)
            } else {
                uploadStatus.value = SectionData(false, sectionDate, position)
            }
        }
    }

    /**
     * Unselects every photo of the given day, whatever its hash, and returns whether anything was
     * removed; checkResult always gets a result with no over-limit flags.
     */
    suspend fun clearPhotoCheckList(
        year: Int,
        month: Int,
        day: Int,
        photoUris: HashSet<Uri>
    ): Boolean {
        return withContext(Dispatchers.IO) {
            var hasCheckedItem = false
            mediaRepository.queryPhotos(
                bucketId, startOfDayMillis(year, month, day),
                endOfDayMillis(year, month, day)
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    run {
                        val contentUri = ContentUris.withAppendedId(imagesUri, cursor.getLong(0))
                        if (photoUris.contains(contentUri)) {
                            photoUris.remove(contentUri)
                            hasCheckedItem = true
                        }
                    }
                }
            }
            checkResult.postValue(CheckResult(hasCheckedItem, false, false))
            hasCheckedItem
        }
    }

    /**
     * Same as the photo version for videos, except that a restricted device returns false at once
     * and posts nothing.
     */
    suspend fun clearVideoCheckList(
        year: Int,
        month: Int,
        day: Int,
        videoUris: HashSet<Uri>
    ): Boolean {
        return withContext(Dispatchers.IO) {
            var hasCheckedItem = false
            if (isDeviceRestricted()) {
                return@withContext false
            }
            mediaRepository.queryVideos(
                bucketId, startOfDayMillis(year, month, day),
                endOfDayMillis(year, month, day)
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    run {
                        val contentUri = ContentUris.withAppendedId(videosUri, cursor.getLong(0))
                        if (videoUris.contains(contentUri)) {
                            videoUris.remove(contentUri)
                            hasCheckedItem = true
                        }
                    }
                }
            }
            checkResult.postValue(CheckResult(hasCheckedItem, false, false))
            hasCheckedItem
        }
    }

    /**
     * Local midnight of the given day, used as the inclusive lower bound of every day query.
     */
    private fun startOfDayMillis(year: Int, month: Int, day: Int): Long {
        return LocalDateTime.of(
            year,
            month,
            day,
            0, 0, 0,
            0
        ).atZone(ZoneId.systemDefault()).toInstant()
            .toEpochMilli()
    }

    /**
     * Photo limit comes from the family unlocks and falls back to 30 when unlocks is absent, while
     * the video limit is fixed at 3. Any failure, including a null albumUploadNum, is only logged
     * and leaves uploadLimits unchanged.
     */
    fun fetchUploadLimits() {
        viewModelScope.launch(Dispatchers.IO){
            try {
                val info = FamilyManager.getInstance().getInfoOrFetch(
                    getApplication()
                )
                    .blockingSingle()!!.get()
                val photoLimit =
                    if (info?.unlocks != null) info.unlocks?.albumUploadNum!! else 30
                val videoLimit = 3
                uploadLimits.postValue(UploadLimits(photoLimit, videoLimit))
            }catch (e: Throwable){
                Logger.d(e)
            }

        }
    }

    /**
     * Adds the day's not-yet-uploaded photos to photoUris until the set reaches limit, and returns
     * whether anything was added. With All, every eligible photo is taken. With AI, only photos
     * the labeler flags are taken, and a result is posted after each hit so observers see
     * progress. Any other filter selects nothing.
     */
    suspend fun getPhotoCheckList(
        filter: MediaFilter,
        year: Int,
        month: Int,
        day: Int,
        limit: Int,
        photoUris: HashSet<Uri>
    ): Boolean {
        return withContext(Dispatchers.IO) {
            var hasCheckedItem = false
            var hasOverLimit = false
            mediaRepository.queryPhotos(
                bucketId, startOfDayMillis(year, month, day),
                endOfDayMillis(year, month, day)
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val cacheKey = CacheKeys.resolveMediaDate(cursor.getLong(1), cursor.getLong(2))
                    val hash = cursor.getString(3)
                    if (hash == null || mediaRepository.existsPhotoHash(cacheKey, hash)) {
                        continue
                    }
                    val contentUri = ContentUris.withAppendedId(imagesUri, cursor.getLong(0))
                    // Checked before the duplicate test, so a full set stops at the first eligible
                    // row even if it is already selected. With limit 30 and 29 selected, the next
                    // new photo is added (30), and the following eligible row sets hasOverLimit
                    // and ends the loop.
                    if (photoUris.size - limit >= 0) {
                        hasOverLimit = true
                        break
                    }
                    if (photoUris.contains(contentUri)) {
                        continue
                    }
                    when (filter) {
                        MediaFilter.All -> {
                            photoUris.add(contentUri)
                            hasCheckedItem = true
                        }
                        MediaFilter.AI -> {
                            if (mediaHelper.detectKidsOrPet(getApplication(), contentUri)) {
                                photoUris.add(contentUri)
                                hasCheckedItem = true
                                checkResult.postValue(CheckResult(hasCheckedItem, false, hasOverLimit))
                            }
                        }
                        else -> {}
                    }
                }
            }
            checkResult.postValue(CheckResult(hasCheckedItem, false, hasOverLimit))
            hasCheckedItem
        }
    }

    /**
     * Video counterpart of getPhotoCheckList, with extra duration filtering. A restricted device
     * posts a result with isRestricted true and returns false without querying.
     */
    suspend fun getVideoCheckList(
        filter: MediaFilter,
        year: Int,
        month: Int,
        day: Int,
        limit: Int,
        videoUris: HashSet<Uri>
    ): Boolean {
        return withContext(Dispatchers.IO) {
            var hasCheckedItem = false
            var hasOverVideoDuration = false
            var hasOverLimit = false
            if (isDeviceRestricted()) {
                checkResult.postValue(
                    CheckResult(
                        hasCheckedItem, hasOverVideoDuration,
                        hasOverLimit, true
                    )
                )
                return@withContext false
            }
            mediaRepository.queryVideos(
                bucketId, startOfDayMillis(year, month, day),
                endOfDayMillis(year, month, day)
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val cacheKey = CacheKeys.resolveMediaDate(cursor.getLong(2), cursor.getLong(3))
                    val hash = cursor.getString(4)
                    if (hash == null || mediaRepository.existsVideoHash(cacheKey, hash)) {
                        continue
                    }
                    val contentUri = ContentUris.withAppendedId(videosUri, cursor.getLong(0))
                    // Placed after the hash filter but before the duration and duplicate checks,
                    // so a full set stops the scan even at an overlong or already selected video.
                    if (videoUris.size - limit >= 0) {
                        hasOverLimit = true
                        break
                    }
                    // videos of three minutes or longer are skipped
                    if (cursor.getLong(1) >= 180000L) {
                        // Records that at least one video was skipped for length; the scan goes
                        // on.
                        hasOverVideoDuration = true
                        continue
                    }
                    if (videoUris.contains(contentUri)) {
                        continue
                    }
                    when (filter) {
                        MediaFilter.All -> {
                            videoUris.add(contentUri)
                            hasCheckedItem = true
                        }
                        MediaFilter.AI -> {
                            if (mediaHelper.detectKidsOrPet(getApplication(), contentUri)) {
                                videoUris.add(contentUri)
                                hasCheckedItem = true
                                checkResult.postValue(
                                    CheckResult(
                                        hasCheckedItem, hasOverVideoDuration,
                                        hasOverLimit
                                    )
                                )
                            }
                        }
                        else -> {}
                    }
                }
            }
            checkResult.postValue(
                CheckResult(
                    hasCheckedItem, hasOverVideoDuration,
                    hasOverLimit
                )
            )
            hasCheckedItem
        }
    }

    /**
     * Depends only on AppealUrls.isAllowed, evaluated on every call rather than stored.
     */
    fun isDeviceRestricted() = !AppealUrls.isAllowed()

    /**
     * isRestricted defaults to false; only the restricted early exit in getVideoCheckList sets it.
     */
    data class CheckResult(
        val hasCheckedItem: Boolean, val hasOverVideoDuration: Boolean,
        val hasOverLimit: Boolean, val isRestricted: Boolean = false
    )

    data class UploadLimits(val photoLimit: Int, val videoLimit: Int)

    /**
     * Observers are removed from the old list before it is replaced, because the new LiveData has
     * none. The owner must observe sectionList again to see the bucket-scoped pages.
     */
    fun setBucket(lifecycleOwner: LifecycleOwner, bucketId: String) {
        sectionList.removeObservers(lifecycleOwner)
        this.bucketId = bucketId
        initSectionList()
    }
}
