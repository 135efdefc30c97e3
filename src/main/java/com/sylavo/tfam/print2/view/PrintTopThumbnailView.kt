/*
 * Container for the print top preview: inflates one layout that holds the two album page views and
 * a calendar preview, then forwards album or calendar data to them.
 */
package com.sylavo.tfam.print2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.PrintTopLayoutBinding
import app.album2.AlbumData
import app.album2.CalendarData
import com.sylavo.tfam.R

class PrintTopThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: PrintTopLayoutBinding

    init {
        // In edit mode a different layout is inflated and binding stays unset, so neither bind
        // method may run there.
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.two_text_item, this)
        } else {
            binding = PrintTopLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    fun bindAlbum(data: AlbumData) {
        // Both pages get the whole AlbumData, and each reads only its own slots.
        binding.albumLeftView.bindAlbum(data)
        binding.albumRightView.bindAlbum(data)
    }

    /**
     * Only calendarDate and the two front photo paths reach the preview; the rest of CalendarData
     * is not used here.
     */
    fun bindThumbnail(data: CalendarData) {
        binding.calendarPreview.bind(data.calendarDate,
                data.frontLeft.url, data.frontRight.url)
    }
}
