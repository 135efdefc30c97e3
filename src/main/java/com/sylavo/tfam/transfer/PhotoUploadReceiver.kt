/*
 * Receives upload-complete broadcasts that carry a session id and passes each valid id to the
 * subclass's onUploadComplete. createCompleteIntent builds the intent that senders dispatch, and
 * createIntentFilter matches the same action when the receiver is registered.
 */
package com.sylavo.tfam.transfer

import app.network.Logger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

abstract class PhotoUploadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_PHOTO_UPLOAD_COMPLETE == intent.action) {
            Logger.log("PhotoUploadReceiver::onReceive")
            val sessionId = intent.getStringExtra(SESSION_ID)
            // A missing or empty id is logged and dropped, so onUploadComplete never receives an
            // empty string.
            if (sessionId != null && sessionId.length > 0) {
                Logger.debug("PhotoUploadReceiver::on complete photo upload. sessionId: %s", sessionId)
                onUploadComplete(sessionId)
            } else {
                Logger.log("PhotoUploadReceiver::invalid session id")
            }
        }
    }

    abstract fun onUploadComplete(sessionId: String)

    companion object {

        const val ACTION_PHOTO_UPLOAD_COMPLETE = "action_photo_upload_complete"
        // The key is private, so senders must go through createCompleteIntent for onReceive to
        // find the id.
        private const val SESSION_ID = "extra_session_id"

        fun createCompleteIntent(sessionId: String): Intent {
            return Intent(PhotoUploadReceiver.ACTION_PHOTO_UPLOAD_COMPLETE)
                .putExtra(SESSION_ID, sessionId)
        }

        @JvmStatic
        fun createIntentFilter(): IntentFilter {
            val filter = IntentFilter()
            filter.addAction(PhotoUploadReceiver.ACTION_PHOTO_UPLOAD_COMPLETE)
            return filter
        }
    }
}
