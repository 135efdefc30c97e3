package datastore.preferences

import android.content.Context
import X9.i_2
import ba.N_2

class PreferenceDataStoreDelegate constructor(
    private val name: String,
    private val serializer: A0.b_2<C0.d_2>?,
    private val produceMigrations: (Context) -> List<z0.c_2<C0.d_2>>,
    private val scope: N_2
) : T9.a_2<Context, z0.e_2<C0.d_2>> {

    @Volatile
    private var cachedStore: z0.e_2<C0.d_2>? = null
    private val lock = Any()

    override fun a(thisRef: Context, property: i_2<*>): z0.e_2<C0.d_2> {
        // The volatile read skips the lock once the store exists. The lock ensures only one store
        // per delegate when first accesses race.
        return cachedStore ?: synchronized(lock) {
            if (cachedStore == null) {
                // The application context is used so the cached store holds no reference to the
                // Context it was first read through.
                val applicationContext = thisRef.applicationContext
                // Built once, backed by the preferences file of this name.
                cachedStore = C0.c_2.a.a(
                    serializer,
                    produceMigrations(applicationContext),
                    scope
                ) { applicationContext.preferencesFile(name) }
            }
            // Non-null here because it was assigned under the same lock.
            cachedStore!!
        }
    }
}
