/*
 * Checks that DateDiff.getDateDiff counts whole days, weeks, months and years between two dates,
 * giving the same count in either argument order and zero for equal dates.
 */
package uk.drarilia.datetools;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateDiffTest {

    @Test
    public void countsWholeUnitsBetweenTwoDatesInEitherOrder() {
        DateDiff dd = new DateDiff();
        Date from = new GregorianCalendar(2020, Calendar.JANUARY, 1, 12, 0).getTime();
        Date to = new GregorianCalendar(2021, Calendar.MARCH, 15, 12, 0).getTime();
        int[] units = {Calendar.DATE, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
        // From 2020-01-01 to 2021-03-15, leap-year 2020's 366 days plus 31, 28 and 14 give 439
        // days. That is 62 whole weeks, 14 whole months and 1 whole year.
        long[] expected = {439, 62, 14, 1};
        for (int i = 0; i < units.length; i++) {
            assertEquals(expected[i], dd.getDateDiff(from, to, units[i]));
            assertEquals(expected[i], dd.getDateDiff(to, from, units[i]));
        }
        assertEquals(0, dd.getDateDiff(from, from, Calendar.DATE));
    }
}
