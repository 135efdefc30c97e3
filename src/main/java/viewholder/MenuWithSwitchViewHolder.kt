package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.KindredMenuSwitchBinding

/**
 * Holds a menu row with a description and a switch.
 */
class MenuWithSwitchViewHolder(val binding: KindredMenuSwitchBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun from(parent: ViewGroup) = MenuWithSwitchViewHolder(KindredMenuSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
