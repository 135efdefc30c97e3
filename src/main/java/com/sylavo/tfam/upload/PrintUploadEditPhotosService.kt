/*
 * Uploads a list of photos for a print item and records their clipped images and bounds, all as
 * queued background work. Item type 1 reads the calendar item and type 2 reads the album item.
 * parsePhotos must run first: it stores itemType and loads the current PrintV4 into printData.
 * needsClipping and savePhotos both read that state, and when it is missing they return true and
 * false respectively. Status changes go out as local broadcasts that createIntentFilter matches.
 */
package com.sylavo.tfam.upload

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sylavo.tfam.api.structure.PhotoClippedBound
import com.sylavo.tfam.api.structure.printv4.PrintV4
import dates.DateParser
import app.network.Logger
import org.json.JSONObject
import app.remote.PrintItemRepository
import app.remote.PrintRepository

class PrintUploadEditPhotosService : UploadEditPhotosService() {
    companion object {
        val startedAction =  PrintUploadEditPhotosService::class.java.name + ".STARTED"
        val uploadingGalleryAction = PrintUploadEditPhotosService::class.java.name + ".UPLOADING_GALLERY_PHOTOS"
        val editAndUploadingAction = PrintUploadEditPhotosService::class.java.name + ".EDIT_AND_UPLOADING"
        val savingAction = PrintUploadEditPhotosService::class.java.name + ".SAVING"
        val finishedAction =  PrintUploadEditPhotosService::class.java.name + ".FINISHED"
        val failedAction =  PrintUploadEditPhotosService::class.java.name + ".FAILED"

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

        /**
         * The list may hold nulls. item_type must be set, because parsePhotos returns null when it
         * reads -1.
         */
        fun enqueueUpload(
            context: Context,
            photos: ArrayList<Photo?>,
            itemType: Int,
        ) {
            JobIntentService.enqueueWork(
                context,
                PrintUploadEditPhotosService::class.java,
                12,
                Intent().putParcelableArrayListExtra(
                    "photos",
                    photos
                ).putExtra(
                    "item_type", itemType
                )
            )
        }
    }

    private var itemType  : Int? = null
    /**
     * Loaded in parsePhotos from printRepository for itemDate. It is used to compare existing
     * clipping and to pick the fallback print item ID.
     */
    private var printData : PrintV4? = null

    private val printRepositoryProvider = lazy { PrintRepository.getInstance() }
    private val printApiProvider = lazy { PrintItemRepository.getInstance() }
    private val printRepository: PrintRepository by printRepositoryProvider
    private val printApi: PrintItemRepository by printApiProvider

    /**
     * The DateParser date used to fetch printData and as the fallback save date. It is not the
     * per-photo itemDate read in savePhotos.
     */
    private val itemDateProvider = lazy { DateParser.getInstance().getItemDate() }
    private val itemDate by itemDateProvider

    override fun parsePhotos(intent: Intent): List<Photo>? {
        itemType  = intent.getIntExtra("item_type", -1)
        // Returning here also skips the PrintV4 fetch, so printData stays null.
        if(itemType  == -1) return null

        printData = printRepository.fetchPrintV4(this, itemDate)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("photos", Photo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra("photos")
        }
    }

    /**
     * Returns false only when the photo has a clipped URL and the stored photo at the same index
     * in the calendar or album has a bound equal to photo.clippedData. Any missing data means the
     * photo is clipped again.
     */
    override fun needsClipping(photo: UploadedPhoto, index:Int): Boolean {
        if(photo.clippedUrl == null) return true
        printData?.let { print ->
            itemType?.let { type ->
                val clippedPhoto = when (type) {
                    1 -> print.printItems.calendarItem.photos?.getPhoto(index)
                    2 -> print.printItems.albumItem.photos?.getPhoto(index)
                    else -> return true
                }
                if (clippedPhoto != null) {
                    return photo.clippedData != clippedPhoto.clippedBound
                }
            }
        }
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
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(action))
    }

    override fun savePhotos(photos: List<UploadedPhoto?>): Boolean {
        // Each map is keyed by the photo's 1-based position as a string. For example, photos [a,
        // null, c] give keys "1" and "3", so null slots leave gaps instead of shifting the later
        // photos.
        val clippedImageUrls = hashMapOf<String, String?>()
        val photoIds = hashMapOf<String, Int>()
        val clippedBounds = hashMapOf<String, PhotoClippedBound>()

        val count = photos.size
        for (i in 0 until count) {
            val index = (i+1).toString()
            photos[i]?.let {
                clippedImageUrls.put(index, it.clippedUrl)
                photoIds.put(index, it.photoId)
                clippedBounds.put(index, PhotoClippedBound(
                    it.clippedData.x,
                    it.clippedData.y,
                    it.clippedData.width,
                    it.clippedData.height
                ) )
            }
        }

        printData?.let { print ->
            try {
                // The last photo's printItemId and itemDate decide which path is taken. An empty
                // list gives null and takes the fallback branch.
                val uploadPhoto = photos.lastOrNull()
                val itemId = uploadPhoto?.printItemId
                val itemDate = uploadPhoto?.itemDate
                if (itemId != null && itemDate != null) {
                    // A missing itemType is sent as 0. The maps are sent as JSON strings, and any
                    // non-null response counts as success.
                    val result = printApi.postPrintItemPhoto(this, itemDate, itemId, itemType
                        ?: 0, JSONObject(photoIds).toString(), JSONObject(clippedImageUrls).toString(), PhotoClippedBound.toJsonString(clippedBounds), 1)
                    return result != null
                } else {
                    // When itemType is null this block is skipped, and the method returns false
                    // below.
                    itemType?.let { type ->
                        val printItemId = when (type) {
                            1 -> print.printItems.calendarItem.printItemId
                            2 -> print.printItems.albumItem.printItemId
                            else -> return false
                        }
                        //사진에 printItemId와 itemDate가 없으면 현재 PrintV4의 아이템으로 저장함.
                        return printRepository.setPrintPhoto(this, printItemId, type, this.itemDate, photoIds, (clippedImageUrls as HashMap<String, String>), clippedBounds)
                    }
                }
                return false
            } catch (e: Throwable) {
                Logger.v("photoIds: $photoIds, clippedImageUrls: $clippedImageUrls, clippedBounds: $clippedBounds", e)
                return false
            }
        }
        // Reached when parsePhotos never loaded printData.
        return false
    }
}
