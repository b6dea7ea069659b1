package uk.drarilia.datetools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 Calculates an interval between two dates as either:
 -  N days
 -  N weeks
 -  N months
 -  N years
 */
public class DateDiff
{
  
  public static void main(String[] args)
  {
    Date d1 = null, d2 = null;
    DateDiff dd = new DateDiff();
    DateFormat df = DateFormat.getInstance();
    df.setTimeZone(TimeZone.getDefault());
    if (args.length < 2)
    {
      String fmtstr = ((SimpleDateFormat)df).toLocalizedPattern();
      // strip out the time portion
      fmtstr = fmtstr.substring(0, fmtstr.indexOf(' '));
      System.out.println("Usage: Enter two dates in this format: " + fmtstr);
      System.exit(0);
    }
    try {
      // Noon is appended because the default pattern needs a time, and it keeps both dates away
      // from midnight.
      d1 = df.parse(args[0] + " 12:00 PM");
      d2 = df.parse(args[1] + " 12:00 PM");
    }
    catch (ParseException ex)
    {
      System.out.println("Couldn't parse date: " + ex);
      System.exit(1);
    }
    long diff = dd.getDateDiff(d1, d2, Calendar.DATE);
    System.out.println("Interval in days: " + diff);
    diff = dd.getDateDiff(d1, d2, Calendar.WEEK_OF_YEAR);
    System.out.println("Interval in weeks: " + diff);
    diff = dd.getDateDiff(d1, d2, Calendar.MONTH);
    System.out.println("Interval in months: " + diff);
    diff = dd.getDateDiff(d1, d2, Calendar.YEAR);
    System.out.println("Interval in years: " + diff);
  }

  /**
   * Counts whole units from the earlier date to the later; argument order does not matter and the
   * result is never negative.
   */
  public long getDateDiff(Date date1, Date date2, int calUnit)
  {
    Date d1 = date1, d2 = date2;
    // Swap so the loop below always steps forward.
    if (date1.after(date2)) {
      d1 = date2;
      d2 = date1;
    }
    long iteration = 1;
    GregorianCalendar gc1 = new GregorianCalendar();
    gc1.setTime(d1);
    GregorianCalendar gc2 = new GregorianCalendar();
    gc2.setTime(d2);
    // Steps one unit at a time until passing the later date. Example in days, 1 to 3 January: 2nd
    // and 3rd are not after, 4th is, so it returns 2. Equal dates return 0. Each step counts from
    // the earlier date, so a day clamped at a month's end (31 January to 29 February) is not kept.
    while (true) {
      gc1.setTime(d1);
      gc1.add(calUnit, (int) iteration);
      if (gc1.after(gc2)) {
        return iteration - 1;
      } else {
        iteration++;
      }
    }
  }
}
