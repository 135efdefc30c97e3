/*
 * Binds one photo cell. It loads the image with Glide using center-crop, a placeholder and an
 * error image. It shows the bottom overlay for a checked photo and the top overlay for the active
 * one. Taps are passed to the adapter's listener.
 */
package com.sylavo.tfam.print2.edit.selector

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import app.ui.binding.ImageRowBinding
import app.network.ImageUtils
import com.sylavo.tfam.kindred.PhotoRequests
import app.photos.PhotoHolderData

class PhotoViewHolder(private val binding: ImageRowBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: PhotoHolderData, isChecked: Boolean, isActive: Boolean, listener: PhotoAdapter.OnPhotoClickListener?) {

        // URIs that isHttpUrl accepts are wrapped by PhotoRequests.createRequest; any other URI is
        // given to Glide as is.
        val model = if(ImageUtils.isHttpUrl(data.uri.toString())) {
            PhotoRequests.createRequest(
                binding.root.context, data.uri.toString())
        } else data.uri;

        val options: RequestOptions = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_baseline_image_24)
            .error(R.drawable.ic_baseline_broken_image_24)

        Glide.with(binding.root)
            .load(model)
            .apply(options)
            .into(binding.image)

        binding.bottomView.visibility = if (isChecked) View.VISIBLE else View.GONE

        binding.topView.visibility = if (isActive) View.VISIBLE else View.GONE
        // A checked photo cannot be tapped. The listener is cleared explicitly because a recycled
        // holder could still carry one from an earlier bind.
        if (isChecked) {
            binding.root.setOnClickListener(null)
        } else {
            // bindingAdapterPosition is read at tap time, so it reflects moves since the bind, and
            // it is NO_POSITION once the holder is detached.
            binding.root.setOnClickListener { view: View? ->
                listener?.onItemClick(data, bindingAdapterPosition)
            }
        }
    }
}
