/*
 * Shows a paged list that mixes photo cells and section header rows, choosing one of two holder
 * types for each item. Each photo is drawn as checked when its hash is in hashList and as active
 * when its position equals selectedPosition. Both setters then rebind the whole list. The click
 * listener is handed to each holder when it binds, so set it before rows are bound.
 */
package com.sylavo.tfam.print2.edit.selector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageRowBinding
import app.ui.binding.TextRowBinding
import app.photos.PhotoDateViewHolder
import app.photos.PhotoHolderData
import app.photos.PhotoKeyed
import app.photos.SectionHeaderItem

class PhotoAdapter() : PagedListAdapter<PhotoKeyed, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    interface OnPhotoClickListener {
        fun onItemClick(data: PhotoHolderData, position: Int)
    }

    /**
     * Adapter position of the active photo, or null for none; it is an index, so it stays on the
     * same row if the list shifts under it.
     */
    private var selectedPosition: Int? = null
    private var listener: OnPhotoClickListener? = null
    /**
     * Hashes of the checked photos; every photo bind scans this list with contains.
     */
    private var hashList: List<String> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_PHOTO -> PhotoViewHolder(ImageRowBinding.inflate(inflater, parent, false))
            VIEW_TYPE_SECTION -> PhotoDateViewHolder(TextRowBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * A null placeholder returns false, so a row not yet loaded takes a single grid column.
     */
    fun isSection(position: Int): Boolean {
        val item: PhotoKeyed? = getItem(position)
        return item is SectionHeaderItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // An item that is not loaded yet leaves the holder unbound, so a recycled holder keeps
        // what it showed from an earlier bind.
        val item: PhotoKeyed = getItem(pos) ?: return
        // A mismatched item and holder pair falls through both branches and binds nothing.
        when {
            item is PhotoHolderData && holder is PhotoViewHolder -> {
                val isChecked: Boolean = hashList.contains(item.hash)
                // A null selection counts as inactive; with selectedPosition 5, only the row at 5
                // is active.
                val isActive: Boolean = selectedPosition?.equals(pos) ?: false
                holder.bind(item, isChecked, isActive, listener)
            }
            item is SectionHeaderItem && holder is PhotoDateViewHolder -> {
                holder.bind(item)
            }
        }
    }

    /**
     * A null placeholder gets the photo type. Any other item gets the base type 0, which
     * onCreateViewHolder rejects.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            null -> VIEW_TYPE_PHOTO
            is PhotoHolderData -> VIEW_TYPE_PHOTO
            is SectionHeaderItem -> VIEW_TYPE_SECTION
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Any row may gain or lose the active state, so every row is rebound.
     */
    fun setSelectedPosition(pos: Int?) {
        selectedPosition = pos
        notifyDataSetChanged()
    }

    /**
     * No rebind here, so rows already bound keep whichever listener they got before.
     */
    fun setOnPhotoClickListener(listener: OnPhotoClickListener) {
        this.listener = listener
    }

    /**
     * Replacing the set can change the checked state of any row, so every row is rebound.
     */
    fun setSelectedHashes(value: List<String>) {
        hashList = value
        notifyDataSetChanged()
    }

    companion object {
        private const val VIEW_TYPE_PHOTO = 1
        private const val VIEW_TYPE_SECTION = 2

        /**
         * Both checks use plain equality, so an item whose value changes is handled as a removal
         * plus an insertion rather than a content update.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<PhotoKeyed> = object : DiffUtil.ItemCallback<PhotoKeyed>() {
            override fun areItemsTheSame(oldItem: PhotoKeyed, newItem: PhotoKeyed): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: PhotoKeyed,
                newItem: PhotoKeyed
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
