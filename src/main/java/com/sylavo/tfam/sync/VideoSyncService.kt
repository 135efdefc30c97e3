package com.sylavo.tfam.sync

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import contract.VideoContract
import app.network.ApiClientProvider
import app.network.AppPreferences

import com.sylavo.tfam.api.structure.Video
import com.sylavo.tfam.api.structure.VideoDeltas
import com.sylavo.tfam.providers.MediaDatabaseHelper
import com.sylavo.tfam.providers.VideoProvider

/**
 * This follows the same flow as PhotoSyncService, but without the step that deletes other
 * families' rows.
 */
class VideoSyncService : JobIntentService()
{

    /**
     * Build a set of [ContentProviderOperation] out of the deltas, in sequence
     */
    private fun buildDeltaOperations(deltas: VideoDeltas): ArrayList<ContentProviderOperation>
    {
        // Updates come before deletes, so an id in both lists ends up deleted. Updates for ids not
        // stored locally change no rows.
        val deltaOperations = ArrayList<ContentProviderOperation>()

        deltas.updates?.forEach { video ->

            val cvs = videoToValues(video)
            val uri = ContentUris.withAppendedId(VideoContract.CONTENT_URI, video.videoId.toLong())

            val op = ContentProviderOperation.newUpdate(uri)
                    .withValues(cvs)
                    .build()

            deltaOperations.add(op)
        }

        deltas.deleteIds?.forEach { id ->
            val uri = ContentUris.withAppendedId(VideoContract.CONTENT_URI, id)

            val op = ContentProviderOperation.newDelete(uri)
                    .build()
            deltaOperations.add(op)
        }
        return deltaOperations
    }

    /**
     * Apply the set of changes, updates and deletes from the server.
     *
     * On success this also updates the last video sync tracker.
     */
    private fun applyDeltas(deltas: VideoDeltas): Int
    {
        return runCatching {
            // The sync date is saved inside runCatching, so a failure while saving it also returns
            // -3, even though the batch was already applied.
            contentResolver.applyBatch(VideoProvider.authority, buildDeltaOperations(deltas)).also {
                AppPreferences.LastVideoSyncPreferences.setLastVideoSynced(applicationContext,
                        deltas.lastDate)
            }
        }.map {
            // This is the count of applied operations. It is never negative, so it cannot match a
            // status code.
            it.size
        }.getOrElse { e ->
            e.printStackTrace()
            -3 // invalid
        }
    }

    /**
     * Converts a List of Video to an array of [ContentValues] for binding for database operations
     */
    private fun videoListToValues(videos: List<Video>) : Array<ContentValues> {
        return videos.asSequence().map { video ->

            videoToValues(video)

        }.toList().toTypedArray<ContentValues>()
    }

    /**
     * Unlike photos, no field is skipped here, so an update rewrites every listed column.
     */
    private fun videoToValues(video: Video) : ContentValues {
        val cvs = ContentValues()
        cvs.put("video_id", video.videoId)
        cvs.put("video_hash", video.videoHash)
        cvs.put("video_date", video.videoDate)
        cvs.put("feed_content", video.feedContent)
        cvs.put("thumbnail_object_name", video.thumbnailObjectName)
        cvs.put("video_object_name", video.videoObjectName)
        cvs.put("reg_date", video.regDate)
        cvs.put("length", video.length)
        cvs.put("tier", video.tier)
        return cvs
    }

    /**
     * Sync a single page of videos from the server and store them.
     *
     * Returns true if another page follows.
     */
    private fun syncVideoPage(from: Long?, to: Long?) : Boolean {
        val callResult = runCatching {
            val api = ApiClientProvider.getApiService(applicationContext)
            api.getVideoListSync(from, to).execute().body()
        }

        return callResult.fold({
            // A null body counts as no next page rather than throwing.
            it?.let { videos ->

                videos.videoList?.let { list ->

                    if (list.isNotEmpty()) // we have some videos
                    {
                        contentResolver.bulkInsert(VideoContract.CONTENT_URI, videoListToValues(list))
                    }
                }
                videos.hasNext()
            } ?: false

        }, {
            it.printStackTrace()
            // Any failure reports no next page, which stops the calling loop.
            false
        })
    }

