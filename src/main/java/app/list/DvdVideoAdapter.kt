/*
 * Lists DvdVideo rows beneath the header supplied by HeaderAdapter, creating a DvdVideoViewHolder
 * for each item and handing it the current selection listener on every bind.
 */
package app.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.api.structure.DvdVideo

/**
 * An adapter that displays DvdVideos below a header.
 */
class DvdVideoAdapter(headerDescription: String) : HeaderAdapter<DvdVideo>(headerDescription) {
    private var listener: DvdVideoSelectListener? = null

    override fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DvdVideoViewHolder.create(parent)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: DvdVideo) {
        // Item positions only ever get holders from createItemViewHolder, so this cast holds.
        holder as app.list.DvdVideoViewHolder
        holder.setListener(listener)
        holder.bind(item)
    }

    fun setListener(listener: DvdVideoSelectListener?) {
        this.listener = listener
    }
}
