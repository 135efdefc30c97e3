/*
 * Inflates the menu row layout through its view binding and keeps the binding for the adapter to
 * fill.
 */
package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.KindredMenuBinding

/**
 * Holds a menu row.
 */
class MenuViewHolder(val binding: KindredMenuBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates without attaching, because RecyclerView adds the row itself.
         */
        fun from(parent: ViewGroup) = MenuViewHolder(KindredMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
