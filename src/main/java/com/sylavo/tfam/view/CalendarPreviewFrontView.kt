/*
 * Renders the front of a calendar page preview from a date and two photo URLs. The init block
 * inflates the layout into this view. After that, bind colours the background and cut-out from the
 * month, loads each photo with Glide or shows a no-photo label, and sets the header text and
 * calendar grid for the year and month. Every child view is reached through findCachedView, which
 * fills a lazily created map so that repeated binds skip findViewById.
 */
package com.sylavo.tfam.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import com.sylavo.tfam.print2.edit.CircleCutOutView
import app.network.CropIntents

import org.threeten.bp.LocalDate

class CalendarPreviewFrontView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
        ConstraintLayout(context, attrs) {

    /**
     * Map from view id to the view found for it; it stays null until findCachedView first creates
     * it.
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        View.inflate(context, R.layout.include_preview_front, this)
    }

    private fun applyBackgroundColor(color: Int) {
        // One converted colour is passed to both the background and the cut-out view, so the two
        // share the same fill.
        val backgroundColor = CropIntents.getCalendarColor(color)
        (findCachedView(R.id.backgroundView))!!.setBackgroundColor(backgroundColor)
        (findCachedView(R.id.cutOutView) as CircleCutOutView).setBgColor(backgroundColor)
    }

    private fun loadImage(url: String, imageView: ImageView, noPhotoText: TextView) {
        // An empty URL skips Glide and shows the no-photo drawable with the label made visible
        // instead.
        if (url.isNotEmpty()) {
            noPhotoText.visibility = View.GONE
            Glide.with(this)
                    .load(url)
                    .apply(RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.ic_no_photo)
                            .error(R.drawable.exo_icon_play))
                    .into(imageView)
        } else {
            noPhotoText.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.ic_no_photo)
        }
    }

    private fun loadLeftImage(url: String) {
        loadImage(url, findCachedView(R.id.frontLeftImage) as ImageView, findCachedView(R.id.noPhotoTextLeft) as TextView)
    }

    private fun loadRightImage(url: String) {
        loadImage(url, findCachedView(R.id.frontRightImage) as ImageView, findCachedView(R.id.noPhotoTextRight) as TextView)
    }

    /**
     * The same monthValue sets the month colour and, with year, the header and calendar.
     */
    fun bind(itemDate: LocalDate, leftImageUrl: String, rightImageUrl: String) {
        // Apply background color
        applyBackgroundColor(itemDate.monthValue)

        // Load photos
        loadLeftImage(leftImageUrl)
        loadRightImage(rightImageUrl)

        // Update header and calendar
        (findCachedView(R.id.yearMonth) as PrintPreviewTextView).setText(CropIntents.buildDayLabel(itemDate.year, itemDate.monthValue))
        (findCachedView(R.id.dates) as PrintPreviewCalendarView).setYearMonth(itemDate.year, itemDate.monthValue)
    }

    // Looks up views by id once and keeps them for later calls
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val cachedView = viewCache!![id]
        // A null entry, from an id that was not found earlier, counts as a miss, so that id is
        // searched again on every call.
        if (cachedView != null) {
            return cachedView
        } else {
            val newView = findViewById<View>(id)
            viewCache!!.put(id, newView)
            return newView
        }
    }
}
