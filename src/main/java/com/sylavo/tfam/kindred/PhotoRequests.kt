package com.sylavo.tfam.kindred

import android.content.Context
import androidx.annotation.WorkerThread
import app.network.ImageUtils
import app.remote.KindredPhotosTokenRepository
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaderFactory
import com.bumptech.glide.load.model.LazyHeaders

/** PhotoRequests builds requests and headers for retrieving protected photos from the API.
 */
object PhotoRequests {
    /**
     * The repository instance is obtained once, when this object is first used.
     */
    private val tokenStore = KindredPhotosTokenRepository.getInstance()

    /** Return a glideUrl with auth headers
     * @param keyUrl Url to the photo on the server
     */
    @JvmStatic
    fun createImageRequest(context: Context, keyUrl: String): GlideUrl {
        val headers = LazyHeaders.Builder()
            .addHeader("X-photo-auth", LazyHeaderFactory {
                // LazyHeaderFactory runs when Glide builds the request, not when
                // createImageRequest is called, so each load reads the token stored at that time.
                val protectedPhotoToken = tokenStore.getToken(context)
                "Bearer " + protectedPhotoToken?.jwt
            })
            .build()
        // The cache key leaves out the part after "?"
        return object : GlideUrl(keyUrl, headers) {
            override fun getCacheKey() = keyUrl.substringBefore("?")
        }
    }

    /** Create the auth header pair for protected photos.
     * @param context Context used to get the stored token
     * @return "X-photo-auth" and the value "Bearer " followed by the token
     */
    @JvmStatic
    @WorkerThread
    fun createAuthHeaderPair(context: Context): Pair<String, String> {
        // The token is read on the calling thread, hence the @WorkerThread mark.
        val token = tokenStore.getToken(context)
        return "X-photo-auth" to "Bearer ${token?.jwt}"
    }

    @JvmStatic
    fun createRequest(context: Context, keyUrl: String): GlideUrl = createImageRequest(context, keyUrl)

    @JvmStatic
    @WorkerThread
    fun authHeaderPair(context: Context): Pair<String, String> = createAuthHeaderPair(context)

    @JvmStatic
    fun isHttpUrl(url: String?): Boolean = ImageUtils.isHttpUrl(url)
}
