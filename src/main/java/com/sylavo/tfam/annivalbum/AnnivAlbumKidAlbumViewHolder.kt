/*
 * Shows one kid album row: the age as the subtitle, and the title built from the start and end
 * dates and the photo count.
 */
package com.sylavo.tfam.annivalbum

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R
import app.ui.binding.ImageTextBinding3
import app.network.DateFormatting

class AnnivAlbumKidAlbumViewHolder(private val binding: ImageTextBinding3) : RecyclerView.ViewHolder(binding.root) {

    fun bind(kidAlbum: AnnivAlbumKidAlbumEntity) {
        // The kid's age is put into the age_unit string resource.
        binding.subtitleText.text = itemView.resources.getString(R.string.age_unit, kidAlbum.kidAge)
        // Both dates use the "yyyyMMdd" skeleton, so field order and separators follow the device
        // locale, not that literal pattern.
        binding.titleText.text = itemView.resources.getString(
            R.string.anniv_album_list_title, DateFormatting.formatBySkeleton(
                kidAlbum.startDate.time,
                "yyyyMMdd"
            ),
            DateFormatting.formatBySkeleton(kidAlbum.endDate.time, "yyyyMMdd"),
            kidAlbum.photoCount
        )
    }

    companion object {
        /**
         * Inflates without attaching, as RecyclerView adds the row itself.
         */
        fun create(parent: ViewGroup): AnnivAlbumKidAlbumViewHolder {
            val binding = ImageTextBinding3.inflate(LayoutInflater.from(parent.context), parent, false)
            return AnnivAlbumKidAlbumViewHolder(binding)
        }
    }
}
