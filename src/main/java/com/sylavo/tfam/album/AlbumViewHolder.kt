/*
 * Shows one album title row made of a text and a button: bind copies a Title item's text into the
 * view, and each button tap is passed to whichever ClickListener is set at that moment.
 */
package com.sylavo.tfam.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearButtonTextBinding

class AlbumViewHolder(val itemViewBinding: LinearButtonTextBinding) : RecyclerView.ViewHolder(itemViewBinding.root) {

    /**
     * Read on every tap, so it can be set after construction; while null, taps do nothing.
     */
    var listener: ClickListener? = null

    init {
        itemViewBinding.button.setOnClickListener {
            listener?.onClick(it)
        }
    }

    fun bind(titleItem: AlbumCursorLoader.AlbumItem.Title) {
        itemViewBinding.text.text = titleItem.title
    }

    companion object Factory {
        /**
         * Inflates with attachToParent false, leaving RecyclerView to add the view to the parent.
         */
        fun create(parent: ViewGroup): AlbumViewHolder {
            return AlbumViewHolder(
                LinearButtonTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    interface ClickListener {
        fun onClick(view: View)
    }
}
