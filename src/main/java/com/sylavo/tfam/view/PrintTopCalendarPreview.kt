/*
 * Renders a two-sided calendar preview in which each side's live layout is drawn into a bitmap,
 * skewed into a slight perspective and shown in a separate image view, after which the live views
 * are hidden. The right side holds the photo, month label, calendar grid and cut-out on the month
 * color, and the left side holds only a photo. bind sets the month color, starts both photo loads
 * and fills the label and grid. Each load outcome is stored per side in photoState and then
 * triggers updateSide. updateSide captures only once the side's layout has a nonzero size and
 * otherwise waits for measurement.
 */
package com.sylavo.tfam.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.sylavo.tfam.R
import app.ui.binding.PrintPreviewBinding2
import app.extensions.afterMeasured
import app.extensions.afterMeasuredOnce
import com.bumptech.glide.request.RequestOptions
import app.calendar.preview.PreviewImageTarget
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.network.CropIntents
import app.network.Logger
import com.sylavo.tfam.kindred.PhotoRequests
import java.time.LocalDate

class PrintTopCalendarPreview(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    enum class Side { LEFT, RIGHT }

    /**
     * Only loadPhoto sets this. A side with no entry yet is drawn with the normal background, as
     * photoBGColor only checks for LoadError.
     */
    enum class PhotoState { LoadSuccess, LoadError, NoPhoto }

    private lateinit var binding: PrintPreviewBinding2
    /**
     * This stays 0 until bind, which as a color int is fully transparent, so a capture made before
     * bind paints the right side transparent.
     */
    private var monthColor: Int = 0
    private val photoState = HashMap<Side, PhotoState>()

    /**
     * Read at capture time, from that side's own load result.
     */
    private fun photoBGColor(side: Side): Int = ContextCompat.getColor(
            context,
            if (photoState[side] == PhotoState.LoadError) R.color.static_load_error else R.color.static_background
        )

    init {
        if (isInEditMode) {
            inflate(context, R.layout.view_calendar_preview, this)
        } else {
            binding = PrintPreviewBinding2.inflate(LayoutInflater.from(context), this, true)
        }
        // The right snapshot depends on the size of each of these children, so each measurement
        // callback re-runs the right capture so that the image matches the laid-out views.
        binding.previewTextView.afterMeasuredOnce { updateSide(Side.RIGHT) }
        binding.calendarView.afterMeasured { updateSide(Side.RIGHT) }
        binding.cutOutView.afterMeasuredOnce { updateSide(Side.RIGHT) }
        binding.frontRightImage.afterMeasuredOnce { updateSide(Side.RIGHT) }

        binding.noPhotoTextLeft.afterMeasuredOnce { updateSide(Side.LEFT) }
    }

    /**
     * setMonthColor must come first, because an empty URL makes loadPhoto capture synchronously,
     * and the right capture paints with monthColor.
     */
    fun bind(itemDate: LocalDate, leftImageUrl: String, rightImageUrl: String) {
        setMonthColor(itemDate.monthValue)
        loadLeftPhoto(leftImageUrl)
        loadRightPhoto(rightImageUrl)
        binding.previewTextView.text = CropIntents.buildDayLabel(itemDate.year, itemDate.monthValue)
        binding.calendarView.setYearMonth(
            itemDate.year,
            itemDate.monthValue
        ) // 1 - 12
    }

    private fun setMonthColor(month: Int) {
        monthColor = CropIntents.getCalendarColor(month)
    }

    /**
     * With an empty URL, the no-photo text is shown, the state becomes NoPhoto and the side is
     * captured at once. Otherwise the text is hidden and the image is loaded as a bitmap, and
     * either callback stores the state and then recaptures.
     */
    private fun loadPhoto(url: String, imageView: ImageView, textView: TextView, side: Side) {
        if (url.isNotEmpty()) {
            textView.visibility = GONE
            Glide.with(this)
                .asBitmap()
                .apply(RequestOptions().lock())
                .load(PhotoRequests.createRequest(imageView.context, url))
                .into(PreviewImageTarget(
                    object : PreviewImageTarget.ImageLoadListener {
                        override fun onPreviewLoaded(bitmap: Bitmap) {
                            // The state is set before updateSide because captureSide reads it
                            // through photoBGColor to choose the photo background.
                            photoState[side] = PhotoState.LoadSuccess
                            imageView.setImageBitmap(bitmap)
                            updateSide(side)
                        }

                        override fun onPreviewFailed(e: Exception) {
                            // A failed load still recaptures the side, now with the load-error
                            // background behind the empty image.
                            photoState[side] = PhotoState.LoadError
                            FirebaseCrashlytics.getInstance().recordException(e)
                            Logger.v("Failed to load calendar preview image.", e)
                            updateSide(side)
                        }
                    }
                ))
        } else {
            textView.visibility = VISIBLE
            photoState[side] = PhotoState.NoPhoto
            updateSide(side)
        }
    }

    private fun loadLeftPhoto(url: String) {
        val imageView = binding.frontLeftImage
        val textView = binding.noPhotoTextLeft
        loadPhoto(url, imageView, textView, Side.LEFT)
    }

    private fun loadRightPhoto(url: String) {
        val imageView = binding.frontRightImage
        val textView = binding.noPhotoTextRight
        loadPhoto(url, imageView, textView, Side.RIGHT)
    }

    /**
     * showBitmap hides the live views and clears their backgrounds, so this restores visibility
     * and colors before drawing. Without that, a repeat capture would come out blank.
     */
    private fun captureSide(side: Side): Bitmap {
        return if (side == Side.RIGHT) {
            binding.frontRightImage.visibility = VISIBLE
            binding.calendarView.visibility = VISIBLE
            binding.frontRightLayout.setBackgroundColor(monthColor)
            binding.frontRightImage.setBackgroundColor(photoBGColor(Side.RIGHT))
            binding.cutOutView.setBgColor(monthColor)
            skewBitmap(
                drawToBitmap(binding.frontRightLayout),
                Side.RIGHT
            )
        } else {
            binding.frontLeftImage.visibility = VISIBLE
            binding.frontLeftLayout.setBackgroundColor(photoBGColor(Side.LEFT))
            skewBitmap(
                drawToBitmap(binding.frontLeftLayout),
                Side.LEFT
            )
        }
    }

    private fun drawToBitmap(view: View): Bitmap {
        // createBitmap rejects a zero width or height, which is why updateSide checks the size
        // before calling this.
        val dest = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(dest)
        view.draw(canvas)

        return dest
    }

    /**
     * Maps the four corners so that one vertical edge shrinks by a tilt of 4% of the height at
     * both ends. For example, with h = 500 the tilt is 20. The right side's left edge then runs
     * from 20 to 480, and the left side's right edge is shortened the same way.
     */
    private fun skewBitmap(src: Bitmap, side: Side): Bitmap {
        val matrix = Matrix()
        val w = src.width.toFloat()
        val h = src.height.toFloat()
        val tilt = (h * 0.04).toFloat()

        val p1 = floatArrayOf(
            0f, 0f,  // top-left
            w, 0f,  // top-right
            w, h,  // bottom-right
            0f, h // bottom-left
        )
        val p2 = floatArrayOf(
            0f, tilt, w, 0f, w, h, 0f, h - tilt
        )
        val p3 = floatArrayOf(
            0f, 0f, w, tilt, w, h - tilt, 0f, h
        )
        matrix.setPolyToPoly(p1, 0, if (side == Side.RIGHT) p2 else p3, 0, 4)
        // The matrix is applied with filtering, and the result is sized to the transformed bounds.
        return Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
    }

    /**
     * Shows the snapshot in the display image view and hides the live views with INVISIBLE rather
     * than GONE. The layouts therefore keep their size, and later updateSide calls can capture
     * again right away.
     */
    private fun showBitmap(side: Side, skewedBitmap: Bitmap) {
        if (side == Side.RIGHT) {
            binding.imageView4.setImageBitmap(skewedBitmap)
            binding.frontRightLayout.setBackgroundColor(Color.TRANSPARENT)
            binding.cutOutView.setBgColor(Color.TRANSPARENT)
            binding.frontRightImage.visibility = INVISIBLE
            binding.calendarView.visibility = INVISIBLE
        } else {
            binding.imageView3.setImageBitmap(skewedBitmap)
            binding.frontLeftImage.visibility = INVISIBLE
            binding.frontLeftLayout.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun updateSide(e: Side) {
        val view = if (e == Side.RIGHT) binding.frontRightLayout else binding.frontLeftLayout
        // An unmeasured layout is retried once after its next measurement instead of drawing a
        // zero-sized bitmap.
        if (view.width > 0 && view.height > 0) {
            showBitmap(e, captureSide(e))
        } else {
            view.afterMeasuredOnce { updateSide(e) }
        }
    }
}
