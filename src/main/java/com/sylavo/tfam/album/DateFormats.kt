package com.sylavo.tfam.album

import android.content.Context
import com.sylavo.tfam.R
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Locale-aware date formatting helpers.
 *
 * Uses [java.time] APIs with [FormatStyle.LONG] for Japanese (longer date format)
 * and [FormatStyle.MEDIUM] for other locales.
 */
class DateFormats {

    companion object {

        /**
         * Formats a date for the current locale.
         *
         * @param year the year component
         * @param month the 1-based month component (January = 1)
         * @param day the day component
         * @return a locale-formatted date string, e.g. "2024年1月15日" (ja) or "Jan 15, 2024" (en)
         */
        fun formatLongDate(year: Int, month: Int, day: Int): String {
            // LocalDate.of throws DateTimeException for an out-of-range month or a day the month
            // lacks, such as February 30.
            val date = LocalDate.of(year, month, day)
            // Only the language is compared, so every Japanese region gets LONG.
            val style = if (Locale.getDefault().language == "ja") {
                FormatStyle.LONG
            } else {
                FormatStyle.MEDIUM
            }
            // The formatter takes the default locale when built, on each call, so output follows
            // locale changes.
            val formatter = DateTimeFormatter.ofLocalizedDate(style)
            return date.format(formatter).toString()
        }

        /**
         * Formats a year/month pair using the [R.string.year_month_format] resource.
         *
         * @param context a context for string resource lookup
         * @param year the year component
         * @param month the 1-based month component (January = 1)
         * @return the year-month string in the resource's pattern
         */
        fun formatYearMonth(context: Context, year: Int, month: Int): String {
            // YearMonth.of throws DateTimeException when the month is outside 1..12.
            val ym = YearMonth.of(year, month)
            // ofPattern throws IllegalArgumentException if the resource holds an invalid pattern.
            val formatter = DateTimeFormatter.ofPattern(context.getString(R.string.year_month_format))
            return ym.format(formatter).toString()
        }
    }
}
