package com.sylavo.tfam.kindred

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import androidx.core.app.JobIntentService
import androidx.core.content.FileProvider
import app.network.ApiServiceProvider
import contract.VideoContract
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.sylavo.tfam.api.structure.AwsToken
import com.sylavo.tfam.transfer.PhotoUploadUtils
import com.sylavo.tfam.transfer.VideoDownloadReceiver
import com.sylavo.tfam.transfer.VideoInsertService
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * Downloads a video from S3 into the cache folder and hands the file to
 * [VideoInsertService], broadcasting progress and failures to [VideoDownloadReceiver].
 */
class KindredVideoDownloadService : JobIntentService() {
    /**
     * Must match the authority of a FileProvider whose paths cover cacheDir; otherwise
     * getUriForFile throws IllegalArgumentException when the download completes.
     */
    private val authority: String
        get() = "com.sylavo.tfam.androidx.core.content.FileProvider"

    /** Get the object name (key) of the Amazon S3 object associated with the video
     * id (videos row pk)
     *
     * @param id Primary key (row id) for the videos database record
     * @return the S3 key, or null if there is no such row
     */
    @Suppress("SameParameterValue")
    private fun getVideoObjectName(id: Int): String? {
        val rowUri = ContentUris.withAppendedId(VideoContract.CONTENT_URI, id.toLong())
        val cursor = contentResolver.query(rowUri, arrayOf("video_object_name"), null, null, null)
        cursor?.use { c ->
            // There will only be one row if exist
            if (c.moveToFirst()) {
                return c.getString(0)
            }
        }
        return null
    }

    @WorkerThread
    fun getAwsToken(): AwsToken? {
        return ApiServiceProvider.getKindredApiService(this).getAwsVideoToken(0).blockingSingle()
    }

    fun notifyFailed() {
        sendBroadcast(VideoDownloadReceiver.createFailedIntent(this))
    }

    fun notifyProgress(progress: Int) {
        sendBroadcast(
            VideoDownloadReceiver.createProgressIntent(this, progress)
        )
    }

    fun notifyStarted() {
        sendBroadcast(VideoDownloadReceiver.createProgressIntent(this, 0))
    }

    override fun onHandleWork(intent: Intent) {
        notifyStarted()
        // Yields -1 if the extra is missing; if no row has a non-empty object name, the job ends
        // with notifyFailed.
        val videoId = intent.getIntExtra("videoId", -1)
        val objectName = getVideoObjectName(videoId)
        if (objectName.isNullOrEmpty()) {
            notifyFailed()
            return
        }
        val token: AwsToken?

        try {
            // Any throwable from the blocking token call ends the job with a failure broadcast
            // rather than escaping onHandleWork.
            token = getAwsToken()
        }
        catch (e: Throwable) {
            notifyFailed()
            return
        }
        if (token == null) {
            notifyFailed()
            return
        }

        val parts = objectName.split("/".toRegex())
        val cacheFolder = File(cacheDir.absolutePath)

        // Keeps onHandleWork from returning while the transfer runs. COMPLETED, FAILED and onError
        // each count down once, so any of them ends the wait.
        val inSameThread = CountDownLatch(1)
        // Get filename
        val fileName = parts[parts.size - 1]
        val destination = File(cacheFolder, fileName)

        val transferUtility: TransferUtility = PhotoUploadUtils.createS3TransferUtility(this, token)

        val observer = transferUtility.download(token.bucketName, objectName, destination)
        observer.setTransferListener(
            object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    // Only COMPLETED and FAILED end the wait here; other states are passed over.
                    if (state == TransferState.COMPLETED) {
                        val uri = FileProvider.getUriForFile(this@KindredVideoDownloadService, authority, destination)
                        // Hand the downloaded file to VideoInsertService
                        VideoInsertService.enqueue(this@KindredVideoDownloadService, destination.name, uri.toString())
                        inSameThread.countDown()
                    }
                    else if (state == TransferState.FAILED) {
                        notifyFailed()
                        inSameThread.countDown()
                    }
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    // Download progress is scaled to at most 80, e.g. 50 of 100 bytes gives 0.5 *
                    // 100 * 0.8 = 40.
                    val progress = (bytesCurrent.toDouble() / bytesTotal * 100 * 0.8).toInt()
                    notifyProgress(progress)
                }

                override fun onError(id: Int, ex: Exception) {
                    notifyFailed()
                    inSameThread.countDown()
                }
            }
        )

        try {
            // An interrupt cancels the transfer, reports failure and keeps the interrupt flag.
            inSameThread.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            transferUtility.cancel(observer.id)
            notifyFailed()
            Thread.currentThread().interrupt()
        }
    }

    companion object {
        /** Schedule the download of a video.
         * @param videoId Database PK matching a row in the videos table to download from
         * s3 storage.
         */
        fun enqueueDownload(ctx: Context, videoId: Int) {
            // JobIntentService needs the same job id, 19, for every enqueue of this service class.
            enqueueWork(ctx, KindredVideoDownloadService::class.java, 19,
                Intent().putExtra("videoId", videoId))
        }
    }
}
