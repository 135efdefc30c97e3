/*
 * An image view for one sample board whose width is half of 80 percent of the container; a 1000 px
 * container gives 400 px, with the height wrapping the image.
 */
package app.source

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView

class BirthdayBoardSampleView(
    context: Context,
    containerWidth: Int
) : AppCompatImageView(context) {

    companion object Defaults {
    }

    init {
        val defaultWidth = ((containerWidth * 0.8f).toInt() / 2)
        layoutParams = ViewGroup.LayoutParams(
            defaultWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
