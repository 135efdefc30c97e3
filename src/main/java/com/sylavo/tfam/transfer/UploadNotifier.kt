package com.sylavo.tfam.transfer

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Tells the chat screen how each photo of a chat upload goes: status 0 (about to upload) makes it
 * send the photo message, 1 (uploaded) resends it by id, any other code marks it failed.
 */
object UploadNotifier {
    @JvmStatic
    fun updateStatus(context: Context, transferId: Int, photoUri: Uri?, statusCode: Int, putAlbum: String?) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent("com.sylavo.tfam.transfer.ACTION_CHAT_UPLOAD")
                .putExtra("transferId", transferId)
                .putExtra("photoUri", photoUri)
                .putExtra("statusCode", statusCode)
                .putExtra("putAlbum", putAlbum)
        )
    }
}
