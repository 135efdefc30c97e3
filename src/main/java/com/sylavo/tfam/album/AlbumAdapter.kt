/*
 * Feeds a RecyclerView an album timeline of headers, titles, a collection row, photos and videos,
 * held as a snapshot in an AsyncListDiffer. New lists come in through setMediaItems or
 * submitMediaItems, and every lookup reads differ.currentList: view types, binding, ids,
 * fast-scroll markers and click resolution. A click on a media row is turned into a position among
 * the photo and video rows only, then passed to the AlbumListener. The collection row's scroll
 * state is kept in savedState: it is captured on click and on recycle, and restored each time that
 * row is bound.
 */
package com.sylavo.tfam.album

import android.content.Context
import android.os.Parcelable
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.recycler.AlbumListener
import com.sylavo.tfam.album.AlbumCursorLoader.AlbumItem
import com.sylavo.tfam.album.AlbumCursorLoader.AlbumItem.Collection as CollectionItem
import com.sylavo.tfam.album.AlbumCursorLoader.AlbumItem.Empty as EmptyItem
import com.sylavo.tfam.album.AlbumCursorLoader.AlbumItem.Header
import com.sylavo.tfam.album.AlbumCursorLoader.AlbumItem.Photo
import com.sylavo.tfam.album.AlbumCursorLoader.AlbumItem.Title
import com.sylavo.tfam.album.AlbumCursorLoader.AlbumItem.Video
import com.sylavo.tfam.album.AlbumCursorLoader.DateFields
import com.sylavo.tfam.album.AlbumItemType.COLLECTION
import com.sylavo.tfam.album.AlbumItemType.Companion.fromValue
import com.sylavo.tfam.album.AlbumItemType.EMPTY
import com.sylavo.tfam.album.AlbumItemType.HEADER
import com.sylavo.tfam.album.AlbumItemType.PHOTO
import com.sylavo.tfam.album.AlbumItemType.TITLE
import com.sylavo.tfam.album.AlbumItemType.VIDEO
import com.sylavo.tfam.api.structure.Collection
import resources.CollectionClickListener
import com.sylavo.tfam.collection.CollectionViewHolder
import com.sylavo.tfam.recyclerview.FammFastScroller
import com.sylavo.tfam.view.AlbumTimeLineView

/**
 * Serves both the fast scroller and the timeline from the same list, so every position they
 * receive is an adapter position that counts header, title and collection rows too.
 */
