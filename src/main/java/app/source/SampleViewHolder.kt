/*
 * Holds one BirthdayBoardSampleView and swaps its drawable when the adapter binds a new position.
 */
package app.source

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

class SampleViewHolder(
    private val sampleView: BirthdayBoardSampleView
) : RecyclerView.ViewHolder(sampleView) {

    fun setImage(@DrawableRes imageResId: Int) {
        sampleView.setImageResource(imageResId)
    }

}
