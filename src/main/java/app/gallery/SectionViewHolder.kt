/*
 * Binds a date header row. It shows the header's date formatted for the locale and, when
 * selectable, a check box and an action button wired to the listener. Tapping the row reports the
 * check box's current state through onItemSelect, and tapping the button reports onItemClick.
 */
package app.gallery

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ButtonCheckPanelBinding
import java.util.Locale

class SectionViewHolder(private val binding: ButtonCheckPanelBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: DateHeader,
        checked: Boolean,
        listener: ItemClickListener?,
        position: Int,
        selectable: Boolean = true
    ) {
        // getBestDateTimePattern turns the year, short month and day skeleton into the locale's
        // own order and separators.
        binding.captionText.text = DateFormat.format(
            DateFormat.getBestDateTimePattern(
                Locale.getDefault(),
                "yyyy MMM d"
            ),
            data.keyData.dateTaken
        )

        if (selectable) {
            binding.enableCheckBox.visibility = View.VISIBLE
            binding.actionButton.visibility = View.VISIBLE
            binding.enableCheckBox.setChecked(checked)
            // The checked value is read from the check box when the click is dispatched, not taken
            // from the checked argument of bind.
            binding.container.setOnClickListener { v -> dispatchCheckClick(listener, data, position, this, v) }
            binding.actionButton.setOnClickListener { v -> dispatchHeaderClick(listener, data, position, v) }
        } else {
            binding.enableCheckBox.visibility = View.GONE
            // The button becomes INVISIBLE rather than GONE, so it keeps its space in the layout
            // while the check box is removed.
            binding.actionButton.visibility = View.INVISIBLE
        }
    }

    companion object {
        fun create(parent: ViewGroup): SectionViewHolder {
            val binding = ButtonCheckPanelBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
            )
            return SectionViewHolder(binding)
        }

        private fun dispatchCheckClick(
            listener: ItemClickListener?,
            data: DateHeader,
            position: Int,
            holder: SectionViewHolder,
            view: View
        ) {
            if (listener != null) {
                // Reads the holder's own check box, so the listener gets whatever state the box
                // shows at tap time.
                val checked = holder.binding.enableCheckBox.isChecked
                listener.onItemSelect(data, position, checked)
            }
        }

        private fun dispatchHeaderClick(
            listener: ItemClickListener?,
            data: DateHeader,
            position: Int,
            view: View?
        ) {
            if (listener != null) {
                listener.onItemClick(data, position)
            }
        }
    }
}
