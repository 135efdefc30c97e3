/*
 * Builds the current user's notification list from three provider queries and publishes it sorted
 * by updatedAt. Ungrouped entries outside the notification tags appear as they are; grouped
 * entries collapse to one row per group, and tag entries to one notification-center row, each
 * collapsed row being a real entry mutated in place. A debounced content observer reruns
 * loadNotifications on provider changes until onCleared unregisters it.
 */
package app.notification

import android.app.Application
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.extensions.debounce
import app.network.Logger as DebugLog
import com.sylavo.tfam.R
import com.sylavo.tfam.providers.TimelineEntry
import kotlinx.coroutines.Dispatchers
import timeline.Timeline

class NotificationListViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = TimelineEntry.TimelineEntryMapper()
    val groupsLiveData = MutableLiveData<ArrayList<Timeline>>()

    /**
     * Runs on Dispatchers.Main, which the value setter at the end of loadNotifications needs.
     */
    private val debounceTrigger = debounce<Unit>(300L, viewModelScope, Dispatchers.Main) { loadNotifications() }

    private val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            debounceTrigger(Unit)
        }
    }

    init {
        getApplication<Application>().contentResolver.registerContentObserver(
            TimelineEntry.CONTENT_URI,
            true,
            contentObserver
        )
    }

    override fun onCleared() {
        getApplication<Application>().contentResolver.unregisterContentObserver(contentObserver)
        super.onCleared()
    }

    fun loadNotifications() {
        val groups = ArrayList<Timeline>()
        try {
            val app = getApplication<Application>()
            val maybeInfo = FamilyManager.getInstance().getInfoOrFetch(app).blockingSingle()
            val info = maybeInfo.get()
            // A missing user turns into the text "null" as the user argument.
            val userId = info?.user?.userId

            var timelineList = ArrayList<Timeline>()
            // First query: entries without a group and outside the notification tags; notifTags
            // must fill exactly five placeholders.
            app.contentResolver.query(
                TimelineEntry.CONTENT_URI,
                null,
                "user_id = ? AND lock_key NOT IN(?, ?, ?, ?, ?) AND group_id IS NULL",
                arrayOf(userId.toString()) + TimelineEntry.notifTags,
                "updated_at DESC"
            )?.use {
                while (it.moveToNext()) {
                    val timelineWrapper = repository.loadFromCursor(it)
                    if (timelineWrapper != null) {
                        groups.add(timelineWrapper.data)
                    }
                }
            }
            // Second query: every grouped entry, kept aside in timelineList to be collapsed below.
            app.contentResolver.query(
                TimelineEntry.CONTENT_URI,
                null,
                "user_id = ? AND group_id NOT NULL",
                arrayOf(userId.toString()),
                "updated_at DESC"
            )?.use {
                while (it.moveToNext()) {
                    val timelineWrapper = repository.loadFromCursor(it)
                    if (timelineWrapper != null) {
                        timelineList.add(timelineWrapper.data)
                    }
                }
            }

            // One entry per group; it is unread if any entry of the group is unread
            timelineList.distinctBy { it.groupId }.forEach { timeline ->
                timeline.id = ""
                // distinctBy keeps the first, hence newest, entry of each group, and that entry
                // becomes the group row; e.g. group g with A (read, newest) and B (unread) yields
                // A titled by its groupTitle and marked unread.
                timeline.locKey = timeline.groupTitle
                timelineList.forEach {
                    if (it.groupId == timeline.groupId && !it.read) {
                        timeline.read = false
                    }
                }
                groups.add(timeline)
            }

            // Upload-condition entries are collapsed into a single notification-center entry
            app.contentResolver.query(
                TimelineEntry.CONTENT_URI,
                null,
                "user_id = ? AND lock_key IN(?, ?, ?, ?, ?)",
                arrayOf(userId.toString()) + TimelineEntry.notifTags,
                "updated_at DESC"
            )?.use {
                // The newest tag entry becomes the summary row; if that row maps to null, no
                // summary is added.
                if (it.moveToFirst()) {
                    val timeline = repository.loadFromCursor(it)?.data
                    timeline?.apply {
                        id = ""
                        locKey = app.getString(R.string.notif_notification_center)
                    }
                    if (timeline != null) {
                        // Continues from the second row and stops at the first unread entry, since
                        // one is enough to mark the summary unread.
                        while (it.moveToNext()) {
                            val timelineWrapper = repository.loadFromCursor(it)?.data
                            if (timelineWrapper != null) {
                                if (!timelineWrapper.read) {
                                    timeline.read = false
                                    break
                                }
                            }
                        }
                        groups.add(timeline)
                    }

                }
            }
            // Interleaves the three sources by updatedAt; a collapsed row sorts by the time of the
            // entry it reuses.
            groups.sortByDescending { it.updatedAt }
        } catch (t: Throwable) {
            DebugLog.d(t)
        } finally {
            // If a query throws, the sort is skipped and the rows gathered so far are published
            // unsorted.
            groupsLiveData.value = groups
        }
    }
}
