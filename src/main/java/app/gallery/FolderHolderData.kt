/*
 * Holds one folder's bucket id, uri, name and date; only dateTaken has no default.
 */
package app.gallery

import android.net.Uri

data class FolderHolderData (
    val bucketId: String? = null,
    val uri: Uri? = null,
    val name: String? = null,
    val dateTaken: Long
)
