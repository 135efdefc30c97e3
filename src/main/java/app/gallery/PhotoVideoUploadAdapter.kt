/*
 * Shows a paged grid of photos, videos, day headers and a folder-list header, and tracks which
 * media uris and which days are selected. getItemViewType maps each item's class to a number, and
 * onCreateViewHolder turns that number back into a holder. onBindViewHolder then reads the
 * selection state and limits to draw each row. The selection methods only change the sets. Callers
 * must redraw afterwards through focusSection or clearSectionFocus, because the disabled look of
 * every media row depends on the set sizes.
 */
package app.gallery

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.format.DateFormat
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.recyclerview.FammFastScroller
import java.util.Locale

class PhotoVideoUploadAdapter :
    PagedListAdapter<KeyDataHolder, RecyclerView.ViewHolder>(diffCallback),
    FammFastScroller.FastScrollAdapter {
    /**
     * Passed to day-header rows when they are bound.
     */
    var listener: ItemClickListener? = null
    /**
     * Passed to photo and video rows when they are bound.
     */
    var sectionListener: ItemLongClickListener? = null
    /**
     * Passed, together with mediaItems, to the folder-list row.
     */
    var footerState: DateClickListener? = null

    /**
     * Limits on the sizes of selectedImages and selectedVideos. selectUri and toggleSelection
     * enforce them, and binding uses them to mark rows as disabled.
     */
    var imageLimit: Int = 50
    var videoLimit: Int = 3
    var mediaItems: ArrayList<FolderHolderData> = arrayListOf()

    val selectedImages = HashSet<Uri>()
    val selectedVideos = HashSet<Uri>()

    /**
     * Holds epoch days, not raw ids, so all ids that fall on the same day share one entry.
     */
    private val selectedIds: HashSet<Long> = hashSetOf()

    /**
     * Matches by substring of the images content uri. Every other uri, including ones from outside
     * MediaStore, is treated as a video.
     */
    private fun isImageUri(uri: Uri) = uri.toString().contains(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())

    private fun limitFor(uri: Uri) = if (isImageUri(uri)) imageLimit else videoLimit

    private fun selectionFor(uri: Uri) = if (isImageUri(uri)) selectedImages else selectedVideos

    /**
     * These numbers must stay in step with getItemViewType.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> PhotoViewHolder.create(parent)
            2 -> VideoViewHolder.create(parent)
            3 -> SectionViewHolder.create(parent)
            4 -> FolderListViewHolder.create(parent)
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // A null item, as from a placeholder in the paged list, is left unbound.
        val item = getItem(position) ?: return
        when {
            item is PhotoHolderData && holder is PhotoViewHolder -> {
                val isSelected = selectionFor(item.uri).contains(item.uri)
                // Rows are marked disabled once the set is full, whether or not the row itself is
                // selected.
                val disableReached = selectedImages.size >= imageLimit
                holder.bind(item, isSelected, sectionListener, position, disableReached)
            }

            item is VideoItem && holder is VideoViewHolder -> {
                val isSelected = selectionFor(item.uri).contains(item.uri)
                val disableReached = selectedVideos.size >= videoLimit
                holder.bind(item, isSelected, sectionListener, position, disableReached)
            }

            item is DateHeader && holder is SectionViewHolder -> {
                val epochDay = SectionData.millisToEpochDay(item.keyData.key)
                holder.bind(
                    item,
                    selectedIds.contains(epochDay),
                    listener,
                    position,
                )
            }

            // This row ignores its item and always shows the whole mediaItems list.
            holder is FolderListViewHolder -> holder.bind(mediaItems, footerState)
        }
    }

    /**
     * Scans the loaded list for the first photo or video with an equal uri. Returns -1 when
     * nothing matches or no list is loaded.
     */
    fun indexOfUri(uri: Uri): Int? {
        currentList?.forEachIndexed { index, item ->
            val match =
                (item is PhotoHolderData && item.uri == uri) ||
                        (item is VideoItem && item.uri == uri)

                if (match) return index

        }
        return -1
    }

    val selectedImageCount: Int get() = selectedImages.size
    val selectedVideoCount: Int get() = selectedVideos.size

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is PhotoHolderData -> 1
            is VideoItem -> 2
            is DateHeader -> 3
            is HeaderItem -> 4
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Finds the first DateHeader that falls on the same epoch day as data's key, or returns -1.
     */
    fun findDatePosition(data: KeyDataHolder): Int {
        currentList?.forEachIndexed { idx, item ->
            val day = SectionData.millisToEpochDay(data.keyData.key)
            if (item is DateHeader) {
                val headerDay = SectionData.millisToEpochDay(item.keyData.key)
                if (headerDay == day) return idx
            }
        }
        return -1
    }

    /**
     * Formats the item's key in millis using the locale's best pattern for year, short month and
     * day. Rows of any other type, and an empty adapter, get an empty string.
     */
    override fun getBubbleText(
        context: Context,
        position: Int
    ): String {
        if (itemCount <= 0) return ""
        val item = getItem(position)
        return item?.let { it ->
            val dateFormat =
                DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy MMM d")
            val date = when (it) {
                is DateHeader -> it.keyData.key
                is PhotoHolderData -> it.keyData.key
                is VideoItem -> it.keyData.key
                else -> return ""
            }

            // convert with DateFormat
            DateFormat.format(dateFormat, date).toString()
        } ?: ""
    }

    fun isSectionAt(position: Int): Boolean =
        getItem(position) is DateHeader || getItem(position) is HeaderItem

    override fun hasLabelAt(position: Int) = true

    /**
     * A uri that is already selected counts as accepted and leaves the set unchanged.
     */
    fun selectUri(uri: Uri): Boolean {
        val set = selectionFor(uri)
        if (set.contains(uri)) return true
        if (set.size < limitFor(uri)) {
            set.add(uri)
            return true
        }
        return false
    }

    /**
     * Runs selectUri on each uri in list order, so earlier uris fill the limit first and later
     * ones are dropped. Returns true if at least one uri was accepted or was already selected.
     */
    fun selectUris(uris: java.util.ArrayList<Uri>): Boolean {
        val accepted =
            uris
                .filter {
                    selectUri(it)
                }.toList()
        return accepted.isNotEmpty()
    }

    /** Returns TRUE if the state actually changed */
    fun setIdSelected(
        id: Long,
        selected: Boolean
    ): Boolean {
        // For example, two ids in millis from the same day map to one key, so selecting the second
        // one returns false.
        val dayKey = SectionData.millisToEpochDay(id)
        return if (selected) {
            if (selectedIds.contains(dayKey)) false else selectedIds.add(dayKey)
        } else {
            if (!selectedIds.contains(dayKey)) false else selectedIds.remove(dayKey)
        }
    }

    /** Redraws one row, as after a change of its section's or its own selection. */
    fun focusSection(position: Int) = notifyItemChanged(position)

    /** Redraws every row, as when the limits' disabled state may have changed. */
    fun clearSectionFocus() = notifyDataSetChanged()

    /** Returns TRUE if we actually changed selection. */
    fun toggleSelection(uri: Uri): Boolean {
        val set = selectionFor(uri)
        // Removing always succeeds. Adding is refused once the limit is reached.
        return if (set.contains(uri)) {
            set.remove(uri)
            true
        } else {
            if (set.size >= limitFor(uri)) {
                false
            } else {
                set.add(uri)
                true
            }
        }
    }

    companion object {
        private val diffCallback =
            object : DiffUtil.ItemCallback<KeyDataHolder>() {
                // Both checks use equals, so an item counts as the same only when its whole
                // content is equal, and any change is handled as a remove and an insert.
                override fun areItemsTheSame(
                    oldItem: KeyDataHolder,
                    newItem: KeyDataHolder
                ) = oldItem == newItem

                override fun areContentsTheSame(
                    oldItem: KeyDataHolder,
                    newItem: KeyDataHolder
                ) =
                    oldItem == newItem
            }
    }
}
