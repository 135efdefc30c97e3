/*
 * Lists DvdPhoto items under a HeaderAdapter header, using PhotoViewHolder rows that report taps
 * to one shared listener.
 */
package app.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.api.structure.DvdPhoto

class PhotoAdapter(headerDescription: String) : HeaderAdapter<DvdPhoto>(headerDescription) {
    private var listener: DvdPhotoSelectListener? = null

    override fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PhotoViewHolder.create(parent)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: DvdPhoto) {
        (holder as PhotoViewHolder).also {
            // The listener is handed over on every bind, so a listener set later reaches rows as
            // they are rebound.
            it.setListener(listener)
            it.bind(item)
        }
    }

    fun setListener(listener: DvdPhotoSelectListener?) {
        this.listener = listener
    }
}
