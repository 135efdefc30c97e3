package app.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The photo calendar's crop intents, its month colours and its month titles. */
public final class CropIntents {

    /** One background colour a month, January first; dark enough for white text. */
    private static final int[] MONTH_COLORS = {
            0xFF1565C0, 0xFFAD1457, 0xFF2E7D32, 0xFFC62828, 0xFF00838F, 0xFF6A1B9A,
            0xFF0277BD, 0xFFEF6C00, 0xFF4E342E, 0xFFD84315, 0xFF37474F, 0xFF283593,
    };

    private CropIntents() {
    }

    /** month is 1 to 12. */
    public static int getCalendarColor(int month) {
        return MONTH_COLORS[month - 1];
    }

    /** The month's title in the device's language, e.g. "May 2024". */
    public static String buildDayLabel(int year, int month) {
        final String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yMMMM");
        return YearMonth.of(year, month).format(DateTimeFormatter.ofPattern(pattern));
    }

    public static Intent createCropIntent(Context context, Uri source, Uri destination) {
        return IntentFactory.createCropIntent(context, source, destination);
    }

    /** The crop intent for one photo of the calendar, carrying its position. */
    public static Intent createCropIntentForPosition(Context context, Uri source, Uri destination, int position) {
        return createCropIntent(context, source, destination).putExtra("calendar_photo_position", position);
    }
}
