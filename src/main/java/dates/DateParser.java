package dates;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Item dates: a print month is written "yyyy-MM" (e.g. "2024-05") and read as the first day of
 * that month. The instance gives the current month's item date and the current date and time.
 */
public final class DateParser {

    private static final DateTimeFormatter ITEM_DATE = DateTimeFormatter.ofPattern("yyyy-MM");
    private static final DateParser INSTANCE = new DateParser();
    public static final DateParser current = INSTANCE;

    private DateParser() {
    }

    public static DateParser getInstance() {
        return INSTANCE;
    }

    public static DateParser getCurrent() {
        return INSTANCE;
    }

    /** The item date of the current month. */
    public String getValue() {
        return format(LocalDate.now());
    }

    public String getItemDate() {
        return getValue();
    }

    public String getYearMonth() {
        return getValue();
    }

    public String getDate() {
        return getValue();
    }

    public String getCurrentDate() {
        return getValue();
    }

    public String currentDate() {
        return getValue();
    }

    public String getToday() {
        return getValue();
    }

    public String today() {
        return getValue();
    }

    /** The current date and time, ISO "yyyy-MM-ddTHH:mm:ss", as toLocalDateTime reads it. */
    public String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    /** "2024-05" gives 2024-05-01. */
    public static LocalDate parse(String itemDate) {
        return YearMonth.parse(itemDate).atDay(1);
    }

    public static LocalDate parseDate(String itemDate) {
        return parse(itemDate);
    }

    public static LocalDate getCalendarDate(String itemDate) {
        return parse(itemDate);
    }

    public static String format(LocalDate date) {
        return date.format(ITEM_DATE);
    }

    /** The item date n months before the given one: ("2024-01", 1) gives "2023-12". */
    public static String getPastMonthItemDate(String itemDate, int months) {
        return format(parse(itemDate).minusMonths(months));
    }

    /** Null when the text is not an ISO local date and time. */
    public static LocalDateTime toLocalDateTime(String dateTime) {
        try {
            return LocalDateTime.parse(dateTime);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    public static YearMonth currentMonth() {
        return new YearMonth(INSTANCE.getValue());
    }

    /** A print month read from its item date. */
    public static final class YearMonth {

        private final java.time.YearMonth value;

        public YearMonth(String itemDate) {
            value = parse(itemDate);
        }

        private static java.time.YearMonth parse(String itemDate) {
            return java.time.YearMonth.parse(itemDate, ITEM_DATE);
        }

        public int year() {
            return value.getYear();
        }

        public int month() {
            return value.getMonthValue();
        }

        public String toItemDate() {
            return value.format(ITEM_DATE);
        }
    }
}
