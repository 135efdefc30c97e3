package app.album2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.CalendarRefillBinding
import java.time.LocalDate

/** The calendar refill on the album's left page: the calendar front preview, with a button for each refill. */
class CalendarRefillView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

	val binding: CalendarRefillBinding = CalendarRefillBinding.inflate(LayoutInflater.from(context), this, true)

	fun bind(itemDate: LocalDate, leftImageUrl: String, rightImageUrl: String) {
		binding.calendarPreview.bind(itemDate, leftImageUrl, rightImageUrl)
	}
}
