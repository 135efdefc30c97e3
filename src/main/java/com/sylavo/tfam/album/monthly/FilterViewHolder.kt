/*
 * Shows the filter row of the monthly album: one button whose clicks go to a listener that can be
 * set later, and a label with the item count for the chosen filter type. The click handler is
 * installed once in init and reads clickListener only when a click happens, so a listener set
 * after creation still gets every later click. create inflates the binding without attaching it to
 * the parent, leaving that to the RecyclerView.
 */
package com.sylavo.tfam.album.monthly

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cloud.FamilyManager
import com.sylavo.tfam.R
import app.ui.binding.DialogButtonBinding

class FilterViewHolder(
    private val binding: DialogButtonBinding
) : RecyclerView.ViewHolder(binding.root) {

    interface OnItemClickListener {
        fun onClick(view: View)
    }

    companion object {
        /**
         * With no listener set, the click is dropped.
         */
        private fun dispatchClick(filterViewHolder: FilterViewHolder, view: View) {
            filterViewHolder.clickListener?.onClick(view)
        }

        fun create(parent: ViewGroup): FilterViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DialogButtonBinding.inflate(inflater, parent, false)
            return FilterViewHolder(binding)
        }
    }

    init {
        binding.button.setOnClickListener { FilterViewHolder.dispatchClick(this, it) }
    }

    /**
     * Declared after init, but init only stores a lambda that reads this field at click time, so
     * the order has no effect.
     */
    private var clickListener: OnItemClickListener? = null

    fun setClickListener(listener: OnItemClickListener?) {
        clickListener = listener
    }

    fun bind(filterType: FilterType) {
        // Counts come from FamilyManager.getInstance().info, not the adapter. With no info or home, a
        // recycled holder keeps its old text.
        val info = FamilyManager.getInstance().info
        val home = info?.home ?: return

        when (filterType) {
            FilterType.ALL -> {
                // ALL shows photos plus videos, e.g. 10 photos and 3 videos give 13.
                binding.text.text = itemView.context.getString(
                    R.string.text_view_monthly_album_filter_all,
                    home.photoCount + home.videoCount
                )
            }
            FilterType.PHOTO -> {
                binding.text.text = itemView.context.getString(
                    R.string.text_view_monthly_album_filter_photo,
                    home.photoCount
                )
            }
            FilterType.VIDEO -> {
                binding.text.text = itemView.context.getString(
                    R.string.text_view_monthly_album_filter_video,
                    home.videoCount
                )
            }
            FilterType.FAVORITE -> {
                binding.text.text = itemView.context.getString(
                    R.string.text_view_monthly_album_filter_favorite,
                    home.favPhotoCount
                )
            }
        }
    }
}
