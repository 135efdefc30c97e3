/*
 * Shows one grid cell that loads a photo with Glide and marks the selected one. Adapters call bind
 * and then replace clickListener. The root's click handler reads that field only when tapped, so
 * the listener assigned after bind is the one that runs.
 */
package com.sylavo.tfam.collage.camera

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.sylavo.tfam.R
import app.ui.binding.ImageOverlayBinding
import app.network.ImageUtils
import com.sylavo.tfam.kindred.PhotoRequests

class PhotoViewHolder(private val binding: ImageOverlayBinding) : RecyclerView.ViewHolder(binding.root) {
    var clickListener: ItemClickListener? = null
    fun bind(url: String?, selectedUrl: String?) {
        binding.root.setOnClickListener { clickListener?.onClick() }
        // HTTP URLs go through PhotoRequests.createRequest, and other strings go to Glide as they
        // are. A null url clears the image.
        url?.let {
            Glide.with(binding.root.context)
                .load(if (ImageUtils.helper.isHttpUrl(it)) PhotoRequests.createRequest(binding.root.context, it) else it)
                .apply(RequestOptions().centerCrop()
                    .placeholder(R.drawable.placeholder_square)
                    .error(R.drawable.famm_photo_error))
                .into(binding.imageView)
        } ?: run {
            // Clearing cancels any pending load into this recycled view, so an earlier photo
            // cannot show up in it.
            Glide.with(binding.root.context).clear(binding.imageView)
            binding.imageView.setImageDrawable(null)
        }
        // The selected photo is drawn slightly smaller.
        val isSelected = selectedUrl != null && url != null && selectedUrl == url
        // Scaling is around the view's pivot, which by default is its center, so a 200 px cell
        // draws its photo at 190 px.
        val scale = if (isSelected) 0.95f else 1.0f
        binding.imageView.run {
            scaleX = scale
            scaleY = scale
        }
    }

    companion object {
        fun create(parent: ViewGroup): PhotoViewHolder {
            val binding = ImageOverlayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PhotoViewHolder(binding)
        }
    }
}
