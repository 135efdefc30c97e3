package com.sylavo.tfam.sync

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.core.app.JobIntentService

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.cloud.FamilyManager
import provider.PhotoContract
import app.network.ApiClientProvider
import app.network.AppPreferences

import com.sylavo.tfam.api.structure.Photo
import com.sylavo.tfam.api.structure.PhotoDeltas
import com.sylavo.tfam.providers.MediaDatabaseHelper
import com.sylavo.tfam.providers.PhotoProvider

/**
 * Each job removes other families' rows, applies the server deltas since the last sync date, and
 * then pages newer and older photos from the ends of the stored id range.
 */
class PhotoSyncService : JobIntentService()
{
    /**
     * delete any photos from sources other than the current family.
     */
    private fun deleteOtherFamilyPhotos()
    {
        // blockingSingle holds this worker thread until the family info arrives.
        val singleFamily = FamilyManager.getInstance().getInfoOrFetch(this)
                .blockingSingle()

        val familyManagerInfo = singleFamily.get()
        // With no family info, no rows are deleted.
        familyManagerInfo?.let { fmi ->

            contentResolver.delete(PhotoContract.CONTENT_URI,
                    "family_id != ?",
                    arrayOf("${fmi.user.familyId}")
            )

        }
    }

    /**
     * Build a set of [ContentProviderOperation] out of the deltas, in sequence
     */
    private fun buildDeltaOperations(deltas: PhotoDeltas): ArrayList<ContentProviderOperation>
    {
        // Updates are added before deletes, so an id in both lists ends up deleted. An update for
        // an id not stored locally changes no rows and does not insert one.
        val deltaOperations = ArrayList<ContentProviderOperation>()
        deltas.updatePhotos?.forEach { photo ->
            val uri = ContentUris.withAppendedId(PhotoContract.CONTENT_URI, photo.photoId.toLong())

            val op = ContentProviderOperation.newUpdate(uri)
                    .withValues(photoToValues(photo))
                    .build()
            deltaOperations.add(op)
        }

        deltas.deleteIds?.forEach { id ->
            val uri = ContentUris.withAppendedId(PhotoContract.CONTENT_URI, id)

            val op = ContentProviderOperation.newDelete(uri)
                    .build()
            deltaOperations.add(op)
        }
        return deltaOperations
    }

    /**
     * Apply the set of changes, updates and deletes from the server.
     *
     * On success this also updates the last photo sync tracker.
     */
    private fun applyDeltas(deltas: PhotoDeltas): Int
    {
            // The sync date is saved only after the batch succeeds, so a failed batch is fetched
            // again from the same date on the next run.
            return runCatching {
                contentResolver.applyBatch(PhotoProvider.authority, buildDeltaOperations(deltas))
            }.map {

                // remember the last synced date
                AppPreferences.LastPhotoSyncPreferences.setLastPhotoSynced(applicationContext,
                        deltas.lastDate)

                // This is the number of operations applied. For example, 2 updates plus 1 delete
                // gives 3. It is never negative, so it cannot collide with the -3, -4 and -5
                // status codes.
                it.size
            }.getOrElse { e ->
                e.printStackTrace()
                -3 // invalid
            }

    }

    /**
     * Converts a List of Photo to an array of [ContentValues] for binding for database operations
     */
    private fun photoListToValues(photos: List<Photo>) : Array<ContentValues> {
        val values = ArrayList<ContentValues>()
        photos.forEach { photo ->

            values.add(photoToValues(photo))

        }

        return values.toTypedArray()
    }

    /**
     * Returns a content values object for the photo
     */
    private fun photoToValues(photo: Photo) : ContentValues {
        val cvs = ContentValues()

        cvs.put("photo_id", photo.photoId)
        cvs.put("user_id", photo.userId)
        cvs.put("family_id", photo.familyId)
        // Booleans are stored as 1 and 0.
        cvs.put("fav", if (photo.isFavorite) 1 else 0)
        cvs.put("photo_uri", photo.photoUrl)
        cvs.put("width", photo.width)
        cvs.put("height", photo.height)
        cvs.put("is_active", if (photo.isActive) 1 else 0)
        cvs.put("photo_date", photo.photoDate)
        cvs.put("reg_date", photo.regDate)
        cvs.put("session_id", photo.sessionId)
        cvs.put("feed_content", photo.feedContent)
        cvs.put("upload_status", 1)
        // An empty hash is left out, so an update keeps the stored hash instead of blanking it.
        if (!TextUtils.isEmpty(photo.photoHash)) cvs.put("photo_hash", photo.photoHash)
        return cvs
    }

