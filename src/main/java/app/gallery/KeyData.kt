/*
 * Holds an upload key by id and dateTaken, plus optional last photo, video and section markers.
 */
package app.gallery

data class UploadKeyData(val id: Long, val dateTaken: Long,
                   var lastPhotoId: Long? = null, var lastVideoId: Long? = null,
                   var lastPhotoDateTaken:Long? = null, var lastVideoDateTaken:Long? = null,
                   var lastSectionDateTaken:Long? = null) {
    val key: Long get() = dateTaken
}
