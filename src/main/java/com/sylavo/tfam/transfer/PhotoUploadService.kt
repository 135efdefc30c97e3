/*
 * Imports picked photos and uploads every pending photo row to S3 as one background job. For a job
 * that carries a Uri list, processUris resolves each Uri to a readable file, re-encodes it into
 * the upload directory and inserts a row with upload_status 0, unless a row with the same hash
 * already exists. onHandleWork then queries all rows still at status 0, including rows from
 * earlier jobs, and puts each file to S3 with freshly fetched tokens. It waits for this session's
 * completion broadcast, starts the sync service and ends by broadcasting one outcome action. The
 * showNotification field is set at the start of each job and read by the sendBroadcast override,
 * so every outcome broadcast of that job follows the job's own notification flag.
 */
package com.sylavo.tfam.transfer

import app.network.Logger as CaLogger
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import timing.TimeoutCalculator
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.app.JobIntentService
import app.cloud.FamilyManager
import app.media.S3Uploader
import app.network.ApiClientProvider
import app.network.CacheKeys
import app.network.ImageUtils
import app.network.Logger
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import com.sylavo.tfam.sync.PhotoSyncService
import provider.PhotoContract
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * JobIntentService runs onHandleWork on a background thread, one intent at a time, so the blocking
 * token fetch, uploads and latch wait below do not block the main thread.
 */
