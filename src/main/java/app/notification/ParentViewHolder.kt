/*
 * Inflates the parent group row without attaching it, leaving RecyclerView to add the view; binds
 * no data.
 */
package app.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R

class ParentViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_parent_group, parent, false)
    ) {
}
