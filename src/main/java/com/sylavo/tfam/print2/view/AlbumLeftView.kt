/*
 * Fills the left album page. The layout is inflated at construction, then bindPageData draws the
 * background, photo slots 1 to 3 and a calendar preview through helpers inherited from AlbumView.
 * Views are looked up once and kept in a per-instance cache. Calendar taps go to calendarListener
 * and photo taps go to the inherited photoClickListener, which must be set before binding for the
 * photos to become clickable.
 */
package com.sylavo.tfam.print2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sylavo.tfam.R
import com.sylavo.tfam.usecase.PageUseCase
import com.sylavo.tfam.view.CalendarPreviewFrontView

class AlbumLeftView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AlbumView(context, attrs, defStyleAttr) {

    /**
     * Read at click time, so it may be set before or after bindPageData; while it is null,
     * calendar taps do nothing.
     */
    var calendarListener: AlbumLeftView.CalendarListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.album_view_left, this)
    }

    fun bindPageData(data: PageUseCase.PageData) {
        //set background image
        val url = data.page.background.url
        loadBackground(url, findCachedViewById(R.id.pageLayout) as ConstraintLayout)

        var photoData = data.page.photo1
        bindPhoto(
            photoData,
            findCachedViewById(R.id.photo1View) as ImageView,
            findCachedViewById(R.id.noPhotoText1) as TextView
        )

        photoData = data.page.photo2
        bindPhoto(
            photoData,
            findCachedViewById(R.id.photo2View) as ImageView,
            findCachedViewById(R.id.noPhotoText2) as TextView
        )

        photoData = data.page.photo3
        bindPhoto(
            photoData,
            findCachedViewById(R.id.photo3View) as ImageView,
            findCachedViewById(R.id.noPhotoText3) as TextView
        )

        bindCalendar(data.calendar)
    }

    /**
     * Binds the date and the two photo URLs, then attaches listeners to the front left image and
     * the front right layout inside the calendar view, each calling the matching CalendarListener
     * method.
     */
    private fun bindCalendar(data: CalendarData) {
        (findCachedViewById(R.id.calendarView) as CalendarPreviewFrontView).bind(
            data.date,
            data.leftPhoto.url,
            data.rightPhoto.url
        )
        (
                (findCachedViewById(R.id.calendarView) as CalendarPreviewFrontView).findCachedView(R.id.frontLeftImage) as ImageView
                ).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                calendarListener?.onFrontLeftClick()
            }
        })
        (
                (findCachedViewById(R.id.calendarView) as CalendarPreviewFrontView).findCachedView(R.id.frontRightLayout) as ConstraintLayout
                ).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                calendarListener?.onFrontRightClick()
            }
        })
    }

    interface CalendarListener {
        fun onFrontLeftClick()
        fun onFrontRightClick()
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Memoizes findViewById per id. A null result is stored as well but still counts as a miss, so
     * that id is looked up again on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var cached = viewCache!!.get(id)
        if (cached == null) {
            cached = findViewById(id)
            viewCache!!.put(id, cached)
        }
        return cached
    }
}
