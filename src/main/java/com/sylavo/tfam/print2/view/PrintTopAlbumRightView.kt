/*
 * Right page of the printed album preview: fills photo slots four to nine from the same AlbumData
 * the left page gets, each slot with its own image view and no-photo label.
 */
package com.sylavo.tfam.print2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.GuidelineGridBinding
import app.album2.AlbumData
import com.sylavo.tfam.R

class PrintTopAlbumRightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PrintTopAlbumView(context, attrs, defStyleAttr) {

    private lateinit var binding: GuidelineGridBinding

    init {
        // Editor previews inflate the layout without binding, which leaves the lateinit binding
        // unset, so calling bindAlbum there would throw.
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.guideline_grid, this)
        } else {
            binding = GuidelineGridBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    fun bindAlbum(data: AlbumData) {
        bindPhoto(data.photo4, binding.photo4View, binding.noPhotoText4)
        bindPhoto(data.photo5, binding.photo5View, binding.noPhotoText5)
        bindPhoto(data.photo6, binding.photo6View, binding.noPhotoText6)
        bindPhoto(data.photo7, binding.photo7View, binding.noPhotoText7)
        bindPhoto(data.photo8, binding.photo8View, binding.noPhotoText8)
        bindPhoto(data.photo9, binding.photo9View, binding.noPhotoText9)
    }
}
