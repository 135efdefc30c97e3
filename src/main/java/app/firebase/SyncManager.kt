/*
 * Mirrors one user's timeline entries from Firebase Realtime Database into local storage.
 * startListening attaches childListener to the user's timelines node, and each added or changed
 * child key gets the shared timelineItemListener on its own item ref, recorded in timelineRefs so
 * that each key is watched once. Item snapshots are decoded into Timeline and saved through
 * TimelineEntry on the IO dispatcher in coroutines under syncJob, while removed children trigger a
 * local delete and lose their item listener. stopListening cancels pending work and detaches every
 * listener, and a later startListening reattaches to the same node.
 */
package app.firebase

import app.network.Logger
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import util.UserSession
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.sylavo.tfam.providers.TimelineEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timeline.LocArgs
import timeline.Timeline

class SyncManager(private val activity: AppCompatActivity) {
    companion object {
    }

    /**
     * Set on the first startListening call that finds a non-empty user id and reused after that,
     * so a later change of session user does not move it to another node.
     */
    private var userTimelineRef: DatabaseReference? = null

    /**
     * Parented to the activity's lifecycle job, so these launches end with the activity, and
     * stopListening can cancel only them; being a SupervisorJob, one failing launch does not
     * cancel its siblings.
     */
    private val syncJob = SupervisorJob(activity.lifecycleScope.coroutineContext[Job])

    /**
     * Exceptions from the delete come back as a failed Result instead of being thrown into the
     * coroutine.
     */
    private suspend fun createDeleteTimeline(key: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            TimelineEntry.deleteByFirebaseKey(activity, key)
        }
    }

    private suspend fun createSaveTimeline(
        key: String,
        timeline: Timeline,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            TimelineEntry(key, timeline).save(activity)
        }
    }

    private  val childListener = object : ChildEventListener {
        override fun onCancelled(databaseError: DatabaseError) {
            reportDatabaseError(databaseError)
        }

        override fun onChildAdded(dataSnapshot : DataSnapshot, previousChildName : String?) {
            val key = dataSnapshot.key?: return
            watchTimelineItem(key)
        }

        override fun onChildChanged(dataSnapshot : DataSnapshot, previousChildName : String?) {
            val key = dataSnapshot.key?: return
            watchTimelineItem(key)
        }

        override fun onChildMoved(dataSnapshot : DataSnapshot, previousChildName : String?) {}

        override fun onChildRemoved(dataSnapshot : DataSnapshot) {
            val key = dataSnapshot.key?: return
            onTimelineRemoved(key)
            // Only watched keys have an item listener to detach, but the local delete above runs
            // for any removed key.
            timelineRefs[key]?.let {
                it.removeEventListener(timelineItemListener)
                timelineRefs.remove(key)
            }
        }
    }

    /**
     * One instance serves every item ref, so the snapshot's own key, not the listener, tells which
     * entry changed.
     */
    private val timelineItemListener = object : ValueEventListener {
        override fun onCancelled(databaseError: DatabaseError) {
            reportDatabaseError(databaseError)
        }

        override fun onDataChange(dataSnapshot : DataSnapshot) {
            activity.lifecycleScope.launch(syncJob) {
                val key = dataSnapshot.key?: return@launch
                // Snapshots that do not decode to a Timeline, for example an empty node, are
                // skipped; id and locArgs are then set separately from the snapshot key and its
                // locArgs child.
                val timeline = dataSnapshot.getValue(Timeline::class.java)?: return@launch
                timeline.id = key
                timeline.locArgs = dataSnapshot.child("locArgs").getValue(
                    LocArgs::class.java)

                // A failed save is only logged, and the entry stays as it was locally.
                createSaveTimeline(key, timeline).exceptionOrNull()?.let{ Logger.d(it) }
            }
        }
    }

    /**
     * Maps each timeline key to the ref holding its item listener; it prevents double watching and
     * is the only way to detach those listeners later.
     */
    private val timelineRefs = HashMap<String, Query>()

    private fun reportDatabaseError(databaseError: DatabaseError) {
        app.network.Logger.v("fb_notif_rdb_crash_report",
            databaseError.message)
        Logger.d(databaseError.message)
    }

    private fun watchTimelineItem(key: String) {
        // onChildChanged also lands here, and for an already watched key the item listener itself
        // delivers the new value, so nothing more is needed.
        if (timelineRefs.containsKey(key)) return
        val ref = DatabaseRefs.timelineItem(key)
        ref.addValueEventListener(timelineItemListener)
        timelineRefs[key] = ref
    }

    private fun onTimelineRemoved(key : String) {
        activity.lifecycleScope.launch(syncJob) {
            createDeleteTimeline(key)
        }
    }

    fun startListening() {
        if (userTimelineRef == null) {
            val userId = UserSession.getUserId()
            if (!TextUtils.isEmpty(userId)) {
                userTimelineRef = DatabaseRefs.userTimelines(userId)
            }
        }

        // With no user id available the ref stays null and no listener is attached.
        userTimelineRef?.addChildEventListener(childListener)
    }

    fun stopListening() {
        // Cancels this manager's pending saves and deletes; later launches in the activity's
        // lifecycleScope still run.
        syncJob.cancelChildren()
        // Listeners are detached before the map is cleared, because the item refs can only be
        // reached through it.
        for (key in timelineRefs.keys) {
            timelineRefs[key]?.removeEventListener(timelineItemListener)
        }

        timelineRefs.clear()

        userTimelineRef?.let {
            it.removeEventListener(childListener)
        }
    }
}
