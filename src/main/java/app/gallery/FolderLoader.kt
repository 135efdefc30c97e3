/*
 * Builds the folder list for the gallery picker from MediaStore: images first, then videos, each
 * queried newest first. The first usable row of each bucket becomes that bucket's cover. Nameless
 * files and rows that MediaQuery reports by hash are skipped. A video replaces a bucket's image
 * entry only if it is newer. A bucket named "Camera" is kept apart in cameraFolder. It is placed
 * at the front after sorting, behind a made-up "all media" entry.
 */
package app.gallery

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.album.MediaQuery
import app.network.CacheKeys
import com.sylavo.tfam.R

class FolderLoader(private val context: Context) {
    companion object {
        private val imageUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        private val imageProjection = arrayOf(
            android.provider.MediaStore.Images.Media.BUCKET_ID,
            android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            android.provider.MediaStore.Images.Media._ID,
            android.provider.MediaStore.Images.Media.DATE_TAKEN,
            android.provider.MediaStore.Images.Media.DATE_ADDED,
            android.provider.MediaStore.Images.Media.DISPLAY_NAME
        )

        private val videoUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        private val videoProjection = arrayOf(
            android.provider.MediaStore.Video.Media.BUCKET_ID,
            android.provider.MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            android.provider.MediaStore.Video.Media._ID,
            android.provider.MediaStore.Video.Media.DATE_TAKEN,
            android.provider.MediaStore.Video.Media.DATE_ADDED,
            android.provider.MediaStore.Video.Media.DISPLAY_NAME
        )
    }

    /**
     * This is a field, not a local. The image and video loops set it, and the code after the sort
     * reads it.
     */
    private var cameraFolder: FolderHolderData? = null
    private val folderFilter = MediaQuery(context)