    /**
     * Sync a single page of photos from the server and store them.
     *
     * Returns true if another page follows.
     */
    private fun syncPhotoPage(from: Long?, to: Long?) : Boolean {
        return runCatching {
            val api = ApiClientProvider.getApiService(applicationContext)

            // A null body throws here and is caught below, which ends paging like any other
            // failure.
            val photos = api.getPhotoListSync(from, to).execute().body() ?: throw IllegalArgumentException("Required value was null.")
            photos.photoList?.let { list ->

                if (list.isNotEmpty()) // we have some photos
                {
                    contentResolver.bulkInsert(PhotoContract.CONTENT_URI, photoListToValues(list))
                }

            }

            photos.hasNext()
        }.getOrElse { e ->

            e.printStackTrace()
            // Any failure reports no next page, which stops the calling loop.
            false
        }
    }

    /**
     * Get the integer primary key for the highest photo
     */
    private fun maxPhotoId() : Long {
        // Returns 0 for an empty table or a null cursor. Callers treat 0 as no photos, so photo
        // ids are expected to be positive.
        val cursor = contentResolver.query(PhotoContract.CONTENT_URI, arrayOf("photo_id"), null, null, "photo_id desc")
        cursor?.use {

            if (it.moveToFirst())
            {
                return it.getLong(0)
            }
        }

        return 0
    }

    /**
     * Get the integer primary key for the least photo
     */
    private fun minPhotoId() : Long {
        val cursor = contentResolver.query(PhotoContract.CONTENT_URI, arrayOf("photo_id"), null, null, "photo_id")
        cursor?.use {
            if (it.moveToFirst())
            {
                return it.getLong(0)
            }
        }

        return 0
    }

    /**
     * Page newer and older photos starting from the ends of the stored range.
     */
    private fun syncNewestAndOldestPhotos()
    {
        /* check if max and min are zero, if so, sync the default set */
        if (minPhotoId() > 0 || maxPhotoId() > 0)
        {
            // the min is > 0 or max id > 0, there are photos

            // page until newer sync finishes
            while (true) {

                // This is re-read after every page, so each request starts from the newest id
                // stored so far.
                val maxId = maxPhotoId()
                if (maxId > 0) {
                    if (syncPhotoPage(maxId, null)) {
                        continue
                    }
                }
                break
            }

            // page until older sync finishes
            while (true) {

                val minId = minPhotoId()
                if (minId > 0) {
                    if (syncPhotoPage(null, minId)) {
                        continue
                    }
                }

                break
            }

        } else {

            while (true) {

                // For an empty table, the first request has no bounds. Once that page is stored,
                // later requests use the smallest stored id as the upper bound.
                if (syncPhotoPage(null, minPhotoId().takeIf { it > 0 })) {
                    continue
                }
                break
            }

        }
    }

    override fun onHandleWork(intent: Intent) {

        // Each return path below sends the finished broadcast to pair with this one.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(syncStartedAction))

        // remove photos from other families, in case we had any
        deleteOtherFamilyPhotos()

        val lastSyncedPhoto = AppPreferences.LastPhotoSyncPreferences.getLastPhotoSynced(applicationContext)

        val api = ApiClientProvider.getApiService(applicationContext)
        val callResult = runCatching {
            api.getPhotoDeltaListSync(lastSyncedPhoto.toLong()).execute().body()
        }

        // The status is -5 for a full reset, -4 for an empty body, -3 for a failed batch, or
        // otherwise the applied count. A failed request yields Unit, which matches only the else
        // branch, so paging still runs.
        val status = callResult.fold( { deltasResponse ->

            deltasResponse?.let { deltas ->
                if (deltas.isResult) {
                    -5 /* clear db, resync */
                } else {
                    applyDeltas(deltas)
                }

            } ?: -4 /* empty response */

        }, { exception ->
            exception.printStackTrace()
            Unit
        })

        // -5 purges the database and then continues to paging, while -4 and -3 stop here.
        when (status as? Int) {

            -5 -> {

                // purge database, then deal with syncing
                MediaDatabaseHelper.getInstance(applicationContext).clearAll()
                callResult.getOrNull()?.let {
                    AppPreferences.LastPhotoSyncPreferences.setLastPhotoSynced(applicationContext,
                            it.lastDate)
                }
            }

            -4 -> { // no deltas, stop here
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(syncFinishedAction))
                return
            }

            -3 -> { // applying the deltas failed
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(syncFinishedAction))
                return
            }

            else -> {
                // nothing
            }

        }

        // ensure we have the ends of the list, based on what we have stored, sync to the ends
        syncNewestAndOldestPhotos()

        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(syncFinishedAction))
    }

    companion object {

        /**
         * The class name prefix keeps these actions distinct from VideoSyncService's.
         */
        private val syncStartedAction = "${PhotoSyncService::class.java.name}.action.PHOTO_SYNC_STARTED"
        private val syncFinishedAction = "${PhotoSyncService::class.java.name}.action.PHOTO_SYNC_FINISHED"

        @JvmStatic
        fun start(context: Context) {
            enqueue(context)
        }

        fun enqueue(context: Context) {

            val it = Intent()

            // JobIntentService expects the same job id on every enqueue for this class, and 4
            // differs from the video service's 5. The intent carries no data, and onHandleWork
            // does not read it.
            JobIntentService.enqueueWork(context, PhotoSyncService::class.java, 4, it)

        }


    }


}
