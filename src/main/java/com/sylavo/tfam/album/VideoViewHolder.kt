/*
 * Binds a video row: the thumbnail is fetched through a presigned URL for the stored object, and
 * the duration is shown as minutes and seconds. Glide caches the thumbnail under the object name,
 * so fresh presigned URLs reuse earlier downloads.
 */
package com.sylavo.tfam.album

import com.bumptech.glide.request.RequestOptions
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cloud.TokensS3Source
import app.ui.binding.ConstraintImageTextBinding
import com.bumptech.glide.Glide
import com.sylavo.tfam.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl

class VideoViewHolder(itemViewBinding: ConstraintImageTextBinding) : RecyclerView.ViewHolder(itemViewBinding.root) {
    private val placeholderOptions = RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.trackable_image_loading_background) as RequestOptions
    private val binding = itemViewBinding

    companion object {
        fun create(parent: ViewGroup): VideoViewHolder {
            val binding: ConstraintImageTextBinding = ConstraintImageTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false)
            return VideoViewHolder(binding)
        }
    }

    fun bind(objectName: String, duration: Int) {
        val path = getThumbnailPath(objectName)

        // A null or empty presigned path clears any pending load and shows a plain gray fill.
        if (TextUtils.isEmpty(path)) {
            Glide.with(binding.root.context).clear(binding.icon)
            binding.icon.setImageDrawable(ColorDrawable(Color.GRAY))
        } else {
            val url = ThumbnailUrl(path, objectName)
            Glide.with(binding.root.context)
                    .load(url)
                    .apply(placeholderOptions)
                    .into(binding.icon)
        }

        // Duration is in milliseconds and is truncated to whole seconds; 125000 gives 125 s, shown
        // as 2:05.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(duration.toLong()).toInt()
        val minutes = seconds / 60
        val remainingSeconds =  seconds % 60
        // Locale.ENGLISH keeps ASCII digits whatever the device locale.
        binding.text.text = String.format(Locale.ENGLISH, "%d:%02d", minutes, remainingSeconds)
    }

    private fun getThumbnailPath(objectName: String)
            = TokensS3Source.getInstance().presignUrl(binding.root.context, objectName)


    /**
     * Carries objectName alongside the presigned url, and getCacheKey() returns objectName rather than the
     * url.
     */
    class ThumbnailUrl(url: String?, private val objectName: String) : GlideUrl(url) {

        // Returning the stable object name lets a re-signed URL with new query parameters hit the
        // same memory and disk cache entries.
        override fun getCacheKey() = objectName
    }
}
