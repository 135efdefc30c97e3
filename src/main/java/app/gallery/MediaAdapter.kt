/*
 * Paged RecyclerView adapter for a media grid that mixes one folder-filter row, day section
 * headers and photo tiles, and keeps the selection state those rows display. getItemViewType maps
 * each item class to a number, and onCreateViewHolder turns that same number into a holder, so the
 * two tables must stay in step. Selected media are tracked as URIs, capped by maxSelection, while
 * selected headers are tracked as day keys. None of the selection methods notify the adapter, so a
 * row shows a changed state only after it is rebound.
 */
package app.gallery

import android.content.Context
import android.net.Uri
import android.text.format.DateFormat
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.recyclerview.FammFastScroller
import java.util.Locale

class MediaAdapter :
    PagedListAdapter<KeyDataHolder, RecyclerView.ViewHolder>(diffCallback),
    FammFastScroller.FastScrollAdapter {

    var itemListener: ItemClickListener? = null

    var itemLongListener: ItemLongClickListener? = null

    var dateListener: DateClickListener? = null

    /**
     * Cap on selectedUris: trySelect and toggleSelection refuse to add at this size, and a value
     * of 1 makes section headers non-selectable.
     */
    var maxSelection: Int = 50

    var filters: ArrayList<FolderHolderData> = arrayListOf()

    val selectedUris = HashSet<Uri>()

    /**
     * Holds SectionData.millisToEpochDay keys rather than media ids, so every timestamp mapping to
     * the same key shares one header selection.
     */
    private val selectedIds = HashSet<Long>()

    val selectedCount: Int get() = selectedUris.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null placeholder items are left unbound.
        getItem(position)?.let { item ->
            when {
                item is PhotoHolderData && holder is PhotoViewHolder -> {
                    val isSelected = selectedUris.contains(item.uri)
                    // Becomes true once the cap is reached, for selected tiles too; with
                    // maxSelection 50 and 50 URIs chosen, every tile is bound locked.
                    val isLock = selectedUris.size >= maxSelection
                    holder.bind(item, isSelected, itemLongListener, position, isLock)
                }

                item is DateHeader && holder is SectionViewHolder -> {
                    val isSelected = selectedIds.contains(
                        SectionData.millisToEpochDay(item.keyData.dateTaken)
                    )
                    holder.bind(
                        data = item,
                        checked = isSelected,
                        listener = itemListener,
                        position = position,
                        selectable = maxSelection != 1
                    )
                }

                else -> (holder as? FolderListViewHolder)?.bind(filters, dateListener)
            }
        }
    }

    /**
     * Numbers must match getItemViewType; any other number throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> PhotoViewHolder.create(parent)
            2 -> SectionViewHolder.create(parent)
            3 -> FolderListViewHolder.create(parent)
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Items of any other class fall through to the superclass type, which has no case in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is PhotoHolderData -> 1
            is DateHeader -> 2
            is HeaderItem -> 3
            else -> super.getItemViewType(position)
        }
    }

    fun isSelectable(position: Int) = getItem(position) is DateHeader || getItem(position) is HeaderItem

    /**
     * Matches by day key, so any timestamp on the same day finds that day's header; returns -1
     * when no list is loaded or no header matches.
     */
    fun findDateHeaderPosition(data: KeyDataHolder): Int {
        val list = currentList ?: return -1
        val pos = list.indexOfFirst { item ->
            item is DateHeader &&
                    SectionData.millisToEpochDay(item.keyData.dateTaken) ==
                    SectionData.millisToEpochDay(data.keyData.dateTaken)
        }
        return pos
    }

    /**
     * An already selected URI counts as success without using a slot; otherwise it is added only
     * while below the cap.
     */
    fun trySelect(uri: Uri): Boolean {
        if (selectedUris.contains(uri))
            return true
        if (selectedUris.size < maxSelection) {
            selectedUris.add(uri)
            return true
        }
        return false
    }

    /**
     * Runs trySelect on each URI in order, so earlier URIs take the free slots first; with cap 50,
     * 49 selected and three new URIs, only the first is added and the result is true. An empty
     * list gives false.
     */
    fun trySelectAll(uris: ArrayList<Uri>): Boolean {
        val result = uris.filter {
            trySelect(it)
        }
        return result.isNotEmpty()
    }

    /**
     * Label for the fast-scroll bubble: the date of the header or photo at the position, formatted
     * with the locale's best pattern for year, abbreviated month and day; other rows get no text.
     */
    override fun getBubbleText(context: Context, position: Int): String {
        if (itemCount <= 0) {
            return ""
        }
        val date = when (val item = getItem(position)) {
            is DateHeader -> item.keyData.dateTaken
            is PhotoHolderData -> item.keyData.dateTaken
            else -> return ""
        }
        val bestDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy MMM d")
        return DateFormat.format(bestDateFormat, date).toString()
    }

    /**
     * Claims a label everywhere, including rows for which getBubbleText returns no text.
     */
    override fun hasLabelAt(position: Int): Boolean {
        return true
    }

    /**
     * Returns whether the set changed: adding a key already present or removing an absent one
     * yields false.
     */
    fun setSelectedId(id: Long, value: Boolean) = when {
        value -> {
            if (selectedIds.contains(SectionData.millisToEpochDay(id))) {
                false
            } else {
                selectedIds.add(SectionData.millisToEpochDay(id))
            }
        }

        selectedIds.contains(SectionData.millisToEpochDay(id)) -> selectedIds.remove(SectionData.millisToEpochDay(id))
        else -> false
    }

    /**
     * Removing is always allowed; adding needs a free slot, so false means an unselected URI was
     * refused at the cap.
     */
    fun toggleSelection(uri: Uri): Boolean {
        var update = false
        if (selectedUris.contains(uri)) {
            selectedUris.remove(uri)
            update = true
        } else if (selectedUris.size < maxSelection) {
            selectedUris.add(uri)
            update = true
        }
        return update
    }

    companion object {
        /**
         * Both checks use equality, so an item whose fields change counts as a different item
         * rather than an update of the same one.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<KeyDataHolder>() {

            override fun areItemsTheSame(oldItem: KeyDataHolder, newItem: KeyDataHolder): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: KeyDataHolder, newItem: KeyDataHolder): Boolean {
                return oldItem == newItem
            }
        }
    }
}
