/*
 * Shows the comments on one photo or video, and lets the user post a new comment or delete one of
 * their own. Intent extras built by the factory methods supply the initial list, the media type
 * and id, and a link that posting needs. Posting, deleting and reloading go through
 * CommentViewModel. Its LiveData observers then update the adapter, clear the input and set
 * RESULT_OK. A delete tapped in a row reaches the activity's listener, which asks the view model
 * to delete. The deletedComment observer then removes that comment from the adapter's shared list.
 */
package com.sylavo.tfam.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.cloud.AppSession
import app.cloud.FamilyManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Comment
import com.sylavo.tfam.detail.CommentViewModel.LoadState
import app.ui.binding.AvatarItemBinding
import app.ui.binding.SearchListBinding
import app.extensions.setInsetPadding
import app.network.DateFormatting
import com.sylavo.tfam.kindred.PhotoRequests
import app.calendar.ui.LoadingDialog

class CommentActivity : AppCompatActivity() {

    /**
     * Nullable because it is replaced whenever the comments LiveData emits; addComment and
     * onCommentDeleted act on whichever adapter is current at that moment.
     */
    private var adapter: CommentAdapter? = null
    private lateinit var binding: SearchListBinding
    private val viewModel by lazy { ViewModelProvider(this)[CommentViewModel::class.java] }
    private val loadingDialog by lazy { LoadingDialog(this) }
    private val inputMethodManager by lazy { getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager }
    /**
     * Passed to every adapter and on to each view holder, so a confirmed delete in any row ends up
     * here and the outcome returns through deletedComment.
     */
    private val listener = CommentListener { comment ->
        viewModel.deleteComment(comment)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SearchListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val view = binding.root
        view.setInsetPadding()

        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_arrow_back)
            setDisplayHomeAsUpEnabled(true)
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@CommentActivity, R.color.white)))
        }

        binding.actionButton.setOnClickListener { submitComment() }

        viewModel.loadState.observe(this, ::onLoadStateChanged)
        viewModel.errorMessage.observe(this) {
            it?.run { Toast.makeText(this@CommentActivity, this, Toast.LENGTH_SHORT).show() }
        }
        viewModel.addedComment.observe(this) {
            if (it != null) {
                adapter?.addComment(it)
                // After addComment the new item sits at itemCount - 1, for example 3 existing
                // comments become 4 and the list scrolls to position 3.
                binding.recyclerView.scrollToPosition((adapter?.itemCount ?: 0) - 1)
                // Clearing the field keeps the same text from being submitted twice, and RESULT_OK
                // marks that the comment list changed on this screen.
                binding.searchInput.setText("")
                setResult(Activity.RESULT_OK)
            }
        }
        viewModel.deletedComment.observe(this, ::onCommentDeleted)
        viewModel.refreshEvent.observe(this, ::loadComments)

        viewModel.comments.observe(this) {
            if (it != null) {
                // The adapter adds and removes in place, so it is given the list as an ArrayList.
                adapter = CommentAdapter(it as ArrayList, listener)
                binding.recyclerView.setAdapter(adapter)
                setResult(Activity.RESULT_OK)
            }
        }

        // API 33 added a typed overload; older versions only have the untyped, deprecated one.
        val comments = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableArrayListExtra("comments", Comment::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableArrayListExtra<Comment>("comments")
        }
        // A missing extra falls back to an empty list, so an adapter exists once onCreate returns.
        adapter = CommentAdapter(comments ?: arrayListOf(), listener)
        binding.recyclerView.setAdapter(adapter)

        showKeyboardIfRequested()
    }

    override fun onDestroy() {
        // Dismissing the dialog and hiding the keyboard happen before super so neither is left
        // attached to a window that is being destroyed.
        loadingDialog.dismiss()
        inputMethodManager.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves exactly like the back button.
        if (android.R.id.home == item.itemId) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onLoadStateChanged(state: LoadState?) {
        // A null state is ignored; any state other than the three listed leaves the dialog as it
        // is.
        if (state == null) {
            return
        }
        when (state) {
            LoadState.Loading -> loadingDialog.show()
            LoadState.LoadSucceeded -> loadingDialog.dismiss()
            LoadState.LoadFailed -> loadingDialog.dismiss()
            else -> {
                // do nothing
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onCommentDeleted(comment: Comment?) {
        // The adapter's list is shared, so removing the first element equal to the deleted comment
        // changes what is shown. Its position is not known here, which is why the whole data set
        // is refreshed.
        comment?.apply {
            adapter?.run {
                comments.remove(this@apply)
                notifyDataSetChanged()
                setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * The emitted Int is used only as a trigger; its value is never read, and a null emission
     * loads nothing.
     */
    private fun loadComments(integer: Int?) {
        integer?.let {
            // The default of -1 matches neither type constant, so a missing type loads nothing; a
            // missing or negative id is skipped as well.
            when (intent.getIntExtra("type", -1)) {
                MEDIA_TYPE_PHOTO -> {
                    val id = intent.getIntExtra("photo_id", -1)
                    if (id >= 0) {
                        viewModel.getPhotoComments(id)
                    }
                }
                MEDIA_TYPE_VIDEO -> {
                    val id = intent.getIntExtra("video_id", -1)
                    if (id >= 0) {
                        viewModel.getVideoComments(id)
                    }
                }
                else -> {}
            }
        }
    }

    private fun submitComment() {
        val commentText = binding.searchInput.text.toString()
        // An empty input is rejected before any extras are read.
        if (TextUtils.isEmpty(commentText)) {
            Toast.makeText(this, R.string.no_comment_to_submit, Toast.LENGTH_SHORT).show()
            return
        }

        // Posting also needs the link extra; a missing or blank link shows the same message as
        // empty text.
        val link = intent.getStringExtra("feed_content")
        if (link.isNullOrBlank() || TextUtils.isEmpty(link)) {
            Toast.makeText(this, R.string.no_comment_to_submit, Toast.LENGTH_SHORT).show()
            return
        }

        // An unknown type returns without any message, while a bad id in a known type shows the
        // toast.
        when (intent.getIntExtra("type", -1)) {
            MEDIA_TYPE_PHOTO -> {
                val id = intent.getIntExtra("photo_id", -1)
                if (id >= 0) {
                    viewModel.postPhotoComment(id, link, commentText)
                } else {
                    Toast.makeText(this, R.string.no_comment_to_submit, Toast.LENGTH_SHORT).show()
                }
            }
            MEDIA_TYPE_VIDEO -> {
                val id = intent.getIntExtra("video_id", -1)
                if (id >= 0) {
                    viewModel.postVideoComment(id, link, commentText)
                } else {
                    Toast.makeText(this, R.string.no_comment_to_submit, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }
    }

    private fun showKeyboardIfRequested() {
        // The keyboard opens only when the caller asked for it; focusing the input first gives the
        // soft keyboard a target view.
        if (intent.getBooleanExtra(EXTRA_SHOW_KEYBOARD, false)) {
            binding.searchInput.requestFocus()
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Both factories write the same keys, except that the id goes under "photo_id" or "video_id"
     * according to the type.
     */
    companion object IntentFactory {
        private const val EXTRA_SHOW_KEYBOARD = "should_show_keyboard"
        private const val MEDIA_TYPE_PHOTO = 1
        private const val MEDIA_TYPE_VIDEO = 2

        fun createPhotoIntent(context: Context, photoId: Int, showKeyboard: Boolean, link: String, comments: ArrayList<Comment>) =
            Intent(context, CommentActivity::class.java).apply {
                putExtra("type", MEDIA_TYPE_PHOTO)
                putExtra("photo_id", photoId)
                putExtra(EXTRA_SHOW_KEYBOARD, showKeyboard)
                putExtra("feed_content", link)
                putExtra("comments", comments)
            }

        fun createVideoIntent(context: Context, videoId: Int, showKeyboard: Boolean, link: String, comments: ArrayList<Comment>) =
            Intent(context, CommentActivity::class.java).apply {
                putExtra("type", MEDIA_TYPE_VIDEO)
                putExtra("video_id", videoId)
                putExtra(EXTRA_SHOW_KEYBOARD, showKeyboard)
                putExtra("feed_content", link)
                putExtra("comments", comments)
            }
    }

    /**
     * comments is public so the activity can remove entries directly; getItemCount and binding
     * both read this same list.
     */
    private class CommentAdapter(val comments: ArrayList<Comment>, private val listener: CommentListener) : RecyclerView.Adapter<CommentViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CommentViewHolder.create(parent)

        override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
            holder.bind(getComment(position), listener)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun addComment(comment: Comment) {
            // The size read before adding equals the new element's index, for example 2 items give
            // an insert at position 2.
            val index = itemCount
            comments.add(comment)
            notifyItemInserted(index)
        }

        override fun getItemCount() = comments.size

        fun getComment(pos: Int) = comments[pos]
    }

    private class CommentViewHolder(private val itemBinding: AvatarItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(comment: Comment, listener: CommentListener) {
            itemBinding.status.text = comment.comment
            // regDate is widened to Long for DateFormatting, and the formatted date is shown in
            // the name view.
            itemBinding.name.text = DateFormatting.formatDateTime(comment.regDate.toLong())

            // An empty thumbnail URL loads the local no-picture drawable instead of issuing a
            // request.
            val link = FamilyManager.getInstance().getThumbUrlForUser(comment.userId)
            Glide.with(itemBinding.avatar.context)
                .load(if (TextUtils.isEmpty(link)) R.drawable.no_picture_icon else PhotoRequests.createRequest(itemBinding.root.context, link.toString()))
                .apply(imageOptions)
                .into(itemBinding.avatar)
            // The badge shows only on the signed-in user's own comments and serves as their delete
            // button.
            itemBinding.badge.visibility = if (AppSession.get().currentUserId(itemBinding.badge.context) == comment.userId) View.VISIBLE else View.GONE
            itemBinding.badge.setOnClickListener { showDeleteDialog(comment, listener, it) }
        }

        /**
         * OK forwards the comment to the listener through confirmDelete; cancel just closes the
         * dialog.
         */
        private fun showDeleteDialog(aComment: Comment, listener: CommentListener, aView: View?) {
            AlertDialog.Builder(itemBinding.badge.context, R.style.AlertDialogTheme)
                .setTitle(R.string.really_delete_a_comment)
                .setMessage(aComment.comment)
                .setPositiveButton(android.R.string.ok) { _, _ -> confirmDelete(listener, aComment) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        private fun confirmDelete(listener: CommentListener, aComment: Comment) {
            listener.onCommentDeleteRequested(aComment)
        }

        companion object ViewHolderFactory {
            fun create(parent: ViewGroup): CommentViewHolder {
                val binding = AvatarItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return CommentViewHolder(binding)
            }

            /**
             * A single RequestOptions is shared by every holder, supplying the placeholder and
             * error images for avatar loads.
             */
            private val imageOptions = RequestOptions()
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_error)
        }
    }

    /**
     * A fun interface, so the activity can give the delete callback as a lambda.
     */
    fun interface CommentListener {
        fun onCommentDeleteRequested(comment: Comment)
    }
}
