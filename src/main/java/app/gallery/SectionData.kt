/*
 * Holds a date section's checked flag, date and list position.
 */
package app.gallery

import java.time.Instant
import java.time.ZoneId

data class SectionData(
    val checked: Boolean,
    val sectionDate: Long,
    val sectionPosition: Int
) {
    companion object {
        /**
         * Uses the system time zone, so any two times on the same local calendar day give the same
         * value.
         */
        fun millisToEpochDay(millis: Long): Long {
            return Instant.ofEpochMilli(millis)
                .atZone(ZoneId.systemDefault())
                .toLocalDate()
                .toEpochDay()
        }
    }
}
