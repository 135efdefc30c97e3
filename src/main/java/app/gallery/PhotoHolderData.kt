/*
 * Pairs a photo's upload key with its content Uri as a KeyDataHolder.
 */
package app.gallery

import android.net.Uri

data class PhotoHolderData(override val keyData: UploadKeyData,
                           private val photoId: Int?, val uri: Uri): KeyDataHolder
