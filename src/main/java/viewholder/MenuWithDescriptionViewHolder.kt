/*
 * Inflates the layout of a menu row with a description through its view binding, and keeps the
 * binding for the adapter to fill.
 */
package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.KindredMenuDescriptionBinding

/**
 * Holds a menu row with a description.
 */
class MenuWithDescriptionViewHolder(val binding: KindredMenuDescriptionBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates without attaching, because RecyclerView adds the row itself.
         */
        fun from(parent: ViewGroup) = MenuWithDescriptionViewHolder(KindredMenuDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
