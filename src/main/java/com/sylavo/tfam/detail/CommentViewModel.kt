/*
 * Loads, posts and deletes comments for a photo or video through CommentApi on the IO dispatcher,
 * and reports results to the UI through public LiveData fields. Each operation first posts Loading
 * to loadState. It then posts either LoadSucceeded with its result field (comments, addedComment
 * or deletedComment), or LoadFailed, usually with a string resource id in errorMessage. A
 * broadcast receiver registered in init for the comment-changed action pushes a value into
 * refreshEvent so observers can react, and onCleared unregisters it.
 */
package com.sylavo.tfam.detail

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.CommentSorter
import app.remote.CommentApi
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Comment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.UnknownHostException

class CommentViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService = CommentApi.getInstance()

    /**
     * The return value of sortByRegDate is ignored, so the list passed in is the same list that is
     * posted afterwards.
     */
    private val commentCache = CommentSorter()

    /**
     * Holds the full list from the last successful get call and is replaced on each call, never
     * merged; the post and delete methods do not update it.
     */
    val comments = MutableLiveData<List<Comment>>()

    /**
     * Acts only as a trigger: the value 0 carries no meaning, and observers react to the change
     * itself.
     */
    val refreshEvent = MutableLiveData<Int>()

    val loadState = MutableLiveData<LoadState>()

    val addedComment = MutableLiveData<Comment>()

    val deletedComment = MutableLiveData<Comment>()

    /**
     * Holds string resource ids, not text: network_connection_error for UnknownHostException and
     * failed_to_process_data for every other failure.
     */
    val errorMessage = MutableLiveData<Int>()

    enum class LoadState {
        Loading, LoadSucceeded, LoadFailed
    }

    private val photoChangeReceiver = object : BroadcastReceiver() {
        // setValue is allowed here because a receiver registered without a handler runs onReceive
        // on the main thread.
        override fun onReceive(context: Context?, intent: Intent?) = refreshEvent.setValue(0)
    }

    init {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The registration is
        // held by the application context, so onCleared must undo it or the receiver keeps
        // referencing this ViewModel.
        ContextCompat.registerReceiver(
            getApplication(),
            photoChangeReceiver,
            IntentFilter("com.sylavo.tfam.ACTION_PHOTO_COMMENT_CHANGED"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(photoChangeReceiver)
        super.onCleared()
    }

    @UiThread
    fun getPhotoComments(objectId: Int) {
        // postValue is required off the main thread. LiveData keeps only the latest pending value,
        // so an observer may never see Loading if the result is posted before the main thread
        // dispatches it.
        viewModelScope.launch(Dispatchers.IO) {
            loadState.postValue(LoadState.Loading)
            try {
                // Null entries are dropped, and a null response goes to the failure branch.
                val result = apiService.loadPhotoComments(getApplication(), objectId)?.filterNotNull()?.toMutableList()
                result?.let {
                    commentCache.sortByRegDate(it)
                    comments.postValue(it)
                    loadState.postValue(LoadState.LoadSucceeded)
                } ?: run {
                    loadState.postValue(LoadState.LoadFailed)
                    errorMessage.postValue(R.string.failed_to_process_data)
                }
            } catch (e: Throwable) {
                loadState.postValue(LoadState.LoadFailed)
                if (e is UnknownHostException) {
                    errorMessage.postValue(R.string.network_connection_error)
                } else {
                    errorMessage.postValue(R.string.failed_to_process_data)
                }
            }
        }
    }

    @UiThread
    fun getVideoComments(objectId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            loadState.postValue(LoadState.Loading)
            try {
                val result = apiService.loadVideoComments(getApplication(), objectId).toMutableList()
                result?.let {
                    commentCache.sortByRegDate(it)
                    comments.postValue(it)
                    loadState.postValue(LoadState.LoadSucceeded)
                } ?: run {
                    loadState.postValue(LoadState.LoadFailed)
                    errorMessage.postValue(R.string.failed_to_process_data)
                }
            } catch (e: Throwable) {
                loadState.postValue(LoadState.LoadFailed)
                if (e is UnknownHostException) {
                    errorMessage.postValue(R.string.network_connection_error)
                } else {
                    errorMessage.postValue(R.string.failed_to_process_data)
                }
            }
        }
    }

    @UiThread
    fun postPhotoComment(objectId: Int, feedContent: String, comment: String) {
        viewModelScope.launch(Dispatchers.IO) {
            loadState.postValue(LoadState.Loading)
            try {
                // Only the success flag of the response is used. The new comment is found by
                // reloading the list and taking its last element after sorting; an empty list
                // makes the indexing throw, which the catch turns into failed_to_process_data.
                val result = apiService.postComment2(getApplication(), feedContent, comment)
                // A null response and a false isResult are both treated as failure.
                if (result != null && result.isResult) {
                    val commentsResult = apiService.loadPhotoComments(getApplication(), objectId)?.filterNotNull()?.toMutableList()
                    commentsResult?.let { items ->
                        commentCache.sortByRegDate(items)
                        addedComment.postValue(items[items.size - 1])
                        loadState.postValue(LoadState.LoadSucceeded)
                    } ?: run {
                        loadState.postValue(LoadState.LoadFailed)
                        errorMessage.postValue(R.string.failed_to_process_data)
                    }
                } else {
                    loadState.postValue(LoadState.LoadFailed)
                    errorMessage.postValue(R.string.failed_to_process_data)
                }
            } catch (e: Throwable) {
                loadState.postValue(LoadState.LoadFailed)
                if (e is UnknownHostException) {
                    errorMessage.postValue(R.string.network_connection_error)
                } else {
                    errorMessage.postValue(R.string.failed_to_process_data)
                }
            }
        }
    }

    @UiThread
    fun postVideoComment(objectId: Int, feedContent: String, comment: String) {
        viewModelScope.launch(Dispatchers.IO) {
            loadState.postValue(LoadState.Loading)
            try {
                // Follows the same flow as postPhotoComment, except that the reload uses
                // loadVideoComments.
                val result = apiService.postComment2(getApplication(), feedContent, comment)
                if (result != null && result.isResult) {
                    val commentsResult = apiService.loadVideoComments(getApplication(), objectId).toMutableList()
                    commentsResult?.let { items ->
                        commentCache.sortByRegDate(items)
                        addedComment.postValue(items[items.size - 1])
                        loadState.postValue(LoadState.LoadSucceeded)
                    } ?: run {
                        loadState.postValue(LoadState.LoadFailed)
                        errorMessage.postValue(R.string.failed_to_process_data)
                    }
                } else {
                    loadState.postValue(LoadState.LoadFailed)
                    errorMessage.postValue(R.string.failed_to_process_data)
                }
            } catch (e: Throwable) {
                loadState.postValue(LoadState.LoadFailed)
                if (e is UnknownHostException) {
                    errorMessage.postValue(R.string.network_connection_error)
                } else {
                    errorMessage.postValue(R.string.failed_to_process_data)
                }
            }
        }
    }

    @UiThread
    fun deleteComment(comment: Comment) {
        viewModelScope.launch(Dispatchers.IO) {
            loadState.postValue(LoadState.Loading)
            try {
                // The server identifies the comment by its feedTypeId and its regDate rendered
                // with toString.
                val result = apiService.deleteComment2(getApplication(), comment.feedTypeId, comment.regDate.toString())
                result?.let { response ->
                    if (response.isResult) {
                        loadState.postValue(LoadState.LoadSucceeded)
                        deletedComment.postValue(comment)
                    } else {
                        loadState.postValue(LoadState.LoadFailed)
                        errorMessage.postValue(R.string.failed_to_process_data)
                    }
                } ?: run {
                    loadState.postValue(LoadState.LoadFailed)
                    errorMessage.postValue(R.string.failed_to_process_data)
                }
            } catch (e: Throwable) {
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }
}
