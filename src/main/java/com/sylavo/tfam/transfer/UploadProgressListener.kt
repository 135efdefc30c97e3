package com.sylavo.tfam.transfer

import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener

/**
 * Listens to upload progress and broadcasts the progress percentage.
 * Progress event broadcasts only if the current percent is different from the previous one.
 */
class UploadProgressListener(private val totalBytes: Long, private val service: VideoUploadService) : ProgressListener {
    private var bytesTransferred: Long = 0
    private var lastPercent: Int = 0

    override fun progressChanged(progressEvent: ProgressEvent) {
        // One listener is shared by both requests, so bytes keep adding up across the thumbnail
        // and the video.
        bytesTransferred += progressEvent.bytesTransferred
        // Float division keeps fractions before scaling. Example: 2,500 of 10,000 bytes gives 25.
        val percent = (bytesTransferred.toFloat() / totalBytes * 100).toInt()

        // Broadcasts only when the whole percent changes, which caps broadcasts at about 100 per
        // upload.
        if (lastPercent != percent) {
            service.sendBroadcast(VideoUploadBroadcastReceiver.createUploadProgressIntent(service, percent))
            lastPercent = percent
        }
    }
}