class AlbumAdapter(itemClickListener: AlbumListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    FammFastScroller.FastScrollAdapter,
    AlbumTimeLineView.TimelineDataProvider {

    private val clickListener : AlbumListener = itemClickListener
    /**
     * Holds the state from CollectionViewHolder.getState; it stays null until the collection row
     * is first clicked or recycled.
     */
    private var savedState: Parcelable? = null
    /**
     * Sends its list updates to this adapter; currentList stays empty until the first submit.
     */
    private val differ = AsyncListDiffer(this, DIFF_CALLBACK)
    /**
     * Kept apart from the differ's list and bound as a whole into the single collection row;
     * setCollections replaces it.
     */
    private val collections: MutableList<Collection> = mutableListOf()

    init {
        // Ids come from getItemId by hashing stableKey, the same key the diff callback uses to
        // match rows.
        setHasStableIds(true)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AlbumItem>() {
            // Items with the same stableKey are the same row; a change in any field causes a
            // rebind.
            override fun areItemsTheSame(oldItem: AlbumItem, newItem: AlbumItem): Boolean =
                oldItem.stableKey() == newItem.stableKey()
            override fun areContentsTheSame(oldItem: AlbumItem, newItem: AlbumItem): Boolean =
                oldItem == newItem
        }
    }

    /** Repack kotlin objects into ui specific ViewHolders */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (fromValue(viewType)) {
            // The int from getItemViewType is mapped back to the enum here. Listeners are set once
            // per holder and read bindingAdapterPosition at click time, so a reused holder acts on
            // the row it now shows.
            HEADER -> {
                HeaderViewHolder.create(parent)
            }

            EMPTY -> {
                EmptyViewHolder.create(parent)
            }

            COLLECTION -> {
                val holder = CollectionViewHolder.create(parent)
                holder.setListener(object : CollectionClickListener {
                    override fun onCollectionClick(collection: Collection){
                        // The state captured next is restored in onBindViewHolder the next time
                        // the collection row is bound.
                        clickListener.onCollectionLoaded(collection)
                        savedState = holder.getState()   //persist last scroll position
                    }
                })
                holder
            }

            TITLE -> {
                val holder = AlbumViewHolder.create(parent)
                holder.listener = object : AlbumViewHolder.ClickListener {
                    override fun onClick(anchor: View) {
                        clickListener?.onViewBound(anchor)
                    }
                }
                holder
            }

            PHOTO -> {
                val holder = PhotoViewHolder.create(parent)
                holder.itemView.setOnClickListener { view ->
                    if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    // getPhotoId gives 0 for items without DateFields, which sends them down the
                    // name branch below.
                    val index = getPhotoId( holder.bindingAdapterPosition)
                    // An id of zero or less cannot be matched, so the photo is found by its hash.
                    // The result is its index among media rows, or -1 if no Photo has that hash.
                    if(index <= 0){
                        val name =  getPhotoName( holder.bindingAdapterPosition)
                        val idx = getPhotoIndexByName(name)
                        clickListener?.onItemChanged(idx,  name )        // direct AlbumListener call
                    }
                    else {
                        // Headers and other rows are skipped. In [Header, Photo id 7, Header,
                        // Video id 9], id 9 gives position 1.
                        val position = getMediaIndex(index)
                        clickListener?.onPositionChanged(position, index)        // direct AlbumListener call
                    }
                }
                holder
            }

            VIDEO -> {
                val holder = VideoViewHolder.create(parent)
                holder.itemView.setOnClickListener { view ->
                    if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    // Video rows are resolved by id only, with no hash fallback.
                    val index = getPhotoId( holder.bindingAdapterPosition)
                    val position = getMediaIndex(index)
                    val peer = getPhotoId( holder.bindingAdapterPosition)
                    clickListener?.onRangeChanged(position, peer)        // direct AlbumListener call
                }
                holder
            }

            else -> {
                // Any other type gets a photo holder with the same click handling.
                val holder = PhotoViewHolder.create(parent) //default photo
                holder.itemView.setOnClickListener { view ->
                    if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    val index = getPhotoId( holder.bindingAdapterPosition)
                    if(index <= 0){
                        val name =  getPhotoName( holder.bindingAdapterPosition)
                        val idx = getPhotoIndexByName(name)
                        clickListener?.onItemChanged(idx,  name )        // direct AlbumListener call
                    }
                    else {
                        val position = getMediaIndex(index)
                        clickListener?.onPositionChanged(position, index)        // direct AlbumListener call
                    }
                }
                holder
            }
        }

    /** Draw ui data into ViewHolders */


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the item at this position, so each cast below matches the
        // class check in getItemType.
        when (fromValue(getItemViewType(position))) {
            HEADER -> {
                val header = differ.currentList[position] as Header
                (holder as HeaderViewHolder).bind(header.year,header.month,header.day,header.photoCount,header.videoCount)
            }

            // Binds the separately held collections, not the list item, then restores the saved
            // scroll state, which may be null.
            COLLECTION -> {
                (holder as CollectionViewHolder).bind(collections)
                //restore last position if we have one
                holder.restoreState(savedState)
            }

            TITLE -> {
                val title = differ.currentList[position] as Title
                (holder as AlbumViewHolder).bind(title)
            }

            // These rows have nothing to bind.
            EMPTY, AlbumItemType.UNKNOWN -> {

            }

            PHOTO -> {
                val photo = differ.currentList[position] as Photo
                (holder as PhotoViewHolder).bind(photo.url,photo.id)
            }

            VIDEO -> {
                val video = differ.currentList[position] as Video
                (holder as VideoViewHolder).bind(video.videoObjectName,video.length)
            }
        }
    }
    /** Called when a ViewHolder is about to be reused or detached. */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // On each ViewHolder recycle, save the current state of the CollectionViewHolder.
        if (holder is CollectionViewHolder) {
            // Saves the state on recycle so that a later bind of the collection row returns to the
            // same scroll spot.
            savedState = holder.getState()
        }
        super.onViewRecycled(holder)
    }

    /**
     * The when has no else branch, so it must name every AlbumItem subtype.
     */
    private fun getItemType(position: Int): AlbumItemType = when (differ.currentList[position]) {
        is Photo -> PHOTO
        is Video -> VIDEO
        is Header -> HEADER
        is EmptyItem -> EMPTY
        is CollectionItem -> COLLECTION
        is Title -> TITLE
    }

    override fun getItemViewType(position: Int): Int = getItemType(position).getViewType()
    override fun getItemCount(): Int = differ.currentList.count()


    /**
     * Two keys with the same hash would share an id.
     */
    override fun getItemId(position: Int): Long = differ.currentList[position].stableKey().hashCode().toLong()


    // Fast scroll marker positions (year change)
    override val markers: SparseIntArray get() {
        // Maps the adapter index to the year at the first item of each run of one year. With years
        // 2023, 2023, 2022 at indices 0, 1, 2 the result is {0: 2023, 2: 2022}.
        val result = SparseIntArray()
        var prevYear = -1
        differ.currentList.forEachIndexed { index, albumItem ->
            if (albumItem is DateFields) {
                if (albumItem.year != prevYear) {
                    result.put(index, albumItem.year)
                    prevYear = albumItem.year
                }
            }
        }
        return result
    }

    // Fastscroll thumb bubble text
    override fun getBubbleText(context: Context, position: Int): String {
        // The collection row gets no bubble text. With no collection row the index is -1, which
        // matches no valid position.
        val collectionPosition = differ.currentList.indexOfFirst { it is CollectionItem }
        if(position == collectionPosition) return ""

        return when (val item = differ.currentList[position]) {
            is DateFields -> DateFormats.formatLongDate(item.year, item.month, item.day)
            else ->  ""
        }
    }

    /**
     * A label exists only where the item carries DateFields.
     */
    override fun hasLabelAt(position: Int): Boolean {
        return when (differ.currentList[position]) {
            is DateFields -> true
            else -> false
        }
    }

    /**
     * This is the item count, one past the last valid position.
     */
    override val maxPosition: Int get() = differ.currentList.size

    /** Submit a new snapshot (always from main thread!) */
    fun setMediaItems(mediaItems: List<AlbumItem>) {
        // After null, the second submit is applied to an empty list. Any pending diff is dropped
        // and every row is inserted, not moved.
        differ.submitList(null)             //clear first so the new list is always submitted as a fresh one
        differ.submitList(mediaItems)
    }

    fun scrollToCollections() {
        val position = differ.currentList.indexOfFirst { it is CollectionItem }
        // The rebind brings back savedState through onBindViewHolder.
        notifyItemChanged(position)
    }

    fun setCollections(list: List<Collection>?){
        // A null list leaves the collection row bound to an empty list.
        collections.clear()
        list?.let { collections.addAll(it) }
        val position = differ.currentList.indexOfFirst { it is CollectionItem }
        // Only the collection row is rebound; the differ's list is not resubmitted.
        notifyItemChanged(position)
    }

    fun getClickListener(): AlbumListener {
        return clickListener
    }

    fun scrollToTitle() {
        // Rebinds only the first Title row.
        val position = differ.currentList.indexOfFirst { it is AlbumItem.Title }
        notifyItemChanged(position)
    }

    fun submitMediaItems(mediaItems: List<AlbumItem>){
        // Unlike setMediaItems, this diffs against the current list, so unchanged rows keep their
        // holders.
        differ.submitList(mediaItems)
    }

    fun findMediaPosition(year: Int, month: Int): Int {
        // Gives the first dated item of that year and month, or -1 if there is none.
        return differ.currentList.indexOfFirst {
            it is DateFields && it.year == year && it.month == month
        }
    }

    fun isHeaderOrEmpty(position:Int): Boolean {
        val item = getItemType(position)
        // True for header, empty, title and collection rows alike.
        return item != PHOTO && item != VIDEO
    }

    private fun getPhotoId(position:Int)    : Int {
    val item = differ.currentList.get(position)
    // Any DateFields item gives its id, not only photos and videos.
    if(item is DateFields)   return  item.id
    return  0
    }

    private fun getMediaIndex(id:Int): Int {
        // The filtered list is rebuilt on each call, so every click costs time linear in the list
        // size.
        val mediaItems = differ.currentList.filter { it is Photo || it is Video }
        return mediaItems.indexOfFirst { it.id == id }
    }

    private fun getPhotoIndexByName(name:String): Int {
        val mediaItems = differ.currentList.filter { it is Photo || it is Video }
        // Only Photo items can match, although videos still count toward the index.
        return mediaItems.indexOfFirst { (it is Photo) && (it.hash == name)  }
    }

    private fun getPhotoName(position:Int)    : String {
        var name : String? = ""
        val item = differ.currentList.get(position)
        // Returns the Photo's hash; every other item type gives "".
        if(item is Photo) { name = item.hash
            return name
        }
        return  ""
    }
}
