/*
 * Prepares a chosen video for upload as a queued background job. It finds a readable file path,
 * creation time and duration for the URI, rejects videos over the length limit, then transcodes
 * the file and queues VideoUploadService with the result. Each failing step sends the
 * convert-failed broadcast from VideoUploadBroadcastReceiver and logs a failure event under a
 * per-run request id, which also tags the start and completion events. Content URIs are read
 * through MediaStore columns, and the stream is copied into external cache when no path column
 * comes back. Transcoding is posted to the main thread and reports through its listener, apart
 * from onHandleWork, which returns right after posting.
 */
package com.sylavo.tfam.transfer

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.app.JobIntentService
import app.media.ScaledAvcFormatStrategy
import app.media.VideoFileManager
import app.network.Analytics
import app.network.CacheKeys
import app.network.Logger
import net.ypresto.androidtranscoder.MediaTranscoder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

class VideoEncodingService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        var filePath: String? = null
        var creationDate = 0L
        // Random per run. The start, complete and failure events all carry it so they can be
        // matched.
        val requestId: String = UUID.randomUUID().toString()
        var videoDuration: Long = 0

        sendStartEvent(requestId)

        val uri = intent.getParcelableExtra<Uri>("video_file_uri")

        if (uri == null || uri.scheme == null) {
            sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
            sendFailureEvent(requestId, "Video URI is null or invalid scheme")
            return
        }
        // Defaults to 1 and is passed unchanged to VideoUploadService.
        val videoCount = intent.getIntExtra("video_count", 1)
        val sessionId = intent.getStringExtra("session_id")

        try {
            // Stays false only for schemes other than content and file, because the content branch
            // either sets it or returns.
            var queryHandled = false // Flag to check if query was handled for the current URI type

            // 1. Logic for "content" scheme
            if (uri.scheme == "content") {
                // Columns are read by position: 0 is the path, 1 the date taken, 2 the date added
                // and 3 the duration.
                val projection = arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION)
                val c = contentResolver.query(uri, projection, null, null, null)

                if (c == null) {
                    sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
                    sendFailureEvent(requestId, "Failed to query video content provider")
                    return
                }

                try {
                if (c.moveToFirst()) {
                    val pathStr = c.getString(0)

                    // A null path column makes resolveFilePath copy the stream into external cache
                    // and use that copy's path.
                    filePath = if (pathStr == null) {
                        resolveFilePath(applicationContext, uri)
                    } else {
                        pathStr
                    }

                    val taken = c.getLong(1)
                    val added = c.getLong(2)
                    // A result below 1 makes the metadata date step run later.
                    creationDate = CacheKeys.resolveMediaDate(taken, added)
                    videoDuration = c.getLong(3)

                    // Duration is checked here from the provider and again from file metadata, so
                    // either source over the limit stops the job.
                    if (videoDuration > 181000L) {
                        sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
                        sendFailureEvent(requestId, "Video duration exceeds limit: $videoDuration")
                        return
                    }
                    queryHandled = true
                } else {
                    // Query was successful but returned no results
                    sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
                    sendFailureEvent(requestId, "Video query result is empty")
                    return
                }
                } finally {
                    // Closed in finally, so each return above still releases the cursor.
                    c.close()
                }
            }

            // 2. Logic for "file" scheme (only if not already handled by "content" scheme)
            if (!queryHandled && uri.scheme == "file") {
                filePath = uri.path
                // Forces the metadata date lookup below, since file URIs have no provider columns.
                creationDate = -1L
                queryHandled = true
            }

            // 3. Logic for other schemes
            if (!queryHandled) {
                // Same column lookup as the content branch, for any other scheme the resolver can
                // query.
                val projection = arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION)
                val c = contentResolver.query(uri, projection, null, null, null)

                if (c == null) {
                    sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
                    sendFailureEvent(requestId, "Failed to query video content provider (else case)")
                    return
                }

                try {
                if (c.moveToFirst()) {
                    val pathStr = c.getString(0)
                    filePath = if (pathStr == null) {
                        resolveFilePath(applicationContext, uri)
                    } else {
                        pathStr
                    }
                    val taken = c.getLong(1)
                    val added = c.getLong(2)
                    creationDate = CacheKeys.resolveMediaDate(taken, added)
                    videoDuration = c.getLong(3)

                    if (videoDuration > 181000L) {
                        sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
                        sendFailureEvent(requestId, "Video duration exceeds limit (else case): $videoDuration")
                        return
                    }
                } else {
                    // Query was successful but returned no results
                    sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
                    sendFailureEvent(requestId, "Video query result is empty (else case)")
                    return
                }
                } finally {
                    c.close()
                }
            }
        } catch (e: Throwable) { // Catching general Throwable
            // Any throwable from the queries or the stream copy ends the job as a conversion
            // failure.
            sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
            sendFailureEvent(requestId, "Unexpected error during video processing: ${e.message}")
            return
        }

        if (filePath.isNullOrBlank()) {
            sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
            sendFailureEvent(requestId, "Input file path is null or blank")
            return
        }
        val file = File(filePath)
        // The retriever and transcoder below read from this local path, so it must exist and be
        // readable.
        if (!file.exists() || !file.canRead()) {
            sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
            sendFailureEvent(requestId, "Video file does not exist or cannot be read: $filePath")
            return
        }

        val m = MediaMetadataRetriever()
        try {
            m.setDataSource(filePath)

            val durationStr = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (durationStr != null && durationStr.isNotEmpty()) {
                // A non-numeric duration throws here and is reported by the outer catch as error
                // code 8.
                if (durationStr.toLong() > 181000L) {
                    sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
                    sendFailureEvent(requestId, "Video duration from metadata exceeds limit: $durationStr")
                    return
                }
            }

            // If no creation date was found, try to get it from metadata
            if (creationDate < 1) {
                val dateStr = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE)
                try {
                    // Parsed in UTC, so the result does not depend on the device's time zone.
                    val sdf = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    // A missing or unparsable date falls back to the current time.
                    creationDate = dateStr?.let { sdf.parse(it)?.time } ?: System.currentTimeMillis()
                } catch (e: ParseException) {
                    creationDate = System.currentTimeMillis() // Fallback to current time
                    e.printStackTrace()
                }
            }

        } catch (exception: Exception) {
            Logger.report("Video Exception : cannot retrieve video ", exception)
            sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this))
            sendFailureEvent(requestId, "error code 8")
            return
        } finally {
            // Released on every path, including the early returns inside the try.
            m.release()
        }

        // Notify that transcoding is starting
        sendBroadcast(VideoUploadBroadcastReceiver.createEncodingProgressIntent(this, 0))

        // Output file preparation
        val outputFile = TransferSession.createOutputFile(applicationContext.cacheDir)
        val outputPath = outputFile.absolutePath // Path the transcoder writes to

        // Registers the input file's name with its creation time before transcoding starts.
        // filePath is known non-blank at this point.
        VideoFileManager.enqueueFile(this, creationDate, File(filePath!!).name)

    // Stable vals for the listener and the posted block, which run later on the main thread.
    val inputPath: String = filePath
    val startTime = creationDate
    val actualOutputFile = outputFile

    val transcoderListener = object : MediaTranscoder.Listener {
        override fun onTranscodeCompleted() { // Success
            // Only success hands work onward. The upload job gets the input path, transcoded path,
            // creation time in seconds (1500 ms becomes 1), session id and video count; enqueue
            // always supplies session_id.
            sendCompleteEvent(requestId)

            val critInputPath = inputPath
            val critOutputPath = actualOutputFile.absolutePath // Path of the successfully transcoded file
            val critStartTime = startTime
            val critSessionId = sessionId


            VideoUploadService.enqueue(
                this@VideoEncodingService,
                critInputPath,
                critOutputPath,
                TimeUnit.MILLISECONDS.toSeconds(critStartTime),
        critSessionId!!,
            videoCount,
            )

            return
        }

        override fun onTranscodeProgress(progressPercentage: Double) { // Progress
            // A fraction of 0.426 becomes 42, because toInt truncates.
            val progress = (progressPercentage * 100).toInt()
            this@VideoEncodingService.sendBroadcast(
                VideoUploadBroadcastReceiver.createEncodingProgressIntent(this@VideoEncodingService, progress)
            )
        }

        override fun onTranscodeCanceled() { // Canceled
            // The partial output is deleted, so a cancelled run leaves no file in the cache.
            if (actualOutputFile.exists()) {
                actualOutputFile.delete()
            }

            this@VideoEncodingService.sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this@VideoEncodingService))
            sendFailureEvent(requestId, "Video transcoding was canceled")
            return
        }

        override fun onTranscodeFailed(exception: Exception) { // Failed
            // Same cleanup as on cancel, followed by logging and a report.
            if (actualOutputFile.exists()) {
                actualOutputFile.delete()
            }

            Logger.log(exception)

            Logger.report("Failed to transcode", exception)
            this@VideoEncodingService.sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this@VideoEncodingService))
            sendFailureEvent(requestId, "error code 10")
            return
        }
    }
    // Run the transcoding
    Handler(Looper.getMainLooper()).post {
        // Catches only errors thrown while starting. Later failures arrive through onTranscodeFailed().
        try { // Catch synchronous setup errors from the transcoder
            // The transcoder is started from the main thread rather than the job's worker thread.
            MediaTranscoder.getInstance().transcodeVideo(
                inputPath,
                outputPath,
                ScaledAvcFormatStrategy(),
                transcoderListener
            )
        } catch (e: Throwable) { // Catch Throwable
            if (actualOutputFile.exists()) {
                actualOutputFile.delete()
            }
            Logger.log(e) // Log the exception

            this@VideoEncodingService.sendBroadcast(VideoUploadBroadcastReceiver.createConvertFailedIntent(this@VideoEncodingService))
            sendFailureEvent(requestId, "Failed to initialize MediaTranscoder: ${e.message}")
            return@post // Exit the runnable
        }
    }
    }

    /**
     * Every event shares the video_encode event id. Callers add one key that names the stage.
     */
    private fun createEventBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("t_d_event_id", "video_encode")

        return bundle
    }

    private fun sendCompleteEvent(requestId: String?) {
        val bundle = createEventBundle()
        bundle.putString("t_d_video_encode_complete", requestId)
        logEvent(bundle)
    }

    private fun sendFailureEvent(requestId: String?, errorMessage: String) {
        // The request id goes into the key, so each run's failure lands under its own key, with
        // the message as the value.
        val key = String.format("t_d_video_encode_failed_%s", requestId)

        val bundle = createEventBundle()
        bundle.putString(key, errorMessage)

        logEvent(bundle)
        // A fresh Exception records the stack at this call for the report.
        Logger.report(errorMessage, Exception())
    }

    private fun sendStartEvent(requestId: String?) {
        val bundle = createEventBundle()
        bundle.putString("t_d_video_encode_start", requestId)
        logEvent(bundle)
    }

    private fun logEvent(bundle: Bundle) {
        // All stages are logged under the single event name t_debug.
        Analytics.logEvent(
                this,
                "t_debug",
                Analytics.EventBuilder(this)
                        .addParams(bundle)
                        .build())
    }

    companion object {
        @JvmStatic
        fun enqueue(context: Context, videoUri: Uri, sessionId: String, videoCount: Int) {
            // The extras match the keys onHandleWork reads: video_file_uri, session_id and
            // video_count.
            JobIntentService.enqueueWork(context,
                    VideoEncodingService::class.java,
                    16,
                    Intent(context, VideoEncodingService::class.java)
                            .putExtra("video_file_uri", videoUri)
                            .putExtra("session_id", sessionId)
                            .putExtra("video_count", videoCount)
            )
        }

        /**
         * Returns the path of a cache copy of the URI's content. It returns null when the URI has
         * no authority or the copy throws an IOException.
         */
        fun resolveFilePath(context: Context, uri: Uri): String? {
            var path: String? = null

            val authority = uri.authority
            if (authority != null) {
                var input: InputStream? = null
                try {
                    input = context.contentResolver.openInputStream(uri)
                    val file = copyStreamToFile(input, context)
                    path = file!!.path
                } catch (e: IOException) {
                    Logger.log(e)
                } finally {
                    if (input != null) {
                        try {
                            input.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            return path
        }

        @Throws(IOException::class)
        private fun copyStreamToFile(stream: InputStream?, context: Context): File? {
            var file: File? = null
            if (stream != null) {
                val buf = ByteArray(8192)
                var len = 0
                file = createTempFile(context)
                // Closed in finally even when a read or write throws, and that IOException then
                // reaches resolveFilePath.
                val out = FileOutputStream(file)
                try {
                while ((stream.read(buf)).also { len = it } != -1) {
                    out.write(buf, 0, len)
                }
                out.flush()
                } finally {
                try {
                    out.close()
                } catch (e: IOException) {
                    Logger.log(e)
                }
                }
            }
            return file
        }

        private fun createTempFile(context: Context): File {
            // The millisecond timestamp keeps file names apart across calls.
            return File(context.externalCacheDir, "tempVideo_" + System.currentTimeMillis() + ".mov")
        }
    }
}
