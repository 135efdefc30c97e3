/*
 * Binds one video cell in the gallery grid. It loads the thumbnail with Glide, writes a duration
 * label from whole minutes and seconds, and shows the check state. The cell is grayed out when the
 * selection limit is reached or the video is too long. Clicks and long clicks go to the listener
 * with the item and its position, and create inflates the row without attaching it.
 */
package app.gallery

import android.graphics.LightingColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CheckBoxImageTextBinding
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.sylavo.tfam.R
import java.util.concurrent.TimeUnit

class VideoViewHolder(private val binding: CheckBoxImageTextBinding) : RecyclerView.ViewHolder(
    binding.root
) {
    fun bind(
        data: VideoItem,
        checked: Boolean,
        listener: ItemLongClickListener?,
        position: Int,
        limitReached: Boolean
    ) {
        Glide.with(binding.root.context)
            .load(data.uri)
            .apply(
                RequestOptions().centerCrop().placeholder(R.drawable.uploader_image_placeholder)
                    .error(R.drawable.uploader_image_error)
            )
            .into(binding.icon)

        // The duration is truncated to whole seconds and then split. For example, 125400 ms gives
        // 125 s, which is passed as 2 and 5 to the video_duration string.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(data.duration)
        val minuteString = itemView.context.getString(
            R.string.video_duration,
            seconds / 60, seconds % 60
        )
        binding.label.text = minuteString

        //Check if limit reached and this item not checked, if so, gray out.
        //Also check if item is over 3mins long.
        if ((limitReached && !checked) || data.duration >= 180000) {
            binding.icon.setColorFilter(LightingColorFilter(-0x777778, 0))
            // The label is tinted with the same color value as the icon filter.
            binding.label.setTextColor(-0x777778)
            binding.checkBox.visibility = View.GONE
            binding.checkedBorder.visibility = View.GONE
        } else {
            binding.icon.clearColorFilter()
            // The label color is reset here because a recycled holder keeps the last item's tint.
            binding.label.setTextColor(-0x1)
            binding.checkBox.visibility = View.VISIBLE
            binding.checkBox.setChecked(checked)
            binding.checkedBorder.visibility = if (checked) View.VISIBLE else View.GONE
        }

        binding.root.setOnLongClickListener {
            if (listener != null) {
                listener.onItemLongClick(data, position)
            }
            // Returning true consumes the long click, so the click listener does not also run.
            true
        }
        // Click handling ignores the gray-out state, so over-length or limit-blocked videos still
        // reach onItemClick.
        binding.root.setOnClickListener { view -> dispatchClick(listener, data, position, view) }
    }

    companion object {
        fun create(parent: ViewGroup): VideoViewHolder {
            return VideoViewHolder(
                CheckBoxImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        private fun dispatchClick(
            listener: ItemLongClickListener?,
            data: VideoItem,
            position: Int,
            view: View
        ) {
            if (listener != null) {
                listener.onItemClick(data, position)
            }
        }
    }
}
