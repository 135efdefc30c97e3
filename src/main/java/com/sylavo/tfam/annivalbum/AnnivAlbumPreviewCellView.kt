/*
 * Shows two photos side by side from a pair of AnnivAlbumPhoto, inflating its layout into itself
 * when constructed. Assigning the pair redraws both images. Click listeners read the pair at click
 * time, so listeners set once keep working after the pair is replaced.
 */
package com.sylavo.tfam.annivalbum

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.AnnivAlbumPreviewCellBinding

class AnnivAlbumPreviewCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = AnnivAlbumPreviewCellBinding.inflate(LayoutInflater.from(context), this, true)

    var annivAlbumPhotoPair: Pair<AnnivAlbumDataSource.AnnivAlbumPhoto, AnnivAlbumDataSource.AnnivAlbumPhoto>? =
        null
        set(value) {
            field = value
            // Assigning null keeps the previous bitmaps on screen, because updateImages does
            // nothing when the pair is null.
            updateImages()
        }

    private fun updateImages() {
        annivAlbumPhotoPair?.let {
            binding.leftImage.setImageBitmap(it.first.image)
            binding.rightImage.setImageBitmap(it.second.image)
        }
    }

    /**
     * Each image reports its own half of the pair; clicks before a pair is set do nothing.
     */
    fun setOnPhotoClickListener(onPhotoClickListener: (AnnivAlbumDataSource.AnnivAlbumPhoto) -> Unit) {
        binding.leftImage.setOnClickListener {
            annivAlbumPhotoPair?.let { pair ->
                onPhotoClickListener(pair.first)
            }
        }
        binding.rightImage.setOnClickListener {
            annivAlbumPhotoPair?.let { pair ->
                onPhotoClickListener(pair.second)
            }
        }
    }

}
