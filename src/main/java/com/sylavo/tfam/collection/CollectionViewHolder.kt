/*
 * create inflates the binding and hands it to the constructor, whose init gives the list a
 * horizontal LinearLayoutManager and this holder's own CollectionAdapter. bind and setListener
 * only forward to that adapter, while getState and restoreState carry the layout manager's saved
 * scroll state out of the holder and back in.
 */
package com.sylavo.tfam.collection

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerViewBinding
import com.sylavo.tfam.api.structure.Collection
import resources.CollectionClickListener

/** The album's row of collection cards: a horizontal list whose scroll position can be kept. */
class CollectionViewHolder(private val binding: RecyclerViewBinding) : RecyclerView.ViewHolder(binding.root) {
    private val adapter = CollectionAdapter()

    init {
        binding.list.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.list.adapter = adapter
    }

    fun setListener(listener: CollectionClickListener?) = adapter.setClickListener(listener)

    fun bind(collections: List<Collection>) = adapter.setCollections(collections)

    fun getState(): Parcelable? = binding.list.layoutManager?.onSaveInstanceState()

    fun restoreState(state: Parcelable?) {
        // A null state leaves the current scroll position untouched.
        state?.let { binding.list.layoutManager?.onRestoreInstanceState(it) }
    }

    companion object {
        fun create(parent: ViewGroup): CollectionViewHolder {
            val binding = RecyclerViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Overrides whatever height the inflated layout declares, so the row is only as tall
            // as its cards.
            binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            return CollectionViewHolder(binding)
        }
    }
}
