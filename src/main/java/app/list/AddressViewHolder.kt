/*
 * Holds one check-box row for the address list, created through the factory below.
 */
package app.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CheckBoxTextBinding

internal class AddressViewHolder(val binding: CheckBoxTextBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object Factory {
        fun create(parent: ViewGroup): AddressViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
            // parent still supplies layout params.
            val binding = CheckBoxTextBinding.inflate(layoutInflater, parent, false)
            return AddressViewHolder(binding)
        }
    }

}
