/*
 * Computes and formats children's ages at a given epoch-second time. describeFamilyAges passes the
 * family's kids to describeKids, which goes through joinKidAges and describeKidAge; those call
 * getAgePeriod and daysBetween. Birthdays are "yyyy-MM-dd" strings taken at midnight in
 * DateFormatting.TOKYO_ZONE; parseStartOfDayLocal offers the system-zone variant. checkDateRange
 * separately checks a millisecond timestamp against fixed bounds.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.Kid;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;

import app.cloud.FamilyManager;

public class DateUtils {
    public final static DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * The end time is in epoch seconds. Example: for a child born 14 months and 3 days before the
     * end date, the result is 1 year, 2 months, 3 days. A malformed birthday throws
     * DateTimeParseException, which is a DateTimeException.
     */
    public static Period getAgePeriod(String childBirthDate, long specifiedDateInUnix) throws DateTimeException{
        final ZonedDateTime startDate = parseStartOfDay(childBirthDate);
        final ZonedDateTime endDate = Instant.ofEpochSecond(specifiedDateInUnix).atZone(java.time.ZoneId.systemDefault());
        // The birth date is taken at midnight in DateFormatting.TOKYO_ZONE and then converted to the
        // system zone. When the two zones differ, the resulting local date can be one day off the
        // stored birthday.
        return Period.between(startDate.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate(), endDate.toLocalDate());
    }

    /* 家族の子供それぞれの名前と、指定日時点の年齢を改行区切りで返す。
        家族情報が無い場合はnullを返す。*/
    public static String describeFamilyAges(Context context, long endDateInSeconds) {
        final FamilyManagerInfo familyManagerInfo = FamilyManager.getInstance().getInfo();
        // Returns null when the family manager has no info yet; otherwise every kid is described.
        final List<Kid> kids = familyManagerInfo == null ? null : familyManagerInfo.getFamily().getKids();

        if (kids == null)
            return null;

        return describeKids(context, kids, endDateInSeconds);
    }

    public static String describeKids(Context context, List<Kid> kids, long endDateInSeconds) {
        return joinKidAges(context, kids, endDateInSeconds, "\n");
    }

    /**
     * A delimiter is added before each kid once the builder holds text, even when that kid's entry
     * is empty. Entries A, empty, C with a newline delimiter give "A", a blank line, then "C". An
     * empty first entry adds nothing.
     */
    public static String joinKidAges(Context context, List<Kid> kids, long endDateInSeconds, String delimiter) {
        StringBuilder builder = new StringBuilder();
        for (Kid k : kids) {
            if (builder.length() > 0)
                builder.append(delimiter);
            String addAge = describeKidAge(context, k, endDateInSeconds);
            if(!TextUtils.isEmpty(addAge)) {
                builder.append(addAge);
            }
        }
        return builder.toString();
    }

    private static String describeKidAge(Context context, Kid kid, long endDateInSeconds) {
        String dateOfBirth = kid.getBirthday(); // birthday format: yyyy-mm-dd
        StringBuilder builder = new StringBuilder();
        final java.time.Period ageAtTheContentCreationTime;

        // With no birthday, only the display name is returned, without an age.
        if (TextUtils.isEmpty(dateOfBirth)) {
            return getKidDisplayName(kid);
        }

        try {
            ageAtTheContentCreationTime = getAgePeriod(dateOfBirth, endDateInSeconds);
            // An end time before the birthday gives a negative period, and the kid then
            // contributes an empty string.
            if (ageAtTheContentCreationTime.isNegative()) {
                return builder.toString();
            }
        } catch (final DateTimeException dateTimeException) {
            Logger.error("Failed to parse child age. date: " + endDateInSeconds, dateTimeException);
            return builder.toString();
        }

        if (builder.length() > 0)
            builder.append("\n");


        builder.append(getKidDisplayName(kid));
        if (TextUtils.isEmpty(dateOfBirth)) {
            return builder.toString();
        }


        builder.append(" ");
        // The months_from_number resource is formatted with two arguments, whole years first and
        // then the remaining months.
        builder.append(context.getString(
                R.string.months_from_number,
                ageAtTheContentCreationTime.getYears(),
                ageAtTheContentCreationTime.getMonths()));

        // Under one year old, the age in days is appended as well
        if (ageAtTheContentCreationTime.getYears() < 1) {
            // Counts whole 86,400-second spans from midnight in DateFormatting.TOKYO_ZONE. A 40-day-old
            // child therefore shows as 0 years 1 month plus 40 days.
            final long daysOld = daysBetween(dateOfBirth, endDateInSeconds);
            builder.append(context.getString(R.string.days_from_number, daysOld));
        }

        return builder.toString();
    }

    /**
     * Unlike describeKidAge, this returns an empty string, not the name, when the birthday is
     * missing, and it never appends the day count.
     */
    public static String describeKidAgeLine(Context context, Kid kid, long endDateInSeconds) {
        StringBuilder builder = new StringBuilder();
        java.time.Period ageAtTheContentCreationTime;

        if (builder.length() > 0) builder.append("\n");
        builder.append(getKidDisplayName(kid));

        String dateOfBirth = kid.getBirthday(); // birthday format: yyyy-mm-dd
        if (TextUtils.isEmpty(dateOfBirth)) {
            return "";
        }

        try {
            ageAtTheContentCreationTime = getAgePeriod(dateOfBirth, endDateInSeconds);
            if (ageAtTheContentCreationTime.isNegative()) {
                return "";
            }
        } catch (final DateTimeException dateTimeException) {
            Logger.error("Failed to parse child age. date: " + endDateInSeconds, dateTimeException);
            return "";
        }

        builder.append(" ");
        builder.append(context.getString(
                R.string.months_from_number,
                ageAtTheContentCreationTime.getYears(),
                ageAtTheContentCreationTime.getMonths()));
        return builder.toString();
    }

    /**
     * Counts whole 24-hour spans, truncating, so one second short of a full day counts as 0. The
     * result is negative when the end is before the start.
     */
    public static long daysBetween(String startDate, long endDateInSeconds) {
        return ChronoUnit.DAYS.between(parseStartOfDay(startDate).toInstant(), Instant.ofEpochSecond(endDateInSeconds));
    }

    /**
     * Falls back to an empty string when both nickname and first name are empty.
     */
    public static String getKidDisplayName(Kid kid) {
        // nickname > FirstName
        return !TextUtils.isEmpty(kid.getNickname()) ? kid.getNickname() : (!TextUtils.isEmpty(kid.getFirstName()) ? kid.getFirstName() : "");
    }

    public static ZonedDateTime parseStartOfDay(String date) {
        final LocalDate localDate = LocalDate.parse(date, DATE_FORMATTER);

        // Uses DateFormatting.TOKYO_ZONE, while parseStartOfDayLocal uses the system zone, so the two
        // can yield different instants for the same date string.
        return localDate.atTime(0, 0).atZone(DateFormatting.TOKYO_ZONE);
    }

    public static ZonedDateTime parseStartOfDayLocal(String date) {
        final LocalDate localDate = LocalDate.parse(date, DATE_FORMATTER);

        // Same parsing as parseStartOfDay, but midnight is taken in the device's default zone.
        return localDate.atTime(0, 0).atZone(ZoneId.systemDefault());
    }

    /**
     * The timestamp is in milliseconds. It returns -1 before the start of 1900 in the default
     * zone, 1 when later than one year from now, and 0 otherwise. The upper bound moves with the
     * current time.
     */
    public static int checkDateRange(long timestamp){
        // Check if timestamp is a valid date
        final Calendar minDate = Calendar.getInstance();
        minDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        final Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 1);

        if (timestamp < minDate.getTimeInMillis()){
            return -1;
        }else if (timestamp > maxDate.getTimeInMillis()){
            return 1;
        }

        return 0;
    }
}
