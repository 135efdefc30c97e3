/*
 * Left page of the printed album preview: shows the front refill page as the page background and
 * fills the first three photo slots, each with its own no-photo label.
 */
package com.sylavo.tfam.print2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.AlbumLeftBinding
import app.album2.AlbumData
import com.sylavo.tfam.R

class PrintTopAlbumLeftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PrintTopAlbumView(context, attrs, defStyleAttr) {

    private lateinit var binding: AlbumLeftBinding

    init {
        // In the layout editor only the raw layout is inflated, so binding stays uninitialised and
        // bindAlbum would throw there.
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.album_left, this)
        } else {
            binding = AlbumLeftBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    fun bindAlbum(data: AlbumData) {
        // A missing front refill becomes an empty url, which is still passed to loadPage.
        val url = data.frontRefill?.url ?: ""
        loadPage(url, binding.pageLayout)
        bindPhoto(data.photo1, binding.photo1View, binding.noPhotoText1)
        bindPhoto(data.photo2, binding.photo2View, binding.noPhotoText2)
        bindPhoto(data.photo3, binding.photo3View, binding.noPhotoText3)
    }
}
