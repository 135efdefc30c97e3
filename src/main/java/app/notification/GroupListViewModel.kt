/*
 * Loads the current user's timeline entries that belong to one group, newest first, and posts them
 * to groupsLiveData. Provider changes under the timeline URI fire the debounced trigger, which
 * reloads using the groupId property, until onCleared unregisters the observer.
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
import com.sylavo.tfam.providers.TimelineEntry
import kotlinx.coroutines.Dispatchers
import timeline.Timeline

class GroupListViewModel(application: Application) : AndroidViewModel(application) {
    val groupsLiveData = MutableLiveData<ArrayList<Timeline>>()
    /**
     * Read by the debounce action when it fires; loadGroups never sets it, so callers must assign
     * it, or automatic reloads query with an empty group id.
     */
    var groupId: String = ""
    private val repository = TimelineEntry.TimelineEntryMapper()

    /**
     * The 300 ms window, scope and dispatcher go to the debounce helper; its action uses the
     * property, not any id passed to an earlier loadGroups call.
     */
    private val debounceTrigger = debounce<Unit>(300L, viewModelScope, Dispatchers.Main) { loadGroups(groupId) }

    private val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            debounceTrigger(Unit)
        }
    }

    init {
        // Passing true also reports changes to URIs below CONTENT_URI.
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

    fun loadGroups(groupId: String) {
        val groups = ArrayList<Timeline>()
        try {
            val app = getApplication<Application>()
            // A missing user leaves userId null, and toString turns it into the text "null" for
            // the selection.
            val maybeInfo = FamilyManager.getInstance().getInfoOrFetch(app).blockingSingle()
            val info = maybeInfo.get()
            val userId = info?.user?.userId

            app.contentResolver.query(
                TimelineEntry.CONTENT_URI,
                null,
                "user_id = ? AND group_id = ?",
                arrayOf(userId.toString(), groupId),
                "updated_at DESC"
            )?.use {
                while (it.moveToNext()) {
                    val timelineWrapper = repository.loadFromCursor(it)
                    if (timelineWrapper != null) {
                        groups.add(timelineWrapper.data)
                    }
                }
            }
        } catch (t: Throwable) {
            DebugLog.d(t)
        } finally {
            // Runs after errors too, so observers always get a list, possibly empty or partial.
            // Posted, as the screen loads on an io thread.
            groupsLiveData.postValue(groups)
        }
    }
}
