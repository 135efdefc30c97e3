package com.sylavo.tfam.transfer

import app.network.Logger
import app.media.VideoFileManager
import app.network.Analytics
import app.network.ApiClientProvider
import app.network.CacheKeys
import app.network.Logger as NetworkLogger
import androidx.core.app.JobIntentService
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.os.Bundle
import android.provider.MediaStore
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.ObjectMetadata
import com.amazonaws.services.s3.model.PutObjectRequest
import com.sylavo.tfam.api.structure.AwsTokens
import com.sylavo.tfam.sync.VideoSyncService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Background work service that uploads a recorded video and its thumbnail to the S3 bucket.
 */
class VideoUploadService : JobIntentService() {

    private fun createEventBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("t_d_event_id", "video_upload")
        return bundle
    }

    private fun reportUploadStart(uploadId: String) {
        val event = "t_d_video_upload_start"
        val bundle = createEventBundle()
        bundle.putString(event, uploadId)
        logEvent(bundle)
    }

    private fun reportUploadComplete(uploadId: String) {
        val event = "t_d_video_upload_complete"
        val bundle = createEventBundle()
        bundle.putString(event, uploadId)
        logEvent(bundle)
    }

    private fun reportUploadFailed(uploadId: String, error: String) {
        // The upload id is part of the key here, while start and complete use a fixed key with the
        // id as the value.
        val event = String.format("t_d_video_upload_failed_%s", uploadId)
        val bundle = createEventBundle()
        bundle.putString(event, error)
        logEvent(bundle)
        NetworkLogger.logException(error, Exception())
    }

    private fun logEvent(bundle: Bundle) {
        // Every upload event is logged as "t_debug" with t_d_event_id "video_upload".
        Analytics.logEvent(this, "t_debug", Analytics.EventBuilder(this)
            .addParams(bundle)
            .build())
    }

    override fun onHandleWork(intent: Intent) {
        // A new id on every run. It ties the start, complete and failure events of one upload
        // together and is not sent to S3.
        val uploadId = UUID.randomUUID().toString()
        reportUploadStart(uploadId)
        // Stopping this work interrupts the thread, so the 3 second wait below can end in the
        // InterruptedException handler.
        setInterruptIfStopped(true)
        val inputFilePath = intent.getStringExtra(EXTRA_INPUT_FILE_PATH)
        val outputFilePath = intent.getStringExtra(EXTRA_OUTPUT_FILE_PATH)
        // A missing date gives -1 and a missing count gives 1. Both are still written into the S3
        // metadata.
        val videoDate = intent.getLongExtra(EXTRA_VIDEO_DATE, -1)
        val videoCount = intent.getIntExtra(EXTRA_VIDEO_COUNT, 1)
        val sessionId = intent.getStringExtra(EXTRA_SESSION_ID)
        // The user, family, tier and AWS tokens must load before anything else. If they fail,
        // receivers get the upload-failed broadcast, not the convert-failed one.
        val context: UploadContext = try {
            loadUploadContext(this).blockingSingle()!!
        } catch(ex: Exception) {
            sendBroadcast(VideoUploadBroadcastReceiver.createUploadFailedIntent(this))
            reportUploadFailed(uploadId, "Failed to get user info with token: " + ex.message)
            return
        }
        val userId = context.userId.toString()
        val familyId = context.familyId.toString()
        val subscriptionType = context.subscriptionType
        val awsTokens = context.tokens
        // Returns before this point leave the video on disk. Only the try block below deletes it.
        if (outputFilePath == null || inputFilePath == null) {
            sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
            reportUploadFailed(uploadId, "Video file path is null")
            return
        }
        // The thumbnail is taken from the output file, not the input file.
        val thumbnail = ThumbnailUtils.createVideoThumbnail(outputFilePath,
                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)
        // A bitmap with zero bytes counts as a failed thumbnail.
        if (thumbnail == null || thumbnail.byteCount == 0) {
            // Thumbnail is not generated.
            sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
            reportUploadFailed(uploadId, "Failed to create video thumbnail")
            return
        }
        // generate thumbnail
        var thumbnailFile: File? = null
        val videoFile = File(outputFilePath)
        // The cache key names the thumbnail, is sent as video_hash, and is removed from
        // VideoFileManager when done.
        val cacheKey = CacheKeys.buildCacheKey(userId, videoDate, File(inputFilePath).name)
        val videoLength = extractDuration(outputFilePath)
        // From here on, the finally block deletes both local files and removes the cache key on
        // every exit, including failed uploads.
        try {
            try {
                thumbnailFile = writeBitmap(applicationContext, buildThumbnailName(cacheKey), thumbnail)
            } catch (e: IOException) {
                sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
                NetworkLogger.logException("Failed to save bitmap.", e)
                reportUploadFailed(uploadId, "error code 2")
                return
            }

            if (thumbnailFile == null) {
                sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
                reportUploadFailed(uploadId, "Thumbnail file is null")
                return
            }

            // upload thumbnail
            val thumbMetadata = buildMetadata(
                userId,
                familyId,
                subscriptionType,
                videoLength,
                videoDate.toString(),
                cacheKey,
                UPLOAD_TYPE_THUMBNAIL,
                sessionId!!,
                videoCount, awsTokens.state)
            // Sum file sizes.
            val totalBytes = thumbnailFile.length() + videoFile.length()
            // start broadcast intent
            sendBroadcast(VideoUploadBroadcastReceiver.createUploadProgressIntent(this, 0))
            // Temporary session credentials, so all three token parts must come from the same
            // token response.
            val basicSessionCredentials = BasicSessionCredentials(
                awsTokens.accessKeyId, awsTokens.secretAccessKey, awsTokens.sessionToken)
            // The region is fixed, whatever bucket the tokens name.
            val s3 = AmazonS3Client(basicSessionCredentials, Region.getRegion(
                Regions.AP_NORTHEAST_1))
            val progressListener = UploadProgressListener(totalBytes, this)
            val videoInfo = awsTokens.video
            val bucketName = videoInfo.bucketName
            val key = videoInfo.prefix
            val thumbnailObjectKey = buildObjectKey(key, familyId, UPLOAD_TYPE_THUMBNAIL, thumbnailFile)
            val thumbnailPutRequest = PutObjectRequest(bucketName, thumbnailObjectKey, thumbnailFile)
            thumbnailPutRequest.setMetadata(thumbMetadata)
            thumbnailPutRequest.setGeneralProgressListener(progressListener)
            // The thumbnail goes first. If it fails, the video is never sent but is still deleted
            // locally.
            try {
                s3.putObject(thumbnailPutRequest)
            } catch (ex: Exception) {
                Logger.logError(ex)
                sendBroadcast(VideoUploadBroadcastReceiver.createUploadFailedIntent(this))
                reportUploadFailed(uploadId, "Failed to upload thumbnail to S3: " + ex.message)
                return
            }

            val videoMetadata = buildMetadata(
                userId,
                familyId,
                subscriptionType,
                videoLength,
                videoDate.toString(),
                cacheKey,
                UPLOAD_TYPE_VIDEO,
                sessionId,
                videoCount,
                awsTokens.state)
            // upload video file
            val videoObjectKey = buildObjectKey(key, familyId, UPLOAD_TYPE_VIDEO, videoFile)
            val videoPutRequest = PutObjectRequest(bucketName, videoObjectKey, videoFile)
            videoPutRequest.setMetadata(videoMetadata)
            videoPutRequest.setGeneralProgressListener(progressListener)
            try {
                s3.putObject(videoPutRequest)
            } catch (ex: Exception) {
                Logger.logError(ex)
                sendBroadcast(VideoUploadBroadcastReceiver.createUploadFailedIntent(this))
                reportUploadFailed(uploadId, "Failed to upload video to S3: " + ex.message)
                return
            }

            // Success is broadcast before the 3 second wait and the sync start.
            sendBroadcast(VideoUploadBroadcastReceiver.createUploadSuccessIntent(this))
            // An interrupt here ends the wait early, and the sync still starts because both objects are already uploaded.
            try {
                Thread.sleep(3 * 1000) // Wait for 3 seconds
            } catch (e: InterruptedException) {
                // Both objects are already uploaded.
            }
            VideoSyncService.start(this)
            reportUploadComplete(uploadId)
        } catch (e: InterruptedException) {
            sendBroadcast(VideoUploadBroadcastReceiver.createUploadFailedIntent(this))
            reportUploadFailed(uploadId, "Video upload interrupted: " + e.message)
        } finally { // When finished uploading video,
            // delete the thumbnail file and video file.
            deleteFiles(thumbnailFile, videoFile);
            VideoFileManager.removeVideo(this, cacheKey)
        }

    }


    /**
     * Delete the thumbnail image file and the video file
     */
    private fun deleteFiles(thumbnailFile: File?, videoFile: File) {
        // Null when writing the thumbnail failed.
        if (thumbnailFile != null && thumbnailFile.exists()) {
            thumbnailFile.delete()
        }
        if (videoFile != null && videoFile.exists()) {
            videoFile.delete()
        }
    }

    private fun loadUploadContext(context: Context): Observable<UploadContext> {
        return Observable.defer { buildUploadContext(context, this@VideoUploadService) }
    }

    /**
     * The tier is 1 or 0, and tokens are always requested for the paid tier.
     */
    inner class UploadContext(val tokens: AwsTokens, val userId: Int, val familyId: Int, val subscriptionType: Int)

    companion object {

        // Constants
        const val EXTRA_INPUT_FILE_PATH = "input_file_path"
        const val EXTRA_OUTPUT_FILE_PATH = "output_file_path"
        const val EXTRA_VIDEO_DATE = "video_date"
        const val EXTRA_SESSION_ID = "session_id"
        const val EXTRA_VIDEO_COUNT = "video_count"

        private const val UPLOAD_TYPE_THUMBNAIL = "thumbnail" // thumbnail
        private const val UPLOAD_TYPE_VIDEO = "video" // video

        private const val TIER_PAID = 1

        /**
         * Start the intent service to upload a video.
         *
         * @param context        current context
         * @param inputFilePath  the video input path
         * @param outputFilePath the video output path, use it for thumbnail creation
         * @param videoDate      the date of the video recording
         */
        fun enqueue(context: Context,
                    inputFilePath: String,
                    outputFilePath: String,
                    videoDate: Long,
                    sessionId: String,
                    videoCount: Int) {

            val uploadIntent = Intent()
                .putExtra(EXTRA_INPUT_FILE_PATH, inputFilePath)
                .putExtra(EXTRA_OUTPUT_FILE_PATH, outputFilePath)
                .putExtra(EXTRA_VIDEO_DATE, videoDate)
                .putExtra(EXTRA_SESSION_ID, sessionId)
                .putExtra(EXTRA_VIDEO_COUNT, videoCount)

            // All uploads go through this one work class with the same number, 10.
            JobIntentService.enqueueWork(context, VideoUploadService::class.java, 10, uploadIntent)

        }

        /**
         * Make metadata for the video file buckup.
         *
         * @param userId    user id
         * @param familyId  family id
         * @param tier      subscription tier
         * @param length    video length
         * @param videoDate video recorded date
         * @return object metadata for the video object.
         */
        private fun buildMetadata(
            userId: String,
            familyId: String,
            tier: Int,
            length: String,
            videoDate: String,
            videoHash: String,
            type: String,
            sessionId: String,
            sessionVideoCount: Int,
            state: String): ObjectMetadata {

            // Setup metadata
            val metadata = ObjectMetadata()

            // metadata object
            val userMetadata = HashMap<String, String>()
            // Every value is a string, and the thumbnail and video differ only in "type". Example
            // tier "1", length "15320", video_date "-1" when no date was given.
            userMetadata["user_id"] = userId
            userMetadata["family_id"] = familyId
            userMetadata["tier"] = tier.toString()
            userMetadata["video_hash"] = videoHash
            userMetadata["length"] = length
            userMetadata["video_date"] = videoDate
            userMetadata["type"] = type
            userMetadata["session_id"] = sessionId
            userMetadata["session_video_count"] = sessionVideoCount.toString()
            userMetadata["state"] = state

            // Add medadata to s3 object
            metadata.setUserMetadata(userMetadata)
            return metadata
        }

        /**
         * Get thumbnail name.
         * All the thumbnails are .jpg format.
         * Returns name in a format of {filename}_thumbnail.jpg
         * @return thumbnail object name
         */
        private fun buildThumbnailName(name: String): String {
            // Example: "abc" gives "abc_thumbnail.jpg".
            return name + "_" + "thumbnail.jpg"
        }

        /**
         * Extract the video length
         *
         * @return video length, in milliseconds
         */
        private fun extractDuration(path: String): String {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                // Throws if the path cannot be read, so the caller must pass an existing file.
                mediaMetadataRetriever.setDataSource(path)
                val videoDuration = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                try {
                    // Parsing and printing again keeps only a plain number. Example: "015320" becomes
                    // "15320". Text that is not a number gives "0".
                    return java.lang.Long.parseLong(requireNotNull(videoDuration)).toString()
                } catch (e: IllegalArgumentException) {
                    // Set video length to 0
                }
            } finally {
                mediaMetadataRetriever.release()
            }
            return "0"
        }

        /**
         * Write bitmap to a file and return file instance.
         *
         * @param context  context for app file storage
         * @param fileName bitmap file name to write
         * @param bitmap   bitmap object to write as a file
         * @return the created bitmap file instance
         * @throws IOException if it fails to write bitmap
         */
        @Throws(IOException::class)
        private fun writeBitmap(context: Context, fileName: String, bitmap: Bitmap): File {
            var fileOutputStream: FileOutputStream? = null
            try {
                // Written to the app cache directory under the given name, replacing any file
                // already there.
                val file = File(context.cacheDir, fileName)
                fileOutputStream = FileOutputStream(file)
                // JPEG quality 50. A false result becomes an IOException, so the caller sees one
                // kind of failure.
                return if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream)) {
                    file
                } else {
                    throw IOException("creating bitmap file failed")
                }
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close()
                }
                // Recycled on success and on failure, so the caller must not use the bitmap after
                // this call.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }

        private fun buildUploadContext(context: Context, service: VideoUploadService): ObservableSource<UploadContext> {
            // Both responses are needed. The context is built only when both have arrived.
            return Observable.zip(ApiClientProvider.getApiService(context).getMeSubscription().toObservable(),
                           ApiClientProvider.getApiService(context).getAwsTokens(TIER_PAID).toObservable(),
                           UploadContextCombiner(service))
        }

        /**
         * Build object key for the video backup s3 server.
         * Save video to s3 server. path/familyId/type/filename
         *
         * @param path     path
         * @param familyId family id
         * @param type     type of the object (thumbnail or video)
         * @param file     video file instance
         * @return the full path of the s3 object
         */
        private fun buildObjectKey(path: String, familyId: String, type: String, file: File): String {
            // No separator is added after the path, so the prefix must end with "/". Example:
            // "videos/", "42", "video", "a.mp4" gives "videos/42/video/a.mp4".
            return path + familyId + "/" + type + "/" + file.name
        }
    }
}
