/*
 * Binds a photo row. A progress indicator shows while progress is zero or below, and Glide loads
 * the image centre-cropped with loading and error drawables.
 */
package com.sylavo.tfam.album

import com.bumptech.glide.request.RequestOptions
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.network.ImageUtils
import com.sylavo.tfam.kindred.PhotoRequests
import app.ui.binding.ImageProgressBinding
import com.bumptech.glide.Glide
import com.sylavo.tfam.R

class PhotoViewHolder(private val binding: ImageProgressBinding) : RecyclerView.ViewHolder(binding.root) {
    private val requestOptions = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.trackable_image_loading_background)
            .error(R.drawable.trackable_image_error) as RequestOptions

    companion object {
        fun create(parent: ViewGroup): PhotoViewHolder {
            val binding = ImageProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PhotoViewHolder(binding)
        }
    }

    fun bind(imageUrl: String, progress: Int) {
        val isLoading = progress <= 0

        binding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE

        if (TextUtils.isEmpty(imageUrl)) {
            // Clearing the Glide target cancels any load still pending from this holder's previous
            // item before the placeholder is set.
            Glide.with(binding.root.context).clear(binding.image)
            binding.image.setImageResource(R.drawable.trackable_image_loading_background)
        } else {
            val uri = Uri.parse(imageUrl)
            val scheme = uri?.scheme
            // Matches both http and https. A remote image is switched to its thumbnail URL when
            // ImageUtils provides one, and otherwise the full URL is used.
            if (scheme?.startsWith("http") == true) {
                val thumbUrl = ImageUtils.toThumbUrl(imageUrl) ?: imageUrl
                Glide.with(binding.root.context)
                        .load(PhotoRequests.createRequest(binding.root.context, thumbUrl))
                        .apply(requestOptions)
                        .into(binding.image)
            } else {
                // Any other scheme, such as a local content or file URI, is passed to Glide as the
                // raw string.
                Glide.with(binding.root.context)
                        .load(imageUrl)
                        .apply(requestOptions)
                        .into(binding.image)
            }
        }
    }
}
