/*
 * Shows a message section as two text lines: the section's title goes into the subtitle view and
 * the first row's description into the title view. Each view is hidden when its text is null or
 * empty and shown again otherwise, so recycled holders stay correct. create inflates the layout
 * without attaching it to the parent.
 */
package app.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.api.structure.StoreJson.Section
import app.ui.binding.TitleSubtitleBinding

class MessageSectionViewHolder(
    private val binding: TitleSubtitleBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(section: Section) {
        val subtitle = section.title
        if (subtitle.isNullOrEmpty()) {
            binding.subtitle.visibility = View.GONE
        } else {
            binding.subtitle.visibility = View.VISIBLE
            binding.subtitle.text = subtitle
        }

        // getOrNull(0) makes a section with no rows hide the title instead of throwing.
        val title = section.rows.getOrNull(0)?.description
        if (title.isNullOrEmpty()) {
            binding.title.visibility = View.GONE
        } else {
            binding.title.visibility = View.VISIBLE
            binding.title.text = title
        }
    }

    companion object {
        fun create(parent: ViewGroup): MessageSectionViewHolder {
            val binding = TitleSubtitleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return MessageSectionViewHolder(binding)
        }
    }
}
