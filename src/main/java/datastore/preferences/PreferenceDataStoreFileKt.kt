/*
 * Maps a store name to its file in the DataStore directory; "settings" becomes
 * "settings.preferences_pb".
 */
package datastore.preferences

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

fun Context.preferencesFile(name: String): File {
    return dataStoreFile("$name.preferences_pb")
}
