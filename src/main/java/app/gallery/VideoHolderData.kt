/*
 * Describes one gallery video: key data, an optional id, its uri and its duration in milliseconds.
 */
package app.gallery

import android.net.Uri

data class VideoItem(
    override val keyData: UploadKeyData,
    val videoId: Int?,
    val uri: Uri,
    val duration: Long): KeyDataHolder {
}
