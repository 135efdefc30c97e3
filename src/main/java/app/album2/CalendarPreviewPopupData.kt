/*
 * Holds a calendar date and two front photo strings, and toString prints all three fields in
 * declaration order.
 */
package app.album2

import java.time.LocalDate

data class CalendarPreviewPopupData(
	val itemDate : LocalDate,
	val calenderFrontLeftPhoto : String ,
	val calenderFrontRightPhoto : String
) {
	override fun toString(): String {
		return "CalenderPreviewPopupData(itemDate=$itemDate, calenderFrontLeftPhoto=$calenderFrontLeftPhoto, calenderFrontRightPhoto=$calenderFrontRightPhoto)"
	}
}
