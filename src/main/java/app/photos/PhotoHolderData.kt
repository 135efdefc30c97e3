/*
 * Holds one photo row for the paged list: its paging key, an optional provider photo id and hash,
 * and its content uri.
 */
package app.photos

import android.net.Uri

/**
 * Equality compares all four fields. hashCode mixes them with a factor of 31 and treats a null
 * photoId or hash as 0.
 */
class PhotoHolderData(
    override val keyData: PhotoKey,
    val photoId: Int?,
    val hash: String?,
    val uri: Uri
) : PhotoKeyed { override fun equals(other: Any?): Boolean { if (this === other) return true; if (other !is PhotoHolderData) return false; if (keyData != other.keyData) return false; if (photoId != other.photoId) return false; if (hash != other.hash) return false; if (uri != other.uri) return false; return true }; override fun hashCode(): Int { var result = keyData.hashCode(); result = 31 * result + (photoId?.hashCode() ?: 0); result = 31 * result + (hash?.hashCode() ?: 0); result = 31 * result + uri.hashCode(); return result }; override fun toString(): String { return "PhotoHolderData(keyData=$keyData, photoId=$photoId, hash=$hash, uri=$uri)" } }
