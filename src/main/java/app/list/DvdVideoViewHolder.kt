/*
 * Shows one DvdVideo row: a thumbnail loaded with Glide from a presigned storage URL, and the
 * video length as minutes and seconds. The adapter sets the listener and then calls bind, and the
 * click handler reads the listener only when the row is tapped.
 */
package app.list

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cloud.TokensS3Source
import app.ui.binding.ConstraintImageTextBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.DvdVideo
import java.util.Locale

/**
 * Represents a DvdVideo within a list.
 */
class DvdVideoViewHolder(private val binding: ConstraintImageTextBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val imageOptions: RequestOptions

    init {
        // Center-crops thumbnails, caches the transformed image on disk and shows the no-thumbnail
        // drawable while loading.
        imageOptions = RequestOptions()
            .centerCrop()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.no_thumbnail)
    }

    private var listener: DvdVideoSelectListener? = null

    fun setListener(listener: DvdVideoSelectListener?) {
        this.listener = listener
    }

    fun bind(dvdVideo: DvdVideo) {
        binding.root.setOnClickListener { listener?.onVideoSelected(dvdVideo) }
        val imageUrl = TokensS3Source.getInstance().presignUrl(binding.icon.context, dvdVideo.thumbnailObjectName)
        // With no URL, clearing the Glide request keeps an earlier load for a recycled row from
        // landing here, and the transparent drawable replaces its old image.
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(binding.icon.context).clear(binding.icon)
            binding.icon.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            Glide.with(binding.icon.context)
                .load(imageUrl)
                .apply(imageOptions)
                .into(binding.icon)
        }
        val length = dvdVideo.length()
        val lengthMinutes = length.first.toInt()
        val lengthSeconds = length.second.toInt()
        // Example: a length of (3, 7) formats as 3:07; the English locale keeps the digits ASCII.
        binding.text.text = String.format(Locale.ENGLISH, "%d:%02d", lengthMinutes, lengthSeconds)
    }

    companion object Factory {
        fun create(parent: ViewGroup): DvdVideoViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ConstraintImageTextBinding.inflate(layoutInflater, parent, false)
            return DvdVideoViewHolder(binding)
        }
    }
}
