package dates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;

import org.junit.Test;

public class DateParserTest {

    /** Item dates are "yyyy-MM": read as the month's first day, written back the same way. */
    @Test
    public void itemDatesParseAndFormatAsMonths() {
        assertEquals(LocalDate.of(2024, 5, 1), DateParser.parse("2024-05"));
        assertEquals("2024-05", DateParser.format(LocalDate.of(2024, 5, 31)));
        assertEquals(DateParser.format(LocalDate.now()), DateParser.getInstance().getValue());
        DateParser.YearMonth month = new DateParser.YearMonth("2023-11");
        assertEquals(2023, month.year());
        assertEquals(11, month.month());
        assertEquals("2023-11", month.toItemDate());
    }

    /** Stepping back crosses years, which the past-album list relies on to stop at 2011-12. */
    @Test
    public void pastMonthsStepBackAcrossYears() {
        assertEquals("2024-01", DateParser.getPastMonthItemDate("2024-01", 0));
        assertEquals("2023-12", DateParser.getPastMonthItemDate("2024-01", 1));
        assertEquals("2011-12", DateParser.getPastMonthItemDate("2012-11", 11));
    }

    /** now() is what toLocalDateTime reads back; other text gives null. */
    @Test
    public void currentDateTimeRoundTrips() {
        assertNotNull(DateParser.toLocalDateTime(DateParser.getInstance().now()));
        assertNull(DateParser.toLocalDateTime("2024-05"));
    }
}
