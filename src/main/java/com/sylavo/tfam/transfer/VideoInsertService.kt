/*
 * Copies a video from a source URI into the shared Movies collection through MediaStore as a
 * background job, then reports the result by broadcast to VideoDownloadReceiver. Callers use
 * enqueue, which packs the file name and source URI string into extras. onHandleWork reads them
 * back, checks storage permission below Android R, and passes them to copyToMediaStore. That
 * method reads the duration, inserts a MediaStore row, streams the bytes into it and, on Q and
 * later, clears the pending flag. A failure after the row exists deletes it, and every path inside
 * copyToMediaStore ends in exactly one success or failure broadcast.
 */
package com.sylavo.tfam.transfer

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.JobIntentService
import androidx.core.content.ContextCompat
import app.network.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

class VideoInsertService : JobIntentService() {

    /**
     * MediaPlayer.create returns null when the source can't be opened, so reading duration then
     * throws and the outer catch broadcasts failure before any row is inserted.
     */
    private fun copyToMediaStore(fileName: String, uri: Uri) {
        val sdk = Build.VERSION.SDK_INT
        try {
            val mediaPlayer = MediaPlayer.create(this, uri)
            val duration = mediaPlayer.duration
            mediaPlayer.release()
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.DURATION, duration)
                put(
                    MediaStore.Video.Media.DATE_MODIFIED,
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                )
            }
            // On Q and later the file is placed by RELATIVE_PATH and marked pending while it is
            // written; older versions instead need an absolute path in DATA under the public
            // Movies directory.
            if (sdk >= Build.VERSION_CODES.Q) {
                values.apply {
                    put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                    put(MediaStore.Video.Media.IS_PENDING, 1)
                }
            } else {
                values.put(
                    MediaStore.Video.Media.DATA,
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), fileName).absolutePath
                )
            }
            val contentUri = if (sdk >= Build.VERSION_CODES.Q) {
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            // A null result means the provider refused the row, so there is nothing to delete and
            // only failure is broadcast.
            val itemUri = contentResolver.insert(contentUri, values)
            if (itemUri == null) {
                broadcastFailure()
                return
            } else {
                // Opened before the inner try so the finally block closes it on the success,
                // failure and early-return paths alike.
                val inputUri = contentResolver.openInputStream(uri)
                try {
                    // A missing descriptor is turned into an IOException so the catch below
                    // deletes the half-created row.
                    val parcel = contentResolver.openFileDescriptor(itemUri, "w", null)
                    parcel.use { descriptor ->
                        val fd = descriptor?.fileDescriptor
                        if (fd == null) {
                            throw IOException("No file descriptor for $itemUri")
                        } else {
                            val os = FileOutputStream(fd)
                            os.use {
                                inputUri?.apply {
                                    copyTo(it)
                                    close()
                                }
                                it.close()
                            }
                        }
                    }
                    if (sdk >= Build.VERSION_CODES.Q) {
                        // Clear the pending flag so the video becomes visible to other apps
                        values.clear()
                        values.put(MediaStore.Video.Media.IS_PENDING, 0)
                        contentResolver.update(itemUri, values, null, null)
                    }
                    broadcastSuccess(itemUri.toString())
                    return
                } catch (e: Throwable) {
                    Logger.log(e)
                    // Wrapped in runCatching so a failing delete can't prevent the failure
                    // broadcast.
                    runCatching { contentResolver.delete(itemUri, null, null) }
                    broadcastFailure()
                    return
                } finally {
                    inputUri?.close()
                }
            }
        } catch (e: Throwable) {
            Logger.log(e)
            broadcastFailure()
        }
    }

    fun broadcastSuccess(uri: String) {
        sendBroadcast(VideoDownloadReceiver.createSuccessIntent(this, uri))
    }

    fun broadcastFailure() {
        sendBroadcast(VideoDownloadReceiver.createFailedIntent(this))
    }

    /**
     * requireNotNull throws outside copyToMediaStore's catch, so a missing extra ends the work
     * without any broadcast. Below R the write permission must be granted before MediaStore is
     * touched; from R on no check is made.
     */
    override fun onHandleWork(intent: Intent) {
        val fileName = requireNotNull(intent.getStringExtra("fileName"))
        val uriPath = requireNotNull(intent.getStringExtra("uri"))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val uri = Uri.parse(uriPath)
            copyToMediaStore(fileName, uri)
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                broadcastFailure()
            } else {
                val uri = Uri.parse(uriPath)
                copyToMediaStore(fileName, uri)
            }
        }
    }

    companion object {
        /**
         * Extras must use the same "fileName" and "uri" keys that onHandleWork reads.
         */
        fun enqueue(context: Context, fileName: String, uri: String) {
            // 18 is the job id of this service
            JobIntentService.enqueueWork(
                context, VideoInsertService::class.java, 18,
                Intent()
                    .putExtra("fileName", fileName)
                    .putExtra("uri", uri)
            )
        }
    }
}
