/*
 * Converts between epoch values, dates and display strings, using the device's default zone and
 * locale, and maps month numbers to string resources. toZonedDateTime, formatDateTime and
 * formatBestDateTime take seconds. formatMillisLocalized and formatBySkeleton take milliseconds,
 * so callers must pass the unit that each name states.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.sylavo.tfam.R;

import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;
import java.util.Locale;

public class DateFormatting {

    public static final ZoneId TOKYO_ZONE = ZoneId.of("Asia/Tokyo");

    /**
     * A fixed pattern that ignores the locale, for example 2021.03.05 14:07. DateTimeFormatter is
     * immutable, so this single instance can be shared across threads.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER =
            DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");

    /**
     * Parses with the localized date format for the given style and returns local midnight in the
     * default zone. Text that does not match throws DateTimeParseException, which is a
     * DateTimeException.
     */
    public static long parseDateToMillis(String dateText, FormatStyle style)
            throws DateTimeException {
        return LocalDate.parse(dateText, DateTimeFormatter.ofLocalizedDate(style))
                .atStartOfDay(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli();
    }

    @NonNull
    public static ZonedDateTime toZonedDateTime(long dateTimeInSec) {
        // Takes seconds, not milliseconds: 0 gives the start of the epoch shown in the device
        // zone.
        return Instant.ofEpochSecond(dateTimeInSec).atZone(ZoneId.systemDefault());
    }

    @NonNull
    public static String formatDateTime(long dateTimeInSec) {
        return toZonedDateTime(dateTimeInSec).format(DATE_TIME_FORMATTER);
    }

    @NonNull
    public static String formatMillisLocalized(long dateTimeInMillis, FormatStyle style) {
        ZonedDateTime zdt = ZonedDateTime.ofInstant(Instant.ofEpochMilli(dateTimeInMillis), ZoneId.systemDefault());

        return formatLocalized(zdt, style);
    }

    @NonNull
    public static String formatLocalized(@NonNull ZonedDateTime zdt, FormatStyle style) {
        return zdt.format(DateTimeFormatter.ofLocalizedDate(style));
    }

    /**
     * Multiplies seconds by 1000 for Date. The platform reorders the skeleton's fields to suit the
     * locale. A new SimpleDateFormat per call keeps that non-thread-safe class unshared.
     */
    @NonNull
    public static String formatBestDateTime(long dateTimeInSec) {
        final String datePattern = android.text.format.DateFormat
                .getBestDateTimePattern(Locale.getDefault(), "yyyyMMMdd hh:mm");

        final SimpleDateFormat formatter = new SimpleDateFormat(datePattern, Locale.getDefault());
        final Date date = new Date(dateTimeInSec * 1000L);
        return formatter.format(date);
    }

    @NonNull
    @SuppressLint("SimpleDateFormat")
    public static String formatBySkeleton(long dateTimeInMillis, @NonNull String skeleton) {
        final String datePattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton);
        final SimpleDateFormat formatter = new SimpleDateFormat(datePattern, Locale.getDefault());

        return formatter.format(new Date(dateTimeInMillis));
    }

    /**
     * Index 0 holds January, so callers pass months counted from 1 and subtract one.
     */
    private static final int[] MONTH_NAME_RES_IDS = new int[]{
            R.string.month_names_jan,
            R.string.month_names_feb,
            R.string.month_names_mar,
            R.string.month_names_apr,
            R.string.month_names_may,
            R.string.month_names_jun,
            R.string.month_names_jul,
            R.string.month_names_aug,
            R.string.month_names_sep,
            R.string.month_names_oct,
            R.string.month_names_nov,
            R.string.month_names_dec,
    };

    /**
     * month must be 1 to 12; 0 or 13 throws ArrayIndexOutOfBoundsException.
     */
    @NonNull
    public static String getMonthName(@NonNull Context context, int month) {
        return context.getString(MONTH_NAME_RES_IDS[month-1]);
    }

    @NonNull
    public static String getMonthNameFromDate(@NonNull Context context, @NonNull LocalDate date) {
        return context.getString(MONTH_NAME_RES_IDS[date.getMonthValue()-1]);
    }

}
