/*
 * Plain JVM tests, with no runner, of how a year-month string maps to its month's drawables and to
 * its year and month numbers, and of which months count as ended.
 */
package com.sylavo.tfam.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylavo.tfam.R;

import java.time.YearMonth;

import dates.CollageDate;
import model.CollageInfo;
import org.junit.Test;

/** The month rules the collage menu and detail rest on. */
public class CollageDateTest {
    @Test
    public void eachMonthTakesItsOwnArtThoughTheMenuArtIsNotInCalendarOrder() {
        CollageDate february = new CollageDate("2017-02");
        assertEquals(R.drawable.collage_menu_feb, february.backgroundRes());
        assertEquals(R.drawable.collage_month_02, february.iconRes());
        assertEquals(2017, february.firstLine());
        assertEquals(2, february.secondLine());
        // December is checked for both the menu art, named by month, and the detail art, numbered,
        // so that each table is tied to the right month.
        assertEquals(R.drawable.collage_menu_dec, new CollageDate("2016-12").backgroundRes());
        assertEquals(R.drawable.collage_detail_12, new CollageInfo("2016-12").getBackgroundResource());
    }

    @Test
    public void onlyAnEndedMonthHasItsCollage() {
        String current = YearMonth.now().toString();
        String last = YearMonth.now().minusMonths(1).toString();
        // Both classes must agree: the running month is not done, and the one before it is.
        assertFalse(new CollageDate(current).hasCover());
        assertTrue(new CollageDate(last).hasCover());
        assertFalse(new CollageInfo(current).isCompleted());
        assertTrue(new CollageInfo(last).isCompleted());
    }
}
