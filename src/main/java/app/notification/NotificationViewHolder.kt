/*
 * Holds a two-text row; bind sets both texts on every call, so a recycled row keeps no stale
 * values.
 */
package app.notification

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintTextsBinding

class NotificationViewHolder(private val binding: ConstraintTextsBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(title: String, date: String) {
        binding.valueText.text = title
        binding.titleText.text = date
    }
}
