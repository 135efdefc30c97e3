package datastore.preferences

import android.content.Context
import ba.N_2
import ba.O_2
import ba.T0_2
import ba.e0_2

/**
 * The store is built on first access, with no corruption handler and no migrations unless they are
 * passed in.
 */
fun preferenceDataStore(
    name: String,
    corruptionHandler: A0.b_2<C0.d_2>? = null,
    produceMigrations: (Context) -> List<z0.c_2<C0.d_2>> = { emptyList() },
    scope: N_2 = O_2.a(e0_2.b().V(T0_2.b(null, 1, null)))
): T9.a_2<Context, z0.e_2<C0.d_2>> {
    return PreferenceDataStoreDelegate(
        name,
        corruptionHandler,
        produceMigrations,
        scope
    )
}
