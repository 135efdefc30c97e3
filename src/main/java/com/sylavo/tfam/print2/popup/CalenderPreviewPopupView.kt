/*
 * Container view that inflates the popup content layout into itself. It forwards the date and the
 * two photo strings from CalendarPreviewPopupData to the nested PopupCalendarPreviewView, which
 * does all the drawing.
 */
package com.sylavo.tfam.print2.popup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.sylavo.tfam.R
import app.album2.CalendarPreviewPopupData

class CalenderPreviewPopupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
): ConstraintLayout(context, attrs) {
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_calendar_preview_popup_content, this)
    }

    fun bindData(data: CalendarPreviewPopupData) {
        findViewById<PopupCalendarPreviewView>(R.id.v_popup_calendar_preview).showCalendar(
            data.itemDate,
            data.calenderFrontLeftPhoto,
            data.calenderFrontRightPhoto
        )
    }
}
