/*
 * Binds one photo cell in the gallery grid. It loads the thumbnail with Glide, shows the checked
 * state, or grays the cell out once the selection limit is reached, and forwards clicks and long
 * clicks to the listener along with the item and its position. create inflates the row without
 * attaching it, leaving that to RecyclerView.
 */
package app.gallery

import android.graphics.LightingColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CheckBoxRowBinding
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.sylavo.tfam.R

class PhotoViewHolder(private val binding: CheckBoxRowBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
    fun bind(data: PhotoHolderData, checked: Boolean, listener: ItemLongClickListener?, position: Int, limitReached: Boolean) {
        Glide.with(binding.getRoot().getContext())
            .load(data.uri)
            .apply(RequestOptions().centerCrop().placeholder(R.drawable.uploader_image_placeholder).error(R.drawable.uploader_image_error))
            .into(binding.icon)
        // At the limit only unchecked cells lose their check box and border, and checked ones keep
        // them. Both branches set every view state because a recycled holder keeps the previous
        // item's state.
        if (limitReached && !checked) {
            // A multiply-only lighting filter, with nothing added, darkens the thumbnail.
            binding.icon.setColorFilter(LightingColorFilter(-0x777778, 0))
            binding.checkBox.setVisibility(View.GONE)
            binding.checkedBorder.setVisibility(View.GONE)
        } else {
            binding.icon.clearColorFilter()
            binding.checkBox.setVisibility(View.VISIBLE)
            binding.checkBox.setChecked(checked)
            binding.checkedBorder.setVisibility(if (checked) View.VISIBLE else View.GONE)
        }

        // Returning true consumes the long click, so the normal click listener does not also fire.
        binding.getRoot().setOnLongClickListener { view: View? ->
            if (listener != null) {
                listener.onItemLongClick(data, position)
            }
            true
        }
        // Click handling does not depend on the gray-out state, so grayed cells still reach
        // onItemClick.
        binding.getRoot().setOnClickListener { view: View? -> dispatchClick(listener, data, position, view) }
    }

    companion object {
        fun create(parent: ViewGroup): PhotoViewHolder {
            return PhotoViewHolder(
                CheckBoxRowBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
                )
            )
        }

        private fun dispatchClick(
            listener: ItemLongClickListener?,
            data: PhotoHolderData,
            position: Int,
            view: View?
        ) {
            if (listener != null) {
                listener.onItemClick(data, position)
            }
        }
    }
}
