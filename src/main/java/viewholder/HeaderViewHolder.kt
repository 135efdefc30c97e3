/*
 * Inflates the header row layout through its view binding and keeps the binding, so an adapter can
 * fill its views.
 */
package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.KindredHeaderBinding

/**
 * Holds a header row.
 */
class HeaderViewHolder(val binding: KindredHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates without attaching, because RecyclerView adds the row to its parent itself.
         */
        fun from(parent: ViewGroup) = HeaderViewHolder(KindredHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
