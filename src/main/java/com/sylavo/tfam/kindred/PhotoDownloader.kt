package com.sylavo.tfam.kindred

import android.content.Context
import androidx.annotation.WorkerThread
import app.media.MediaStoreSaver

/** PhotoDownloader is a MediaStoreSaver that sends the kindred photo auth header
 *  when it fetches an image.
 */
class PhotoDownloader(context: Context) : MediaStoreSaver(context) {

    /** Create the auth header used for getting protected photos from the server.
     * @return header name and value with the auth token
     */
    @WorkerThread
    override fun requestHeaders(): Pair<String, String> {
        // Builds the pair on each call, so it carries whatever token the store holds at that
        // moment.
        return PhotoRequests.createAuthHeaderPair(getContext())
    }
}
