/*
 * Binds a fixed list of kid album entities to list rows, one view holder per row, and reports a
 * row tap to the listener passed in.
 */
package com.sylavo.tfam.annivalbum

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AnnivAlbumKidAlbumAdapter(private val kidAlbums: List<AnnivAlbumKidAlbumEntity>, private val clickListener: OnKidAlbumClickListener) :
        RecyclerView.Adapter<AnnivAlbumKidAlbumViewHolder>() {

    interface OnKidAlbumClickListener {
        fun onKidAlbumClick(kidAlbum: AnnivAlbumKidAlbumEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnivAlbumKidAlbumViewHolder {
        return AnnivAlbumKidAlbumViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: AnnivAlbumKidAlbumViewHolder, position: Int) {
        if (kidAlbums.size < 0) {
            return
        }
        val kidAlbum = kidAlbums[position]
        holder.bind(kidAlbum)
        // The listener is set again on every bind, so a recycled row reports the album it
        // currently shows.
        holder.itemView.setOnClickListener { clickListener.onKidAlbumClick(kidAlbum) }
    }

    override fun getItemCount(): Int {
        return kidAlbums.size
    }
}
