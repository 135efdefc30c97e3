package com.sylavo.tfam.notification

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintTextsBinding
import com.sylavo.tfam.album.PhotoViewHolder
import com.sylavo.tfam.album.VideoViewHolder
import com.sylavo.tfam.api.structure.KindredViews
import app.notification.NotificationViewHolder
import app.notification.ParentViewHolder

/**
 * Shows one header row followed by photos and videos merged newest first; with no media it shows a
 * single empty-state row instead.
 */
class KindredNotificationAdapter :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    companion object{
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder; an unlisted
         * id throws there.
         */
        const val HEADER: Int = 1
        const val PHOTO: Int = 2
        const val VIDEO: Int = 3
        const val EMPTY: Int = 4
    }

    /**
     * timestamp orders photos and videos together in one list.
     */
    sealed interface ListItem {
        val id: Int
        val timestamp: Long
    }

    private data class PhotoHolderData (
        override val id: Int,
        override val timestamp: Long,
        val uri: String,
    ) : ListItem

    private data class VideoHolderData (
        override val id: Int,
        override val timestamp: Long,
        val thumbnailObjectName: String,
        val length: Int,
    ) : ListItem

    private var message: String = ""
    private var relativeTime: String = ""

    private val items: ArrayList<ListItem> = ArrayList()
    var listener: MediaClickListener? = null

    interface MediaClickListener {
        fun onPhotoSelected(photoId: Int)
        fun onVideoSelected(videoId: Int)
    }

    private fun addPhotos(photos: List<KindredViews.KindredView.Photos>) {
        photos.forEach { photoDetail ->
            val photo = photoDetail.photo
            items.add(PhotoHolderData(
                id = photo.photoId,
                timestamp = photo.photoDate,
                uri = photo.imageUrl,
            ))
        }
    }

    private fun addVideos(videos: List<KindredViews.KindredView.Videos>) {
        videos.forEach { videoDetail ->
            val video = videoDetail.video
            items.add(VideoHolderData(
                id = video.videoId,
                timestamp = video.videoDate,
                thumbnailObjectName = video.thumbnailObjectName,
                length = video.length,
            ))
        }
    }

    // Position 0 is the header; the media items follow it.
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With no media, getItemCount is 1 and that single row is the empty state, so the header
        // is not shown.
        if (items.size == 0) return EMPTY
        if (position == 0) return HEADER
        if (position - 1 >= items.size) throw IllegalArgumentException()
        return when (items[position - 1]) {
            is PhotoHolderData -> PHOTO
            is VideoHolderData -> VIDEO
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> {
                val binding = ConstraintTextsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NotificationViewHolder(binding)
            }

            PHOTO -> {
                val viewHolder = PhotoViewHolder.create(parent)
                viewHolder.itemView.setOnClickListener {
                    // The value from bindingAdapterPosition is offset by one for the header row; values below zero
                    // or at or past items.size are ignored so a stale click does nothing.
                    val index = viewHolder.bindingAdapterPosition - 1
                    if (index < 0 || index >= items.size) return@setOnClickListener
                    listener?.onPhotoSelected(photoId = items[index].id)
                }
                viewHolder
            }

            VIDEO -> {
                val viewHolder = VideoViewHolder.create(parent)
                viewHolder.itemView.setOnClickListener {
                    val index = viewHolder.bindingAdapterPosition - 1
                    if (index < 0 || index >= items.size) return@setOnClickListener
                    listener?.onVideoSelected(videoId = items[index].id)
                }
                viewHolder
            }

            EMPTY -> {
                ParentViewHolder(parent)
            }

            else -> {
                throw IllegalArgumentException("Unknown viewType: $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty-state row needs no data.
        if (items.size == 0) return
        if (position == 0 && holder is NotificationViewHolder) {
            holder.bind(message, relativeTime)
            return
        }
        if (position - 1 >= items.size) return
        val item = items[position - 1]
        // A holder is filled only when its type matches the item's; a mismatch leaves the row as
        // it was.
        if (holder is PhotoViewHolder && item is PhotoHolderData) {
            holder.bind(imageUrl = item.uri, progress = item.id)
        } else if (holder is VideoViewHolder && item is VideoHolderData) {
            holder.bind(objectName = item.thumbnailObjectName, duration = item.length)
        }
    }

    /**
     * Photo ids in display order (newest first after loadData), with videos left out.
     */
    fun getPhotoIds(): List<Int> {
        return items.filterIsInstance<PhotoHolderData>().map { it.id }
    }

    fun loadData(context: Context, data: KindredViews.KindredView) {
        message = data.notificationMessage ?: ""
        // timestamp is in seconds and DateUtils needs milliseconds, e.g. 1_700_000_000 becomes
        // 1_700_000_000_000. MINUTE_IN_MILLIS is the smallest unit shown.
        relativeTime = DateUtils.getRelativeDateTimeString(context, data.timestamp * 1_000L, DateUtils.MINUTE_IN_MILLIS, 16L, 0).toString()
        // items is cleared here, so each call replaces what earlier calls loaded.
        items.clear()
        addPhotos(data.photos)
        addVideos(data.videos)
        // The sort is stable, so at equal timestamps photos stay ahead of videos.
        items.sortByDescending { it.timestamp }
        // The header text and every media row may change, so all rows are rebound.
        notifyDataSetChanged()
    }
}
