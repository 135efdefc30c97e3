package app.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearTextButtonBinding

/**
 * Represents a header view.
 */
class HeaderViewHolder(val binding: LinearTextButtonBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Sets the binding item's description.
     * @param desc The description to display.
     */
    fun setDescription(desc: String) {
        // Called on every header bind, so it replaces any text left by a previous binding.
        binding.text.text = desc
    }

    companion object Factory {
        fun create(parent: ViewGroup): HeaderViewHolder {
            // Inflates without attaching; RecyclerView adds the view itself.
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = LinearTextButtonBinding.inflate(layoutInflater, parent, false)
            return HeaderViewHolder(binding)
        }
    }
}
