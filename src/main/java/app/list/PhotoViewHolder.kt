/*
 * Binds one DvdPhoto to an ImageProgressBinding row: Glide loads the image from a request built by
 * PhotoRequests, and a tap on the row passes the photo to the listener. Callers set the listener
 * before bind, as PhotoAdapter does.
 */
package app.list

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.kindred.PhotoRequests
import app.ui.binding.ImageProgressBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.DvdPhoto

class PhotoViewHolder(private val binding: ImageProgressBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private var listener: DvdPhotoSelectListener? = null

    /**
     * Shared by every load from this holder: crop to fill, cache the decoded resource on disk, and
     * show the default photo icon while loading.
     */
    private val placeholderOptions =
        RequestOptions().centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.ic_photo_default)

    fun setListener(listener: DvdPhotoSelectListener?) {
        this.listener = listener
    }

    private fun onPhotoClicked(dvdPhoto: DvdPhoto) {
        listener?.onPhotoSelected(dvdPhoto)
    }

    fun bind(dvdPhoto: DvdPhoto) {
        // Replaced on each bind, so a tap reports the photo bound last.
        binding.root.setOnClickListener {
            onPhotoClicked(dvdPhoto)
        }
        if (TextUtils.isEmpty(dvdPhoto.photoUrl)) {
            // Clearing cancels any pending load for a recycled row, so an earlier photo does not
            // appear after the image is blanked.
            Glide.with(binding.image.context).clear(binding.image)
            binding.image.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            Glide.with(binding.image.context)
                .load(PhotoRequests.createRequest(binding.root.context, dvdPhoto.photoUrl))
                .apply(placeholderOptions)
                .into(binding.image)
        }
    }

    companion object {
        fun create(parent: ViewGroup): PhotoViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val item = ImageProgressBinding.inflate(inflater, parent, false)
            return PhotoViewHolder(item)
        }
    }
}
