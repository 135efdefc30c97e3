/*
 * Downloads one video's stored object into the app cache as a queued background job and reports
 * status through VideoDownloadReceiver broadcasts. onHandleWork looks up the object name for the
 * video id through the content provider, fetches AWS tokens, and starts an S3 download. It then
 * blocks on a latch until the transfer listener reports completion, failure or an error. A
 * completed file is handed to VideoInsertService as a FileProvider URI. Each failure path
 * broadcasts the failed intent and ends the work.
 */
package com.sylavo.tfam.transfer

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.content.FileProvider
import contract.VideoContract
import app.network.ApiClientProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.sylavo.tfam.api.structure.AwsTokens
import java.io.File
import java.util.concurrent.CountDownLatch

class VideoDownloadService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        notifyStarted()

        // A missing extra gives -1, which is still queried. A null or empty object name then ends
        // in notifyFailed.
        val id = intent.getIntExtra("videoId", -1)

        val objectName = queryVideoObjectName(id)

        if (objectName == null || objectName.isEmpty()) {
            notifyFailed()
            return
        }

        // Any throwable from the blocking token call counts as a failure, the same as a null
        // result.
        val tokens: AwsTokens? = try {
            loadTokens()
        } catch (ignored: Throwable) {
            notifyFailed()
            return
        }

        if (tokens == null) {
            notifyFailed()
            return
        }

        // The last path segment names the cache file, so "a/b/clip.mp4" is saved as clip.mp4.
        val split = objectName.split("/".toRegex())

        val dir = File(this.cacheDir.absolutePath)
        // The listener counts this down on completion, failure or error, so onHandleWork returns
        // only after the transfer settles.
        val latch = CountDownLatch(1)
        val file = File(dir, split[split.size - 1])

        val utility = PhotoUploadUtils.createS3TransferUtility(this, tokens)

        val observer = utility.download(tokens.video.bucketName, objectName, file)
        observer.setTransferListener(object : TransferListener {
            override fun onProgressChanged(id: Int, bytesDownloaded: Long, bytesTotal: Long) {
                // Scaled to 80 percent: 50 of 100 bytes gives 0.5 × 100 × 0.8 = 40.
                val percent = (bytesDownloaded / bytesTotal.toDouble() * 100 * 0.8).toInt()
                notifyProgress(percent)
            }

            // Other states leave the latch untouched, so the job keeps waiting.
            override fun onStateChanged(id: Int, state: TransferState) {
                if (state == TransferState.COMPLETED) {
                    val uri = FileProvider.getUriForFile(
                            this@VideoDownloadService, authority, file)

                    // No success broadcast is sent here. The file name and content URI go to
                    // VideoInsertService instead.
                    VideoInsertService.enqueue(
                            this@VideoDownloadService, file.name, uri.toString())
                    latch.countDown()
                } else if (state == TransferState.FAILED) {
                    notifyFailed()
                    latch.countDown()
                }
            }

            override fun onError(id: Int, ex: Exception) {
                notifyFailed()
                latch.countDown()
            }
        })

        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            utility.cancel(observer.id)
            notifyFailed()
            Thread.currentThread().interrupt()
        }
    }

    private val authority: String
        get() = "com.sylavo.tfam.androidx.core.content.FileProvider"

    private fun queryVideoObjectName(id: Int): String? {
        val contentUri = ContentUris.withAppendedId(VideoContract.CONTENT_URI, id.toLong())
        val c = contentResolver.query(
                contentUri, arrayOf("video_object_name"), null, null, null)

        // use closes the cursor even when returning from inside the block. A null cursor or an
        // empty result gives null.
        c.use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        }

        return null
    }


    fun loadTokens(): AwsTokens? {
        val client =
                ApiClientProvider.getApiService(this)
        return client.getAwsTokens(0).blockingGet()
    }

    fun notifyProgress(percent: Int) {
        sendBroadcast(VideoDownloadReceiver
                .createProgressIntent(this, percent))
    }

    /**
     * Progress 0 shows a determinate bar at zero before the lookup and token steps run.
     */
    fun notifyStarted() {
        sendBroadcast(VideoDownloadReceiver
                .createProgressIntent(this, 0))
    }

    fun notifyFailed() {
        sendBroadcast(VideoDownloadReceiver.createFailedIntent(this))
    }

    companion object {
        fun enqueue(context: Context, videoId: Int) {
            JobIntentService.enqueueWork(context,
                            VideoDownloadService::class.java,
                            17,
                            Intent().putExtra("videoId", videoId))
        }
    }
}
