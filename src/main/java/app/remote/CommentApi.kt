/*
 * Reads and changes comments through one shared instance, and every call blocks the calling
 * thread. Photo comments come from the photo detail and video comments from the video detail,
 * while deletion and posting return the server's Result. Failure handling differs: photo loading
 * turns any error into null, video loading lets every error through, and the last two return null
 * for an HTTP error but let an IOException reach the caller.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.Comment
import com.sylavo.tfam.api.structure.PhotoDetail
import com.sylavo.tfam.api.structure.Result
import com.sylavo.tfam.api.structure.VideoDetail
import java.io.IOException

class CommentApi {
    companion object {
        @Volatile
        private var instance: CommentApi? = null

        fun getInstance(): CommentApi {
            if (CommentApi.instance == null) {
                synchronized(this) {
                    if (CommentApi.instance == null) {
                        CommentApi.instance = CommentApi()
                    }
                }
            }
            return CommentApi.instance!!
        }
    }

    /**
     * Null covers a failed call, a non-2xx response whose body is null, and a detail without
     * comments. The error itself is discarded without logging.
     */
    fun loadPhotoComments(context: Context, photoId: Int): List<Comment?>? {
        return try {
            val photoDetail =
                ApiClientProvider.getApiService(context)
                    .getPhotoSync(photoId).execute().body() as PhotoDetail?
            photoDetail?.comments
        } catch (e: Throwable) {
            null
        }
    }

    fun loadVideoComments(context: Context, videoId: Int): List<Comment> {
        val videoDetail =
            ApiClientProvider.getApiService(context).getVideo(videoId).blockingGet() as VideoDetail
        return videoDetail.comments
    }

    @Throws(IOException::class)
    fun deleteComment2(context: Context, feedTypeId: String, regDate: String): Result? {
        val result =
            ApiClientProvider.getApiService(context).deleteComment(feedTypeId, regDate).execute()
        if (result.isSuccessful) {
            return result.body()
        }
        return null
    }

    @Throws(IOException::class)
    fun postComment2(context: Context, feedContent: String, comment: String): Result? {
        val result =
            ApiClientProvider.getApiService(context).postComment(feedContent, comment).execute()
        if (result.isSuccessful) {
            return result.body()
        }
        return null
    }
}
