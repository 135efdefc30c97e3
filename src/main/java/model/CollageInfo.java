/*
 * Holds one parsed month and maps it to its detail-screen art: a background and month logo picked
 * by month number, plus fixed art and strings for a collage not yet ready. isCompleted compares
 * the month with the current one from the system clock, so the same object can change its answer
 * once a month ends.
 */
package model;

import android.content.Context;

import com.sylavo.tfam.R;

import java.time.YearMonth;

/**
 * The detail screen's view of one month's collage, from its collage_date ("yyyy-MM"): art per
 * month, and whether the month has ended so that its collage is complete.
 */
public class CollageInfo {
    private static final int[] BACKGROUNDS = {
            R.drawable.collage_detail_01, R.drawable.collage_detail_02, R.drawable.collage_detail_03,
            R.drawable.collage_detail_04, R.drawable.collage_detail_05, R.drawable.collage_detail_06,
            R.drawable.collage_detail_07, R.drawable.collage_detail_08, R.drawable.collage_detail_09,
            R.drawable.collage_detail_10, R.drawable.collage_detail_11, R.drawable.collage_detail_12};
    private static final int[] LOGOS = {
            R.drawable.collage_month_01, R.drawable.collage_month_02, R.drawable.collage_month_03,
            R.drawable.collage_month_04, R.drawable.collage_month_05, R.drawable.collage_month_06,
            R.drawable.collage_month_07, R.drawable.collage_month_08, R.drawable.collage_month_09,
            R.drawable.collage_month_10, R.drawable.collage_month_11, R.drawable.collage_month_12};

    private final YearMonth yearMonth;

    public CollageInfo(String collageDate) {
        // Parses ISO year-month text such as "2024-05"; any other text throws
        // DateTimeParseException.
        yearMonth = YearMonth.parse(collageDate);
    }

    public int getBackgroundResource() {
        // Month values run 1 to 12, so the index runs 0 to 11: "2024-05" gives index 4,
        // collage_detail_05.
        return BACKGROUNDS[yearMonth.getMonthValue() - 1];
    }

    public int getLogoResource() {
        return LOGOS[yearMonth.getMonthValue() - 1];
    }

    public int getEmptyLogoResource() {
        return R.drawable.collage_preparation;
    }

    public String getEmptyMessage(Context context) {
        return context.getString(R.string.collage_invalid);
    }

    public String getEmptyText(Context context) {
        return context.getString(R.string.collage_preparing);
    }

    public boolean isCompleted() {
        // Strictly before: during 2024-05, "2024-04" is complete but "2024-05" is not.
        return yearMonth.isBefore(YearMonth.now());
    }
}
