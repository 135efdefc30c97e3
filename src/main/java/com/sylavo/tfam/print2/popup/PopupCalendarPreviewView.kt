/*
 * Draws a calendar card with a month-based colour, a title, a month grid and two front photos
 * loaded with Glide. showCalendar is the only entry point and drives the private helpers, which
 * all go through binding. In the layout editor a plain layout is inflated and binding is left
 * unset, so those methods are meant for runtime use only.
 */
package com.sylavo.tfam.print2.popup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import app.network.CropIntents
import app.network.ImageUtils
import com.sylavo.tfam.kindred.PhotoRequests
import app.ui.binding.CardCalendarBinding
import java.time.LocalDate

class PopupCalendarPreviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
): ConstraintLayout(context, attrs) {
    /**
     * Assigned in init only outside edit mode.
     */
    lateinit var binding: CardCalendarBinding

    init {
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.item_order_calendar, this)
        } else {
            binding = CardCalendarBinding.inflate(
                LayoutInflater.from(context),
                this, true)
        }
    }

    /**
     * The overlay and the cut-out get the same colour, so the card keeps one tint for the month.
     */
    private fun applyMonthColor(monthValue: Int) {
        val calendarColor = CropIntents.getCalendarColor(monthValue)
        binding.overlay.setBackgroundColor(calendarColor)
        binding.cutOutView.setBgColor(calendarColor)
    }

    /**
     * An empty string means there is no photo: the "no photo yet" text is shown with the
     * placeholder. HTTP URLs are wrapped by PhotoRequests.createRequest. Any other string, such as
     * the Uri strings from the activity, goes to Glide unchanged. A failed load shows the error
     * drawable.
     */
    private fun loadImage(photoUrl: String, imageView: ImageView, tvNoPhotoYet: TextView) {
        // Typed as Any so it can hold either the raw string or the wrapped request object.
        var src: Any? = photoUrl
        if (photoUrl.isNotEmpty()) {
            // Each branch sets the visibility explicitly, so a view that is rebound does not keep
            // the state from an earlier call.
            tvNoPhotoYet.visibility = GONE
            val glide = Glide.with(this@PopupCalendarPreviewView)
            if (ImageUtils.instance.isHttpUrl(photoUrl)) {
                src = PhotoRequests.createRequest(imageView.context, photoUrl)
            }
            glide.load(src)
                .apply(
                    RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.night_album_placeholder)
                        .error(R.drawable.night_album_placeholder_error)
                )
                .into(imageView)
        } else {
            tvNoPhotoYet.visibility = VISIBLE
            imageView.setImageResource(R.drawable.night_album_placeholder)
        }
    }

    private fun loadLeftImage(leftImageUrl: String) {
        val imageView = binding.frontLeftImage
        val tvNoPhotoYet = binding.noPhotoTextLeft
        loadImage(leftImageUrl, imageView, tvNoPhotoYet)
    }

    private fun loadRightImage(rightImageUrl: String) {
        val imageView = binding.frontRightImage
        val tvNoPhotoYet = binding.noPhotoTextRight
        loadImage(rightImageUrl, imageView, tvNoPhotoYet)
    }

    fun showCalendar(itemDate: LocalDate, leftImageUrl: String, rightImageUrl: String) {
        applyMonthColor(itemDate.monthValue)
        loadLeftImage(leftImageUrl)
        loadRightImage(rightImageUrl)
        // The title uses only the year and the month. The day of itemDate is ignored, and so is
        // the grid below.
        binding.titleText.text = CropIntents.buildDayLabel(itemDate.year, itemDate.monthValue)
        binding.calendarView.setYearMonth(itemDate.year, itemDate.monthValue)
    }
}
