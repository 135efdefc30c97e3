/*
 * Loads the current user's timeline entries whose lock_key is one of the notification tags, newest
 * first, and publishes them through groupsLiveData. Provider changes under the timeline URI fire
 * the debounced trigger, which reruns loadItems, until onCleared unregisters the observer.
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

class ContentListViewModel(application: Application) : AndroidViewModel(application) {
    val groupsLiveData = MutableLiveData<ArrayList<Timeline>>()
    private val repository = TimelineEntry.TimelineEntryMapper()

    /**
     * Main matters here: loadItems sets the LiveData value, which must happen on the main thread.
     */
    private val debounceTrigger = debounce<Unit>(300L, viewModelScope, Dispatchers.Main) { loadItems() }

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

    fun loadItems() {
        val items = ArrayList<Timeline>()
        try {
            val app = getApplication<Application>()
            // Blocks the calling thread until the user info emits; a missing user leaves userId
            // null, which toString turns into the text "null".
            val maybeInfo = FamilyManager.getInstance().getInfoOrFetch(app).blockingSingle()
            val info = maybeInfo.get()
            val userId = info?.user?.userId

            // The IN clause has five placeholders, so notifTags must supply exactly five values.
            app.contentResolver.query(
                TimelineEntry.CONTENT_URI,
                null,
                "user_id = ? AND lock_key IN(?, ?, ?, ?, ?)",
                arrayOf(userId.toString()) + TimelineEntry.notifTags,
                "updated_at DESC"
            )?.use {
                while (it.moveToNext()) {
                    val timelineWrapper = repository.loadFromCursor(it)
                    if (timelineWrapper != null) {
                        items.add(timelineWrapper.data)
                    }
                }
            }
        } catch (t: Throwable) {
            DebugLog.d(t)
        } finally {
            // Errors are logged and swallowed, and whatever rows were read before them still get
            // published.
            groupsLiveData.value = items
        }
    }
}
