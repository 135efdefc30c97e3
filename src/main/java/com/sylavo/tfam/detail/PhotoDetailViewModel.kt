/*
 * Backs a photo detail screen by exposing LiveData for comments, a comment count, a visibility
 * flag and the progress of saving or deleting a photo. Background work runs in viewModelScope on
 * the IO dispatcher and reports results through postValue, so observers receive each state on the
 * main thread. A broadcast receiver registered in init resets the comment count when the
 * comment-changed action arrives, and onCleared unregisters it. Deleting calls the remote API
 * first and removes the local row through the content resolver only after the server returns a
 * successful result.
 */
package com.sylavo.tfam.detail

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.media.MediaStoreSaver
import app.network.ApiClientProvider
import timber.log.Timber
import provider.PhotoContract
import com.sylavo.tfam.api.structure.Comment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class PhotoDetailViewModel(application: Application) :
    AndroidViewModel(application) {
    private val repository = MediaStoreSaver(application)

    enum class SaveState {
        SAVING,
        FINISHED,
        FAILED
    }

    enum class DeleteState {
        PROCESSING,
        SUCCESS,
        FAILED_FOR_CALENDER,
        FAILED,
    }

    val comments = MutableLiveData<List<Comment>>()
    val commentCount = MutableLiveData<Int>()
    val visibility = MutableLiveData<Int>()
    val saveState = MutableLiveData<SaveState>()

    val deleteState = MutableLiveData<DeleteState>()

    /**
     * Sets commentCount to zero on each comment-changed broadcast; it does not reload the comment
     * list itself.
     */
    private val commentChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            commentCount.postValue(0)
        }
    }

    init {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app; the
        // matching unregister call is in onCleared.
        ContextCompat.registerReceiver(
            application,
            commentChangeReceiver,
            IntentFilter("com.sylavo.tfam.ACTION_PHOTO_COMMENT_CHANGED"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }


    /**
     * Toggle on/off visibility of component.
     */
    fun toggleVisibility() {
        // Only flips between VISIBLE and GONE, so while visibility is unset or INVISIBLE the call
        // does nothing and setVisibility must seed a value first.
        when (visibility.value) {
            View.VISIBLE -> {
                setVisibility(View.GONE)
            }
            View.GONE -> {
                setVisibility(View.VISIBLE)
            }
            else -> return
        }
    }

    fun setVisibility(visible: Int) {
        visibility.postValue(visible)
    }

    fun downloadImage(imageUri: String, fileName: String?): Job = viewModelScope.launch(Dispatchers.IO) {
        saveState.postValue(SaveState.SAVING)
        // A non-null result from saveImageFromUrl counts as a successful save, and null marks the
        // save as FAILED.
        if (repository.saveImageFromUrl(imageUri, generateFileName(fileName)) != null) {
            saveState.postValue(SaveState.FINISHED)
        } else {
            saveState.postValue(SaveState.FAILED)
        }
    }

    /**
     * Returns the number of rows the provider deleted, or null if the delete throws; prefetch runs
     * only after a delete that did not throw.
     */
    private suspend fun deleteLocalImage(imageId: Int): Int? = withContext(Dispatchers.IO) {
        val context = getApplication<Application>()
        runCatching {
            context.contentResolver.delete(
                PhotoContract.CONTENT_URI.buildUpon().appendPath(imageId.toString()).build(),
                null,
                null
            )
        }.fold({ count ->
            FamilyManager.prefetch(context)
            count
        }, {
            Timber.e(it)
            null
        })
    }

    fun deletePhoto(photoId: Int): Job = viewModelScope.launch(Dispatchers.IO) {
        deleteState.postValue(DeleteState.PROCESSING)
        // The chain yields null when the body is missing or isResult is false, and the fold maps
        // that to FAILED, as it does a count of -1; an unsuccessful HTTP response is rethrown as
        // HttpException so its error body can be parsed below.
        runCatching {
            val app = getApplication<Application>()
            val api = ApiClientProvider.getApiService(app)
            api.deletePhotoSync(photoId)
                .execute()
                .also { if (!it.isSuccessful) throw HttpException(it) }
                .body()
                ?.takeIf { it.isResult() }
                ?.let { deleteLocalImage(photoId) }
        }.fold({ count ->
            DeleteState.SUCCESS.takeIf { count != null && count != -1 } ?: DeleteState.FAILED
        }, { t ->
            Timber.e(t)
            if (t is HttpException) {
                val response: com.sylavo.tfam.api.structure.Error =
                    ApiClientProvider.parseHttpError(getApplication<Application>(), t)
                // Error code 202003 maps to FAILED_FOR_CALENDER, and every other code maps to
                // FAILED.
                when (response.code) {
                    202003 -> DeleteState.FAILED_FOR_CALENDER
                    else -> DeleteState.FAILED
                }
            } else {
                DeleteState.FAILED
            }
        }).also {
            deleteState.postValue(it)
        }
    }

    /**
     * Builds a ".jpg" file name, falling back to the current time when [name] is empty.
     */
    private fun generateFileName(name: String?): String {
        // For example, null or "" gives the current epoch milliseconds followed by ".jpg", and
        // "holiday" gives "holiday.jpg"; an existing extension is not checked, so "a.jpg" becomes
        // "a.jpg.jpg".
        if (name.isNullOrEmpty()) {
            return "${System.currentTimeMillis()}.jpg"
        }
        return "${name}.jpg"
    }

    /**
     * Loads the photo's comments, sorted by registration date.
     */
    fun loadComment(photoId: Int): Job = viewModelScope.launch(Dispatchers.IO) {
        // An exception leaves comments unchanged, because only onSuccess posts; a null body posts
        // an empty list.
        runCatching {
            ApiClientProvider.getApiService(getApplication()).getPhotoSync(photoId)
                .execute()
                .body()
        }.onSuccess { detail ->
            val sourceList = detail?.comments.orEmpty()
            // Lists of zero or one comment are posted unsorted, since sorting cannot change their
            // order.
            comments.postValue(if (sourceList.size > 1) {
                sourceList.sortedWith(CommentDateComparator())
            } else {
                sourceList
            })
        }
    }

    override fun onCleared() {
        // Unregisters the receiver that init registered on the application context, so it stops
        // receiving broadcasts once this ViewModel is cleared.
        getApplication<Application>().unregisterReceiver(commentChangeReceiver)
        super.onCleared()
    }
}
