package app.album

import app.album2.AlbumData
import app.album2.CalendarData
import com.sylavo.tfam.api.structure.printv4.PrintV4

/**
 * Maps a [PrintV4] response to the calendar and album view-data models.
 */
class CalendarAlbumMapper {
    /**
     * Both projections come from the same PrintV4, so the calendar and album views stay consistent
     * with one response.
     */
    data class ViewData(
        val calendarData: CalendarData,
        val albumData: AlbumData,
    )

    /**
     * Projects [data] through the calendar and album factories.
     */
    fun toViewData(data: PrintV4): ViewData = ViewData(
        calendarData = CalendarData.create(data),
        albumData = AlbumData.create(data),
    )
}
