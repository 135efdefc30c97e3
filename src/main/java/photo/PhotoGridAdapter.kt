/*
 * Binds each photo's thumbnail into a grid cell with Glide and sends taps to one optional
 * listener. The photo list is fixed when the adapter is built, but the listener can be set at any
 * time, because each click reads the field when it fires.
 */
package photo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PhotoBinding
import com.bumptech.glide.Glide
import com.sylavo.tfam.api.structure.StudioData.EventUser

/**
 * Grid of an event user's photo thumbnails. A tap reports the photo's position.
 */
class PhotoGridAdapter(private val photos: List<EventUser.Photo>) :
    RecyclerView.Adapter<PhotoGridAdapter.ViewHolder>() {

    private var listener: OnPhotoClickListener? = null

    fun setOnPhotoClickListener(listener: OnPhotoClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(PhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(holder.binding.photo).load(photos[position].thumbnailUrl).into(holder.binding.photo)
        holder.binding.root.setOnClickListener {
            // Reads the holder's position at click time, not the position it was bound at, so the
            // index stays right after items move.
            listener?.onPhotoClick(holder.bindingAdapterPosition)
        }
    }

    class ViewHolder(val binding: PhotoBinding) : RecyclerView.ViewHolder(binding.root)
}