    fun loadFolders(): ArrayList<FolderHolderData> {
        var folders = ArrayList<FolderHolderData>()
        var existedId = HashSet<String>()
        var videoExistedId = HashSet<String>()

        // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, so DATE_ADDED is scaled. For
        // example, 1000 s becomes 1,000,000 ms for rows without DATE_TAKEN. Ties are ordered by
        // _ID ascending.
        val imageCursor = context.contentResolver.query(imageUri, imageProjection, null, null,
        "COALESCE(${android.provider.MediaStore.Images.Media.DATE_TAKEN} ,${android.provider.MediaStore.Images.Media.DATE_ADDED} * 1000) DESC, ${android.provider.MediaStore.Images.Media._ID} ASC")
        imageCursor.use {
            if (imageCursor != null) {
                var bucketIdColumn = imageCursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.BUCKET_ID)
                var idColumn = imageCursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media._ID)
                var dateColumn = imageCursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATE_TAKEN)
                var dateAddedColumn = imageCursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATE_ADDED)
                var folderColumn = imageCursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                var fileNameColumn = imageCursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DISPLAY_NAME)
                while (imageCursor.moveToNext()) {
                    var bucketId = imageCursor.getString(bucketIdColumn)
                    // Rows come newest first, so the first accepted row of a bucket is its newest
                    // one. A row skipped below does not mark the bucket, so the next row of that
                    // bucket gets a chance.
                    if (existedId.contains(bucketId))
                        continue
                    var id = imageCursor.getLong(idColumn)
                    var dateTaken = CacheKeys.resolveMediaDate(imageCursor.getLong(dateColumn), imageCursor.getLong(dateAddedColumn))
                    var bucketName = imageCursor.getString(folderColumn)
                    var imageUri = ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    var fileName = imageCursor.getString(fileNameColumn)
                    if (TextUtils.isEmpty(fileName))
                        continue
                    if (existedId.contains(bucketId))
                        continue
                    // Rows that folderFilter matches by date and file name are dropped, and the
                    // bucket stays open for an older row.
                    if (folderFilter.existsPhotoHash(dateTaken, fileName))
                        continue
                    // The name must match exactly. If several buckets have this name, each one
                    // overwrites the field, so only the last one seen is kept.
                    if (bucketName == "Camera") {
                        cameraFolder = FolderHolderData(bucketId,imageUri, bucketName, dateTaken)
                    } else {
                        folders.add(FolderHolderData(bucketId, imageUri, bucketName, dateTaken))
                    }
                    existedId.add(bucketId)
                }
            }
        }

        val videoCursor = context.contentResolver.query(videoUri, videoProjection, null, null,
            "COALESCE(${android.provider.MediaStore.Video.Media.DATE_TAKEN} ,${android.provider.MediaStore.Video.Media.DATE_ADDED} * 1000) DESC, ${android.provider.MediaStore.Video.Media._ID} ASC")
        videoCursor.use {
            if (videoCursor != null) {
                var bucketIdColumn = videoCursor.getColumnIndexOrThrow(android.provider.MediaStore.Video.Media.BUCKET_ID)
                var videoColumn = videoCursor.getColumnIndexOrThrow(android.provider.MediaStore.Video.Media._ID)
                var dateColumn = videoCursor.getColumnIndexOrThrow(android.provider.MediaStore.Video.Media.DATE_TAKEN)
                var dateAddedColumn = videoCursor.getColumnIndexOrThrow(android.provider.MediaStore.Video.Media.DATE_ADDED)
                var folderColumn = videoCursor.getColumnIndexOrThrow(android.provider.MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
                var fileNameColumn = videoCursor.getColumnIndexOrThrow(android.provider.MediaStore.Video.Media.DISPLAY_NAME)
                videoLoop@
                while (videoCursor.moveToNext()) {
                    var bucketId = videoCursor.getString(bucketIdColumn)
                    // This set is separate from existedId, so buckets that already have an image
                    // entry are still checked for newer videos.
                    if (videoExistedId.contains(bucketId))
                        continue
                    var id = videoCursor.getLong(videoColumn)
                    var dateTaken = CacheKeys.resolveMediaDate(videoCursor.getLong(dateColumn), videoCursor.getLong(dateAddedColumn))
                    var bucketName = videoCursor.getString(folderColumn)
                    var videoUri = ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                    var videoName = videoCursor.getString(fileNameColumn)
                    if (TextUtils.isEmpty(videoName))
                        continue
                    if (videoExistedId.contains(bucketId))
                        continue
                    if (folderFilter.existsVideoHash(dateTaken, videoName))
                        continue

                    // Replace an older entry of the same bucket with this video
                    val iterator = folders.iterator()
                    while (iterator.hasNext()) {
                        val folder = iterator.next()
                        if(folder.bucketId != bucketId) continue
                        // For example, an image entry dated 200 beats a video dated 150. The video
                        // is skipped without marking its bucket, and any later, older videos of
                        // that bucket are skipped the same way.
                        if(folder.dateTaken > dateTaken) continue@videoLoop
                        iterator.remove()
                        break
                    }

                    if (bucketName == "Camera") {
                        // A missing cameraFolder counts as 0. For example, a video dated 300
                        // replaces a Camera image dated 250, but not one dated 400.
                        if ((cameraFolder?.dateTaken ?: 0L) < dateTaken) {
                            cameraFolder = FolderHolderData(bucketId,videoUri, bucketName, dateTaken)
                        }
                    } else {
                        folders.add(FolderHolderData(bucketId,videoUri, bucketName, dateTaken))
                    }
                    // A Camera video marks its bucket even when it did not replace cameraFolder,
                    // so older videos of that bucket are not checked.
                    videoExistedId.add(bucketId)
                }
            }
        }

        // Sorts newest first by dateTaken. sortWith is stable, so entries with equal dates keep
        // their scan order.
        folders.sortWith(Comparator {
            a, b -> when {
                a.dateTaken < b.dateTaken -> 1
                a.dateTaken > b.dateTaken -> -1
                else -> 0
            }
        })

        /* Copy Uri */
        var folder = if (folders.size > 0) folders[0] else null
        // The all-media cover comes from the newest non-Camera folder and is null if there are
        // none. It is read before cameraFolder is inserted.
        var coverFolderUri: Uri? = null
        if (folder != null) {
            coverFolderUri = folder.uri
        }

        if (cameraFolder != null) {
            // The Camera entry goes to index 0 and is then pushed to index 1 by the all-media
            // entry. The final order is: all media, Camera, then the rest newest first.
            folders.add(0, cameraFolder!!)
        }
        // This entry has no bucketId. Its dateTaken is the current time, and it is not sorted.
        folders.add(0, FolderHolderData(uri = coverFolderUri, name = context.getString(R.string.all_media), dateTaken = System.currentTimeMillis()))
        return folders
    }
}
