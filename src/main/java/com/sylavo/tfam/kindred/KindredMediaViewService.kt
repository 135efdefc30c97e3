/*
 * Collects media views in a shared in-memory list and posts them from a background job. recordView
 * adds at most one entry per media id, and only while KindredCache allows sending. startTracking
 * empties the list. saveViewHistory enqueues work, and onHandleWork posts the list if it holds
 * anything.
 */
package com.sylavo.tfam.kindred

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.sylavo.tfam.api.fieldmap.KindredMediaViewMap
import app.remote.MediaViewRepository
import java.util.UUID

class KindredMediaViewService : JobIntentService() {

  private val sender = MediaViewRepository.getInstance()

  override fun onHandleWork(intent: Intent) {
    // A new random id is made for each run of the job.
    val requestId = UUID.randomUUID().toString()

    synchronized(viewHistory) {
      if (viewHistory.isNotEmpty()) {
        sender.postMediaView(this, requestId, viewHistory)
      }
    }
  }

  companion object {
    /**
     * Shared by all callers in the process and locked on itself, so recording, clearing and
     * posting do not interleave.
     */
    private var viewHistory: ArrayList<KindredMediaViewMap.ViewHistory> = arrayListOf()

    fun enqueue(context: Context) {
      // 15 is the job id this service is enqueued under.
      JobIntentService.enqueueWork(
        context, KindredMediaViewService::class.java, 15, Intent())
    }

    fun recordView(isPrimary: Boolean, albumMediaId: Int) {
      synchronized(viewHistory) {
        if (!KindredCache.getInstance().isSendMediaViewHistory()) return
        // Each media item is recorded only once
        val array = viewHistory.filter { it.mediaId == albumMediaId }
        if (array.isNotEmpty()) return
        // 1 = primary view, 2 = other view
        val type = if (isPrimary) 1 else 2
        viewHistory.add(KindredMediaViewMap.ViewHistory(type, albumMediaId, System.currentTimeMillis()))
      }
    }

    fun clearHistory() {
      synchronized(viewHistory) {
        viewHistory.clear()
      }
    }

    /** Posts the views recorded so far, from the app's pause. */
    fun saveViewHistory(context: Context) {
      enqueue(context)
    }

    /** Starts a new record of views, from the app's start. */
    fun startTracking() {
      clearHistory()
    }
  }
}
