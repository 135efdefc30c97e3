/*
 * Shows a date header row with optional photo and video totals, and hides each total line when its
 * count is not positive.
 */
package com.sylavo.tfam.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TripleTextBinding
import com.sylavo.tfam.R

class HeaderViewHolder(itemViewBinding: TripleTextBinding) : RecyclerView.ViewHolder(itemViewBinding.root) {
    private val binding = itemViewBinding

    companion object {
        fun create(parent: ViewGroup): HeaderViewHolder {
            return HeaderViewHolder(TripleTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false))
        }
    }

    fun bind(year: Int, month: Int, dayOfYear: Int, photoCount: Int, videoCount: Int) {
        val date = DateFormats.formatLongDate(year, month, dayOfYear)
        binding.first.text = date

        // Visibility is set in both branches because holders are recycled; a header bound first
        // with 3 photos and later with 0 would otherwise keep the old line.
        if (photoCount > 0) {
            val text = itemView.context.getString(R.string.header_total_photos, photoCount)

            binding.second.visibility = View.VISIBLE
            binding.second.text = text

        } else {
            binding.second.visibility = View.GONE
        }

        // GONE rather than INVISIBLE, so the header shrinks when there are no videos.
        if (videoCount > 0) {
            val text = itemView.context.getString(R.string.header_total_videos, videoCount)

            binding.third.visibility = View.VISIBLE
            binding.third.text = text

        } else {
            binding.third.visibility = View.GONE
        }
    }
}