    /**
     * Get the integer primary key for the highest video
     */
    private fun maxVideoId() : Long {
        // Returns 0 for an empty table or a null cursor. Callers treat 0 as no videos, so video
        // ids are expected to be positive.
        val cursor = contentResolver.query(VideoContract.CONTENT_URI, arrayOf("video_id"), null, null, "video_id DESC")
        cursor?.use {
            if (it.moveToFirst())
            {
                return it.getLong(0)
            }
        }
        return 0L
    }

    /**
     * Get the integer primary key for the least video
     */
    private fun minVideoId() : Long {
        val cursor = contentResolver.query(VideoContract.CONTENT_URI, arrayOf("video_id"), null, null, "video_id")
        cursor?.use {
            if (it.moveToFirst())
            {
                return it.getLong(0)
            }
        }
        return 0L
    }

    /**
     * Page newer and older videos starting from the ends of the stored range.
     */
    private fun syncNewestAndOldestVideos() {
        /* check if max and min are zero, if so, sync the default set */
        if (minVideoId() > 0L || maxVideoId() > 0L)
        {
            // the min is > 0 or max id > 0, there are videos

            // page until newer sync finishes
            while (true) {

                // This is re-read after every page, so each request starts from the newest id
                // stored so far.
                val maxId = maxVideoId()
                if (maxId > 0L) {
                    if (syncVideoPage(maxId, null)) {
                        continue
                    }
                }
                break
            }

            // page until older sync finishes
            while (true) {
                val minId = minVideoId()
                if (minId > 0L) {
                    if (syncVideoPage(null, minId)) {
                        continue
                    }
                }
                break
            }

        }else {

            while (true) {

                // For an empty table, the first request has no bounds. After that, requests use
                // the smallest stored id as the upper bound.
                if (syncVideoPage(null, minVideoId().takeIf { it > 0L })) {
                    continue
                }
                break
            }

        }
    }

    override fun onHandleWork(intent: Intent) {

        // Each return path below sends the finished broadcast to pair with this one.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(syncStartedAction))

        val lastSyncedVideo = AppPreferences.LastVideoSyncPreferences.getLastVideoSynced(applicationContext)

        val api = ApiClientProvider.getApiService(applicationContext)
        val callResult = runCatching {
            api.getVideoDeltaListSync(lastSyncedVideo.toLong()).execute().body()
        }

        // A failed request maps to -4, the same as an empty body, so no paging runs.
        val status = callResult.fold({ deltas ->
            deltas?.let {
                if (it.isResult) {
                    -5 /* clear db, resync */
                } else {
                    applyDeltas(it)
                }
            } ?: -4
        }, { exception ->

            exception.printStackTrace()
            -4 // request failed

        })

        // -5 purges the database and then continues to paging, while -4 and -3 stop here.
        when (status) {

            -5 -> { // reset
                // reset the database
                MediaDatabaseHelper.getInstance(applicationContext).clearAll()
                callResult.getOrNull()?.let {
                    AppPreferences.LastVideoSyncPreferences.setLastVideoSynced(applicationContext,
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

             }
        }

        // ensure we have the ends of the list, based on what we have stored, sync to the ends
        syncNewestAndOldestVideos()

        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(syncFinishedAction))
    }

    companion object {

        /**
         * The class name prefix keeps these actions distinct from the photo service's.
         */
        private val syncStartedAction = "${VideoSyncService::class.java.name}.action.VIDEO_SYNC_STARTED"
        private val syncFinishedAction = "${VideoSyncService::class.java.name}.action.VIDEO_SYNC_FINISHED"

        @JvmStatic
        fun start(context: Context) {
            enqueue(context)
        }

        fun enqueue(context: Context) {

            val it = Intent()

            // The job id stays fixed at 5 for this class, distinct from the photo service's 4. The
            // intent carries no data.
            JobIntentService.enqueueWork(context, VideoSyncService::class.java, 5, it)
        }


    }

}
