/*
 * Builds the calendar model from a PrintV4 response. It keeps the calendar item's raw date string
 * and id and parses that string into a LocalDate through DateParser. It takes calendarText3 and
 * calendarText4 as the back text and children info. It maps calendar photos 1 to 4 to the
 * front-left, front-right, back-left and back-right slots with indices 0 to 3.
 */
package app.album2

import com.sylavo.tfam.api.structure.printv4.PrintV4
import java.time.LocalDate
import dates.DateParser

data class CalendarData(
	val itemDate: String,
	val printItemId: Int,
	val calendarDate: LocalDate,
	val calendarBackText: String,
	val childrenInfo: String,

	val frontLeft: PhotoSlot,
	val frontRight: PhotoSlot,
	val backLeft: PhotoSlot,
	val backRight: PhotoSlot
) {

	companion object CalendarDataFactory {

		fun create(data: PrintV4): CalendarData {
			val itemDate = data.printItems.calendarItem.itemDate
			val printItemId = data.printItems.calendarItem.printItemId
			val calendarDate = DateParser.getCalendarDate(itemDate)
			val calendarBackText = data.calendarText3
			val childrenInfo = data.calendarText4

			val calendarItem = data.printItems.calendarItem
			val frontLeft = PhotoSlot.create(calendarItem.photos?.photo1, 0)
			val frontRight = PhotoSlot.create(calendarItem.photos?.photo2, 1)

			val backLeft = PhotoSlot.create(calendarItem.photos?.photo3, 2)
			val backRight = PhotoSlot.create(calendarItem.photos?.photo4, 3)

			return CalendarData(
				itemDate,
				printItemId,
				calendarDate,
				calendarBackText,
				childrenInfo,
				frontLeft,
				frontRight,
				backLeft,
				backRight
			)
		}

	}
}
