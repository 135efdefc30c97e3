/*
 * Uploads one photo for a DVD jacket as queued background work and attaches its clipped image to
 * that jacket. enqueueUpload packs the photo and the jacket ID into an Intent. parsePhotos reads
 * them back and keeps the ID in dvdJacketId, which savePhotos needs later. Each status change goes
 * out as a local broadcast whose action is one of the six that createIntentFilter matches.
 */
package com.sylavo.tfam.upload

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.network.Logger
import repository.DvdJacketRepository

class DvdJacketUploadEditPhotoService : UploadEditPhotosService() {
    companion object {
        /**
         * Action names start with the class name, so they differ from the print service's actions
         * even though the suffixes are the same.
         */
        val startedAction =  DvdJacketUploadEditPhotoService::class.java.name + ".STARTED"
        val uploadingGalleryAction = DvdJacketUploadEditPhotoService::class.java.name + ".UPLOADING_GALLERY_PHOTOS"
        val editAndUploadingAction = DvdJacketUploadEditPhotoService::class.java.name + ".EDIT_AND_UPLOADING"
        val savingAction = DvdJacketUploadEditPhotoService::class.java.name + ".SAVING"
        val finishedAction =  DvdJacketUploadEditPhotoService::class.java.name + ".FINISHED"
        val failedAction =  DvdJacketUploadEditPhotoService::class.java.name + ".FAILED"

        /**
         * Receivers register with this filter to get all six status broadcasts that
         * onStatusChanged sends.
         */
        fun createIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter()
            intentFilter.addAction(startedAction)
            intentFilter.addAction(uploadingGalleryAction)
            intentFilter.addAction(editAndUploadingAction)
            intentFilter.addAction(savingAction)
            intentFilter.addAction(finishedAction)
            intentFilter.addAction(failedAction)
            return intentFilter
        }

        fun enqueueUpload(
            context: Context,
            photo: Photo,
            dvdJacketId: Int,
        ) {
            // The extra keys here must match the ones parsePhotos reads. The photo is wrapped in a
            // one-element list because parsePhotos reads a list.
            JobIntentService.enqueueWork(
                context,
                DvdJacketUploadEditPhotoService::class.java,
                13,
                Intent().putParcelableArrayListExtra(
                    "photos",
                    ArrayList<Photo>().apply {
                        add(photo)
                    }
                ).putExtra(
                    "extra_dvd_jacket_id", dvdJacketId
                )
            )
        }
    }

    /**
     * Stays null until parsePhotos runs. While it is null, savePhotos returns false.
     */
    private var dvdJacketId  : Int? = null

    /**
     * Kept as a separate Lazy so the repository singleton is fetched only when api is first read.
     */
    private val apiProvider = lazy { DvdJacketRepository.getInstance() }
    private val api: DvdJacketRepository by apiProvider

    override fun parsePhotos(intent: Intent): List<Photo>? {
        // A missing extra becomes -1, and savePhotos rejects that as a negative ID.
        dvdJacketId  = intent.getIntExtra("extra_dvd_jacket_id", -1)
        // The class-typed getter exists from API 33 (TIRAMISU); older versions need the deprecated
        // untyped one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("photos", Photo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra("photos")
        }
    }

    /**
     * Every jacket photo is clipped, whatever its index.
     */
    override fun needsClipping(photo: UploadedPhoto, index:Int): Boolean {
        return true
    }

    override fun onStatusChanged(status: UploadStatus, error: Throwable?) {
        val action = when (status) {
            UploadStatus.STARTED -> startedAction
            UploadStatus.UPLOADING_GALLERY_PHOTOS -> uploadingGalleryAction
            UploadStatus.EDIT_AND_UPLOADING -> editAndUploadingAction
            UploadStatus.SAVING -> savingAction
            UploadStatus.FINISHED -> finishedAction
            UploadStatus.FAILED -> failedAction
        }
        val intent = Intent(action)
        // The broadcast carries only the action; the error is not forwarded.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun savePhotos(photos: List<UploadedPhoto?>): Boolean {
        // Only the first photo is saved. A null first entry fails the save.
        val photo = photos[0] ?: return false

        dvdJacketId?.let{ jacketId ->
            if(jacketId < 0) {
                Logger.v("Failed to savePhotos. Because of dvdJacketId($jacketId)", IllegalArgumentException("dvdJacketId must be greater than or equal to 0"))
                return false
            }
            // Posts the photo ID and clipped URL. A null response or a false isResult counts as
            // failure.
            val result = api.postDvdJacketPhoto(applicationContext, photo.photoId, photo.clippedUrl, jacketId)
            return result?.isResult ?: false
        }
        return false
    }
}
