/*
 * Backs a photo-upload picker: it builds a date-sectioned paged media list for the chosen bucket
 * and keeps a caller-owned HashSet of checked photo URIs up to date one day at a time. Each
 * day-level method queries the repository between the day's local start and end for the current
 * bucketId and turns cursor column 0 into an image content URI. Results go out through LiveData as
 * section status, check outcomes and the upload limit. sections stays null until createPager runs,
 * directly or through changeBucket.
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
import app.gallery.MediaFilter
import app.gallery.SectionData
import app.network.Logger
import app.network.CacheKeys
import com.sylavo.tfam.upload.PhotoPagingSource.FilterDate
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoUploadViewModel(application: Application): AndroidViewModel(application) {

  private val repository = MediaQuery(getApplication())
  private val photoDeleter = AutoMlImageLabeler()
  val uploadLimits = MutableLiveData<UploadLimits>()
  var sections: LiveData<PagedList<KeyDataHolder>>? = null
    private set
  var bucketId: String? = null
    private set
  val sectionStatus = MutableLiveData<SectionData>()
  val checkResults = MutableLiveData<CheckResult>()

  data class UploadLimits(val photoLimit: Int)

  data class CheckResult(
      val hasCheckedItem: Boolean,
      val hasOverLimit: Boolean,
      val isRestricted: Boolean = false
  )

  /**
   * Local midnight in the device's default zone, so the day boundaries follow the user's calendar
   * and not UTC.
   */
  private fun dayStartMillis(year: Int, month: Int, day: Int): Long {
    return LocalDateTime
        .of(year, month, day, 0, 0, 0, 0)
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()
  }

  /**
   * The next midnight minus one nanosecond truncates to the day's last millisecond, which is start
   * plus 86,399,999 on a 24-hour day. Adding the day to the zoned value keeps days with a
   * daylight-saving shift at their real length.
   */
  private fun dayEndMillis(year: Int, month: Int, day: Int): Long {
    return LocalDateTime
        .of(year, month, day, 0, 0, 0, 0)
        .atZone(ZoneId.systemDefault())
        .plusDays(1)
        .minusNanos(1)
        .toInstant()
        .toEpochMilli()
  }

  /**
   * Counts the day's photos that are not yet hashed and how many of those are already in
   * checkList, then leaves the decision to repository.isEndReached.
   */
  private suspend fun shouldCheckSection(date: Long, checkList: HashSet<Uri>, remainingUploads: Int): Boolean {
    return withContext(Dispatchers.Default) {
      var photoCounter = 0
      var overLapCounter = 0
      val instant = Instant.ofEpochMilli(date)
      val day = instant.atZone(ZoneId.systemDefault())
      repository.queryPhotos(
          bucketId,
          dayStartMillis(day.year, day.monthValue, day.dayOfMonth),
          dayEndMillis(day.year, day.monthValue, day.dayOfMonth),
      )?.use { photoCursor ->
        while (photoCursor.moveToNext()) {
          // Rows with a null column 3 are skipped before the hash lookup and are not counted.
          val uri = photoCursor.getString(3) ?: continue
          val cacheKeys = CacheKeys.resolveMediaDate(photoCursor.getLong(1), photoCursor.getLong(2))
          if (repository.existsPhotoHash(cacheKeys, uri)) continue
          val photoUri = ContentUris.withAppendedId(externalImageUri, photoCursor.getLong(0))
          if (checkList.contains(photoUri)) overLapCounter += 1
          photoCounter += 1
        }
      }
      return@withContext repository.isEndReached(photoCounter, overLapCounter, checkList.size, remainingUploads, 0, 0, 0, 0)
    }
  }

  /**
   * viewModelScope runs on the main thread, so setValue is allowed here; the position travels with
   * the result so observers can find the matching header.
   */
  fun updateSectionStatus(sectionPosition: Int, date: Long, photoUris: HashSet<Uri>, remainingUploads: Int) {
    viewModelScope.launch {
      val status = shouldCheckSection(date, photoUris, remainingUploads)
      sectionStatus.setValue(SectionData(status, date, sectionPosition))
    }
  }

  /**
   * Removes from the caller's set every URI of that day, hashed or not. It returns true if
   * anything was removed and always reports hasOverLimit as false.
   */
  suspend fun clearPhotoCheckList(year: Int, month: Int, day: Int, checkList: HashSet<Uri>): Boolean {
    return withContext(Dispatchers.Default) {
      var hasChecked = false
      repository.queryPhotos(
          bucketId,
          dayStartMillis(year, month, day),
          dayEndMillis(year, month, day)
      )?.use { photoCursor ->
        while (photoCursor.moveToNext()) {
          val photoUri = ContentUris.withAppendedId(externalImageUri, photoCursor.getLong(0))
          if (checkList.contains(photoUri)) {
            checkList.remove(photoUri)
            hasChecked = true
          }
        }
      }
      checkResults.postValue(CheckResult(hasChecked, false))
      return@withContext hasChecked
    }
  }

  /**
   * Adds the day's unhashed photos to checkList while its size is below remainingUploads. For
   * example, with 30 remaining and 29 checked, one photo is added; the next row finds 30 - 30 = 0,
   * sets overLimit and stops. If the limit is reached on the day's last row, overLimit stays
   * false. URIs already present are skipped. AI adds only photos where detectKidsOrPet is true and
   * posts a partial result after each one. Other filters add nothing.
   */
  suspend fun getPhotoCheckList(
      filterType: MediaFilter,
      year: Int,
      month: Int,
      day: Int,
      remainingUploads: Int,
      checkList: HashSet<Uri>
  ): Boolean {
    return withContext(Dispatchers.Default) {
      var overLimit = false
      var hasChecked = false
      repository.queryPhotos(
          bucketId,
          dayStartMillis(year, month, day),
          dayEndMillis(year, month, day)
      )?.use { photoCursor ->
        while (photoCursor.moveToNext()) {
          val cacheKeys = CacheKeys.resolveMediaDate(photoCursor.getLong(1), photoCursor.getLong(2))
          val uri: String = photoCursor.getString(3) ?: continue
          if (repository.existsPhotoHash(cacheKeys, uri)) continue
          val photoUri = ContentUris.withAppendedId(externalImageUri, photoCursor.getLong(0))
          if (checkList.size - remainingUploads < 0) {
            if (checkList.contains(photoUri)) continue
            when (filterType) {
              MediaFilter.All -> {
                checkList.add(photoUri)
                hasChecked = true
              }

              MediaFilter.AI -> {
                if (photoDeleter.detectKidsOrPet(getApplication(), photoUri)) {
                  checkList.add(photoUri)
                  hasChecked = true
                  checkResults.postValue(CheckResult(hasChecked, overLimit))
                }
              }

              else -> {}
            }
          } else {
            // Upload limit reached, stop selecting further photos
            overLimit = true
            break
          }
        }
      }

      checkResults.postValue(CheckResult(hasChecked, overLimit))
      return@withContext hasChecked
    }
  }

  /**
   * Blocks a Default worker on blockingSingle. A null info, unlocks or albumUploadNum falls back
   * to 30. On error it only logs and posts nothing.
   */
  fun loadUploadLimits() {
    viewModelScope.launch(Dispatchers.Default) {
      try {
        val info = FamilyManager.getInstance()
            .getInfoOrFetch(getApplication())
            .blockingSingle().get()

        val photoLimit = info?.unlocks?.albumUploadNum ?: 30
        uploadLimits.postValue(UploadLimits(photoLimit))
      } catch (error: Throwable) {
        Logger.d(error)
      }
    }
  }

  /**
   * Pages of 20 with placeholders. Each call replaces sections with a new LiveData, and the
   * factory captures the current bucketId, so observers must subscribe again.
   */
  fun createPager(
      filterDate: FilterDate,
      includeVideo: Boolean
  ) {
    val photoPagingSourceFactory = PhotoPagingSourceFactory(getApplication(), filterDate, includeVideo, bucketId)
    val currentSection = LivePagedListBuilder(
        photoPagingSourceFactory,
        PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(true)
            .build()
    ).build()

    this.sections = currentSection
  }

  fun changeBucket(lifecycleOwner: LifecycleOwner, bucketId: String, filterDate: FilterDate, includeVideo: Boolean) {
    // Observers come off the old list before it is replaced, and bucketId is set first so the new
    // factory queries the new bucket.
    this.sections?.removeObservers(lifecycleOwner)
    this.bucketId = bucketId
    createPager(filterDate, includeVideo)
  }

  /**
   * Walks the current loaded snapshot. Indices count every item, and unloaded placeholder slots
   * are null, so they are skipped. Each header starts its own viewModelScope coroutine, which is
   * not a child of the returned Job, so joining that Job does not wait for the statuses, and they
   * may arrive in any order.
   */
  fun updateAllSection(photoUris: HashSet<Uri>, remainingUploads: Int): Job {
    return viewModelScope.launch(Dispatchers.Default) {
      sections?.value?.forEachIndexed { index, item ->
        if (item is DateHeader) {
          updateSectionStatus(index, item.keyData.dateTaken, photoUris, remainingUploads)
        }
      }
    }
  }

  companion object {
    /**
     * Every method appends column 0 IDs to this same base, so URIs built in different methods
     * compare equal in the shared set.
     */
    private val externalImageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
  }
}