class PhotoUploadService : JobIntentService() {
    /**
     * Reset from the "withNotification" extra at the start of each job, so one job's setting never
     * leaks into the next.
     */
    private var showNotification = false
    /**
     * New rows start with upload_status 0, which is the value the pending query in onHandleWork
     * selects, so a row inserted here is uploaded in the same job. gps is read as [latitude,
     * longitude]; when it is null both columns stay unset, and the upload loop then passes null
     * coordinates.
     */
    private fun buildPhotoValues(single_user_id: String, server_family_id: String, resized_path: String, taken: Long, upload_hash: String, session_id: String, gps: DoubleArray?): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("user_id", single_user_id)
        contentValues.put("family_id", server_family_id)
        contentValues.put("photo_uri", resized_path)
        contentValues.put("is_active", 1)
        contentValues.put("photo_date", taken)
        contentValues.put("photo_hash", upload_hash)
        contentValues.put("reg_date", 0)
        contentValues.put("session_id", session_id)
        contentValues.put("upload_status", 0)
        if (gps != null) {
            contentValues.put("exif_gps_latitude", gps[0])
            contentValues.put("exif_gps_longitude", gps[1])
        }
        return contentValues
    }

    /**
     * Goes through the overridden sendBroadcast, so the action is delivered locally and may also
     * be mirrored.
     */
    private fun sendAction(action: String) {
        sendBroadcast(Intent(action))
    }

    /**
     * Any non-empty action other than FAIL_TRANSFER and SUCCESS is mirrored as the start intent,
     * and those two are mirrored as the finish intent. For example, FAIL_FILE_IO maps to the start
     * intent. super.sendBroadcast is used because the override would call back into this method.
     */
    private fun sendGlobalBroadcastIfNeeded(action: String?) {
        CaLogger.debug("sendGlobalBroadcastIfNeed: action(%s)", action)
        if (!TextUtils.isEmpty(action) && showNotification) {
            if (action != "com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_TRANSFER" && action != "com.sylavo.tfam.ACTION_PHOTO_UPLOAD_SUCCESS") {
                super.sendBroadcast(PhotoUploadBroadcastReceiver.createStartIntent(this))
            } else {
                super.sendBroadcast(PhotoUploadBroadcastReceiver.createFinishIntent(this))
            }
        }
    }

    private fun sendNoneBroadcast() {
        sendBroadcast(Intent("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_NONE"))
    }

    private fun sendSuccessBroadcast() {
        sendBroadcast(Intent("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_SUCCESS"))
    }

    // Broadcasts locally, then mirrors the action to the notification receiver when enabled.
    override fun sendBroadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        sendGlobalBroadcastIfNeeded(intent.action)
    }

    /**
     * Outcome order: user info, then the upload directory and Uri processing, then AWS tokens,
     * then uploads and the wait. Each early failure sends one FAIL action and returns.
     */
    override fun onHandleWork(intent: Intent) {
        val fileList = intent.getParcelableArrayListExtra<Uri>("fileList")
        // A stopped job interrupts this thread, which is how latch.await below can end with
        // InterruptedException.
        setInterruptIfStopped(true)
        val isTutorial = intent.getBooleanExtra("isTutorial", false)
        showNotification = intent.getBooleanExtra("withNotification", false)
        CaLogger.debug("onHandleIntent: isShowNotification(%b)", showNotification)
        if (showNotification) {
            super.sendBroadcast(PhotoUploadBroadcastReceiver.createBreakIntent(this))
        }
        // No enqueue helper here sets "date_taken", so it is usually 0. processUris then takes the
        // MediaStore date, or the current time for file Uris.
        val takenDateTimeInMillis = intent.getLongExtra("date_taken", 0)
        // Uses the cached family info first and falls back to a blocking fetch, which is allowed
        // on this worker thread.
        var fmInfo: FamilyManagerInfo? = FamilyManager.getInstance().info
        if (fmInfo == null) {
            fmInfo = FamilyManager.fetch(applicationContext).blockingSingle()
        }
        if (fmInfo == null) {
            sendAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_USER_INFO")
            return
        }
        val userSet = fmInfo.user
        val (singleUserId, serverFamilyId) = userSet
        val single_user_id = singleUserId.toString()
        val server_family_id = serverFamilyId.toString()
        val session_id = TransferSession.createSessionId()
        // Copies of the ids under the names passed to processUris and the S3 metadata.
        val single_id = single_user_id
        val server_id = server_family_id
        val session_id_single = session_id
        // fileList is null only for jobs from enqueueWithoutFiles, which skip straight to the
        // pending rows.
        if (fileList != null) {
            val uploadDir = PhotoUploadUtils.getUploadDirectory(applicationContext)
            if (uploadDir == null) {
                sendAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_FILE_IO")
                return
            }
            val resizeRes = processUris(server_id, single_id, session_id_single, uploadDir, fileList, takenDateTimeInMillis)
            var failCount = 0
            var duplicateCount = 0
            for (uri in resizeRes.keys) {
                val result = resizeRes[uri]
                if (result is UploadResult.Failed) {
                    ++failCount
                } else if (result == UploadResult.Duplicate) {
                    ++duplicateCount
                }
            }
            // A single failed Uri aborts the job, but Uris already inserted stay at status 0 and
            // are uploaded by a later job. An empty list gives 0 duplicates equal to size 0, so it
            // ends with the NONE broadcast.
            if (failCount > 0) {
                sendAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_FILE_IO")
                return
            } else if (duplicateCount == resizeRes.size) {
                sendNoneBroadcast()
                return
            }
        }
        // Selects every pending row, not only this session's, so fileCount below counts leftovers
        // from earlier jobs too.
        val photoCursor = contentResolver.query(PhotoContract.CONTENT_URI, null, "upload_status=?", arrayOf("0"), null)
        if (photoCursor != null && photoCursor.count > 0) {
            // Any exception or null body from the token call becomes null and ends the job with
            // FAIL_AWS_TOKEN.
            val tokens = runCatching {
                ApiClientProvider.getApiService(applicationContext).getAwsTokensSync(1).execute().body()
            }.getOrNull()
            if (tokens == null) {
                photoCursor.close()
                sendAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_AWS_TOKEN")
                return
            }
            val fileCount = photoCursor.count
            val sgEventList = ArrayList<File?>()
            val failEventList = ArrayList<File?>()
            val amazonS3Uploader = S3Uploader(tokens)
            while (photoCursor.moveToNext()) {
                // A row skipped here, or a deleted or directory row below, is counted in neither
                // list. For example, 3 rows with one missing file and two successful puts gives 3
                // != 2, so the job reports FAIL_TRANSFER.
                val comparePath = Uri.parse(photoCursor.getString(photoCursor.getColumnIndex("photo_uri"))).path ?: continue
                val cmpFile = File(comparePath)
                val uploadHash = photoCursor.getString(photoCursor.getColumnIndex("photo_hash"))
                val takenTimeInSecond = photoCursor.getLong(photoCursor.getColumnIndex("photo_date"))
                val photoId = photoCursor.getLong(photoCursor.getColumnIndex(BaseColumns._ID))
                var gpsLatitude: Double? = null
                var gpsLongitude: Double? = null
                if (!photoCursor.isNull(photoCursor.getColumnIndex("exif_gps_latitude")) && !photoCursor.isNull(photoCursor.getColumnIndex("exif_gps_longitude"))) {
                    gpsLatitude = photoCursor.getDouble(photoCursor.getColumnIndex("exif_gps_latitude"))
                    gpsLongitude = photoCursor.getDouble(photoCursor.getColumnIndex("exif_gps_longitude"))
                }
                if (!cmpFile.exists() || !cmpFile.canRead()) {
                    deleteRecord(photoId)
                    continue
                }
                if (cmpFile.isDirectory) {
                    Logger.error("uploadPhoto is Directory", null)
                    continue
                }
                val options = PhotoUploadUtils.decodeBounds(cmpFile)
                // The bounds-only decode supplies options, and the flag is cleared before they are
                // passed into the metadata.
                options.inJustDecodeBounds = false
                val contentType = PhotoUploadUtils.getContentType(this, cmpFile)
                val metadata = PhotoUploadUtils.createS3ObjectMetadata(
                        single_id, server_id, options, takenTimeInSecond,
                        uploadHash, session_id_single, null, "1",
                        fileCount, tokens.state, contentType, gpsLatitude, gpsLongitude, isTutorial)
                try {
                    // The object key is built from the token prefix, the family id and the photo
                    // hash.
                    val s3FilePath = PhotoUploadUtils.createS3FilePath(tokens.photo.prefix, server_id, uploadHash)
                    val request = amazonS3Uploader.createPutRequest(s3FilePath, cmpFile, metadata)
                    amazonS3Uploader.createClient().putObject(request)
                    sgEventList.add(cmpFile)
                } catch (e: Throwable) {
                    failEventList.add(cmpFile)
                    Logger.error("AmazonS3Client#putObject throws an exception", e)
                }
            }
            photoCursor.close()
            // Wait for the upload-complete broadcast of this session before syncing.
            val latch = CountDownLatch(1)
            // Counts down only for this job's session id. await's boolean result is ignored, so a
            // timeout simply continues to the sync start.
            val completePhotoUploadListener = PhotoUploadCompletionListener(session_id_single, latch)
            LocalBroadcastManager.getInstance(this).registerReceiver(completePhotoUploadListener, PhotoUploadReceiver.createIntentFilter())
            try {
                val timeoutInSecond = TimeoutCalculator.calculate(10, fileCount)
                latch.await(timeoutInSecond.toLong(), TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                logUploadError(e)
            } finally {
                // Unregistering in finally keeps the receiver from outliving the job, whether the
                // wait ends by count, timeout or interrupt.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(completePhotoUploadListener)
            }
            PhotoSyncService.start(this)
            // SUCCESS requires every pending row to have been attempted and none to have failed. A
            // failed put or a skipped row leads to FAIL_TRANSFER.
            if (fileCount == sgEventList.size + failEventList.size) {
                if (failEventList.size == 0) {
                    sendSuccessBroadcast()
                } else if (fileCount == 0) {
                    sendNoneBroadcast()
                } else {
                    sendAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_TRANSFER")
                }
            } else {
                sendAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FAIL_TRANSFER")
            }
        } else if (fileList == null) {
            photoCursor?.close()
            sendNoneBroadcast()
        } else {
            photoCursor?.close()
            sendAction("com.sylavo.tfam.ACTION_PHOTO_FAIL_DATA_NOT_FOUND")
        }
    }

    // Resizes each picked photo into the upload directory and registers it in the photo table.
    private fun processUris(familyId: String, userId: String, sessionId: String, uploadDir: File, uris: ArrayList<Uri>, dateTaken: Long): HashMap<Uri, UploadResult> {
        // Every Uri gets exactly one entry, because each exit path below sets a result. A Uri
        // repeated in the list overwrites its entry. Its second pass finds the first pass's hash
        // and becomes Duplicate, and the map ends up smaller than the list.
        val resizeResTmp = HashMap<Uri, UploadResult>()
        for (uri in uris) {
            var uriPath: String? = null
            var bestTakenTimeInMillis = dateTaken
            if (uri.scheme != ContentResolver.SCHEME_FILE) {
                // Column order matters: index 0 is the file path, 1 the date taken and 2 the date
                // added.
                val projection = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Audio.AudioColumns.DATE_ADDED)
                var path: String? = null
                var cursor: Cursor? = null
                try {
                    cursor = contentResolver.query(uri, projection, null, null, null)
                } catch (e: Throwable) {
                    resizeResTmp[uri] = UploadResult.Failed
                    continue
                }
                try {
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // When the provider gives no file path, the content is copied to the
                            // shared temp file and that copy is used.
                            path = if (cursor.count == 0 || cursor.getString(0) == null) {
                                getPathFromUri(applicationContext, uri)
                            } else {
                                cursor.getString(0)
                            }
                            // Whenever a row exists, this resolved date replaces the dateTaken
                            // extra.
                            bestTakenTimeInMillis = CacheKeys.resolveMediaDate(cursor.getLong(1), cursor.getLong(2))
                        }
                    }
                } catch (e: Throwable) {
                    resizeResTmp[uri] = UploadResult.Failed
                    continue
                } finally {
                    cursor?.close()
                }
                uriPath = path
            } else {
                uriPath = uri.path
            }
            if (uriPath == null || TextUtils.isEmpty(uriPath)) {
                resizeResTmp[uri] = UploadResult.Failed
                continue
            }
            val file = File(uriPath)
            if (!file.exists() || !file.canRead()) {
                resizeResTmp[uri] = UploadResult.Failed
                continue
            }
            val exifLocation = PhotoUploadUtils.getExifLocation(this, file)
            val gpsLocation = exifLocation?.coordinates
            var takenTime = bestTakenTimeInMillis
            // A missing or non-positive date falls back to now. It is then truncated to seconds,
            // so 1,500 ms becomes 1.
            if (takenTime < 1) {
                takenTime = System.currentTimeMillis()
            }
            val takenTimeInSecond = TimeUnit.MILLISECONDS.toSeconds(takenTime)
            // The hash depends on the user, the second and the file name, and it is the key that
            // duplicate detection matches against photo_hash.
            val uploadHash = CacheKeys.buildCacheKey(userId, takenTimeInSecond, file.name)
            var source: Bitmap? = null
            try {
                source = PhotoUploadUtils.decodeBitmap(file)
                // Always writes a new re-encoded JPEG copy at quality 95 into the upload
                // directory. The source file is left untouched.
                val imageResPath = ImageUtils.saveBitmap(source, PhotoUploadUtils.createUploadPhotoPath(uploadDir), 95)
                if (!imageResPath.exists() || !imageResPath.canRead()) {
                    resizeResTmp[uri] = UploadResult.Failed
                    continue
                } else {
                    val cursor = contentResolver.query(PhotoContract.CONTENT_URI, arrayOf("photo_hash"),
                            "photo_hash=?", arrayOf(uploadHash), null)
                    // A matching hash means the photo is already recorded, so the fresh copy is
                    // deleted and no row is inserted.
                    if (cursor != null && cursor.count > 0) {
                        imageResPath.delete()
                        resizeResTmp[uri] = UploadResult.Duplicate
                    } else {
                        val path = Uri.fromFile(imageResPath).toString()
                        contentResolver.insert(PhotoContract.CONTENT_URI, buildPhotoValues(userId, familyId, path, takenTimeInSecond, uploadHash, sessionId, gpsLocation))
                        resizeResTmp[uri] = UploadResult.Uploaded
                    }
                    cursor?.close()
                }
            } catch (e: Exception) {
                resizeResTmp[uri] = UploadResult.Failed
                logUploadError(e)
            } finally {
                // Runs on the continue path too, so the decoded bitmap is released before the next
                // Uri.
                source?.recycle()
            }
        }
        return resizeResTmp
    }

    /**
     * Used for rows whose file has vanished, so they are not retried in later jobs.
     */
    private fun deleteRecord(photoId: Long) {
        contentResolver.delete(PhotoContract.CONTENT_URI, BaseColumns._ID + "=?", arrayOf(photoId.toString()))
    }

    private fun logUploadError(e: Throwable) {
        e.printStackTrace()
        Logger.error("Photo upload", e)
    }

    sealed class UploadResult {
        object Failed : UploadResult()
        object Duplicate : UploadResult()
        object Uploaded : UploadResult()
    }

    /**
     * Completion broadcasts for other sessions can arrive during the wait and are ignored. A
     * single matching one releases the latch.
     */
    internal class PhotoUploadCompletionListener(private val sessionId: String, private val latch: CountDownLatch) : PhotoUploadReceiver() {
        override fun onUploadComplete(sessionId: String) {
            CaLogger.info("onCompletePhotoUpload")
            if (this.sessionId == sessionId) {
                latch.countDown()
            }
        }
    }

    companion object {
        /**
         * Wraps the Uri in a list and enqueues it without notification and outside tutorial mode.
         */
        fun enqueueSingle(context: Context, file: Uri) {
            val photos = ArrayList<Uri>()
            photos.add(file)
            enqueue(context, photos)
        }

        fun enqueue(context: Context, fileList: ArrayList<Uri>) {
            enqueueWork(context, fileList, false)
        }

        fun enqueueWork(context: Context, fileList: ArrayList<Uri>, isTutorial: Boolean) {
            val intent = Intent(context, PhotoUploadService::class.java)
            intent.putExtra("fileList", fileList)
            intent.putExtra("isTutorial", isTutorial)
            // Job id 14 is used by every enqueue helper here, since JobIntentService expects one
            // consistent id per service class.
            JobIntentService.enqueueWork(context, PhotoUploadService::class.java, 14, intent)
        }

        fun enqueueWithNotification(context: Context, fileList: ArrayList<Uri>, isTutorial: Boolean) {
            val intent = Intent(context, PhotoUploadService::class.java)
            intent.putExtra("fileList", fileList)
            intent.putExtra("isTutorial", isTutorial)
            intent.putExtra("withNotification", true)
            JobIntentService.enqueueWork(context, PhotoUploadService::class.java, 14, intent)
        }

        /**
         * Carries no extras, so the job only uploads rows already pending, without notification.
         */
        fun enqueueWithoutFiles(context: Context) {
            JobIntentService.enqueueWork(context, PhotoUploadService::class.java, 14, Intent())
        }

        // Copies the content behind the uri into a temporary file and returns its path.
        fun getPathFromUri(context: Context, uri: Uri): String? {
            var filePath: String? = null
            // Returns null for Uris without an authority. requireNotNull throws
            // IllegalArgumentException, which the IOException handler does not catch;
            // processUris's Throwable handler then marks the Uri Failed.
            if (uri.authority != null) {
                var inputStream: InputStream? = null
                try {
                    inputStream = context.contentResolver.openInputStream(uri)
                    val file = requireNotNull(writeStreamToTempFile(inputStream, context))
                    filePath = file.path
                } catch (e: IOException) {
                    CaLogger.warn(e)
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return filePath
        }

        /**
         * Every copy goes to this same file name, so each returned path is valid only until the
         * next copy. processUris decodes it before moving on to the next Uri.
         */
        private fun getTempPictureFile(context: Context): File {
            return File(context.externalCacheDir, "tempPicture.jpg")
        }

        /**
         * Copies in 8 KB chunks until read returns -1. The input stream is closed by the caller,
         * not here. A null stream yields null.
         */
        private fun writeStreamToTempFile(inputStream: InputStream?, context: Context): File? {
            if (inputStream != null) {
                val buffer = ByteArray(8192)
                var bytesRead: Int
                val tempPictureFile = getTempPictureFile(context)
                val outputStream = FileOutputStream(tempPictureFile)
                try {
                    while (inputStream!!.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                    outputStream.flush()
                } finally {
                    try {
                        outputStream.close()
                    } catch (e: IOException) {
                        CaLogger.warn(e)
                    }
                }
                return tempPictureFile
            }
            return null
        }
    }
}
