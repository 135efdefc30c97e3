/*
 * Property delegate that lazily creates one DataStore<Preferences> per delegate instance. The
 * first getValue builds it under a lock from the application context, and later reads return the
 * cached store without locking.
 */
package datastore.preferences

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class PreferenceDataStoreDelegate constructor(
    private val name: String,
    private val serializer: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {

    /**
     * Volatile so a store published inside the lock is seen by threads that read it outside the
     * lock.
     */
    @Volatile
    private var cachedStore: DataStore<Preferences>? = null
    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        return cachedStore ?: synchronized(lock) {
            // Checked again inside the lock because another thread may have built the store while
            // this one waited; without this, two stores could open the same file.
            if (cachedStore == null) {
                // The application context is used so the store never holds on to the receiving
                // Context, such as an Activity; the migrations receive it too.
                val applicationContext = thisRef.applicationContext
                // Built once, backed by the preferences file of this name.
                cachedStore = PreferenceDataStoreFactory.create(
                    serializer,
                    produceMigrations(applicationContext),
                    scope
                ) { applicationContext.preferencesFile(name) }
            }
            // Non-null here, since it was set just above or by the thread that held the lock
            // first.
            cachedStore!!
        }
    }
}
