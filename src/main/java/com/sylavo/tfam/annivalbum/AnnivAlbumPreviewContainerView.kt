/*
 * Shows up to twelve photos as six two-photo badges inside one inflated layout. Assigning the
 * photo list stores it and splits it into pairs. It then hands the pairs to the six badges. A
 * single click callback can be registered on all badges at once.
 */
package com.sylavo.tfam.annivalbum

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.AnnivAlbumBinding

class AnnivAlbumPreviewContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(
    context, attrs,
    defStyleAttr, defStyleRes
) {

    /**
     * Inflated with this view as parent and attached right away, so the badges exist before any
     * photo list is assigned.
     */
    private val binding: AnnivAlbumBinding =
        AnnivAlbumBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each assignment rebinds all six badges immediately. Assigning null skips binding and leaves
     * whatever pairs were shown before.
     */
    var annivAlbumPhotos: List<AnnivAlbumDataSource.AnnivAlbumPhoto>? = null
        set(value) {
            field = value
            bindPhotoPairs()
        }

    // Photos are shown in pairs, six pairs per container.
    private fun bindPhotoPairs() {
        // Needs at least twelve photos, since pairs 0 to 5 are read by index. For example, 14
        // photos give seven pairs and the seventh is not shown. The first pair goes to badge3, so
        // badges are filled in the order 3, 2, 1, 6, 5, 4.
        annivAlbumPhotos?.chunked(2)?.let { list ->
            binding.badge3.annivAlbumPhotoPair = list[0][0] to list[0][1]
            binding.badge2.annivAlbumPhotoPair = list[1][0] to list[1][1]
            binding.badge1.annivAlbumPhotoPair = list[2][0] to list[2][1]
            binding.badge6.annivAlbumPhotoPair = list[3][0] to list[3][1]
            binding.badge5.annivAlbumPhotoPair = list[4][0] to list[4][1]
            binding.badge4.annivAlbumPhotoPair = list[5][0] to list[5][1]
        }
    }

    /**
     * Each badge forwards its clicked photo to the same callback. Calling this again replaces the
     * callbacks on every badge.
     */
    fun setOnPhotoClickListener(onPhotoClickListener: (AnnivAlbumDataSource.AnnivAlbumPhoto) -> Unit) {
        binding.badge3.setOnPhotoClickListener { onPhotoClickListener(it) }
        binding.badge2.setOnPhotoClickListener { onPhotoClickListener(it) }
        binding.badge1.setOnPhotoClickListener { onPhotoClickListener(it) }
        binding.badge6.setOnPhotoClickListener { onPhotoClickListener(it) }
        binding.badge5.setOnPhotoClickListener { onPhotoClickListener(it) }
        binding.badge4.setOnPhotoClickListener { onPhotoClickListener(it) }
    }
}
