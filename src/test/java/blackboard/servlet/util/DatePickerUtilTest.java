/*
 * Checks the round trip between a calendar and the picker's date-time text, such as 2020-01-31
 * 13:05:00. It also checks that empty, malformed or impossible dates give null, and tests the
 * date-only and time-only readers.
 */
package blackboard.servlet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The picker's date-time text: written from a calendar and read back from a posted field.
 */
public class DatePickerUtilTest
{
  @Test
  public void writesAndReadsBackTheSameInstant()
  {
    Calendar due = new GregorianCalendar(2020, Calendar.JANUARY, 31, 13, 5, 0);
    assertEquals("2020-01-31 13:05:00", DatePickerUtil.pickerDatetimeCalToStr(due));
    // The two calendars are compared by milliseconds, so only the instant they hold has to match.
    assertEquals(due.getTimeInMillis(), DatePickerUtil.pickerDatetimeStrToCal("2020-01-31 13:05:00").getTimeInMillis());
    assertEquals("", DatePickerUtil.pickerDatetimeCalToStr(null));
  }

  @Test
  public void emptyOrMalformedTextGivesNoCalendar()
  {
    assertNull(DatePickerUtil.pickerDatetimeStrToCal(""));
    assertNull(DatePickerUtil.pickerDatetimeStrToCal("31/01/2020"));
    // 30 February is refused rather than rolled over into March, so parsing is strict.
    assertNull(DatePickerUtil.pickerDatetimeStrToCal("2020-02-30 10:00:00"));
    assertNull(DatePickerUtil.pickerDatetimeStrToCalDateOnly(null));
  }

  @Test
  public void dateOnlyDropsTheTimeAndTimeOnlyTheDate()
  {
    // Reading date only keeps 31 January and zeroes the time, while reading time only keeps 13:05
    // and sets the date to 1 January 1970.
    assertEquals("2020-01-31 00:00:00",
                 DatePickerUtil.pickerDatetimeCalToStr(DatePickerUtil.pickerDatetimeStrToCalDateOnly("2020-01-31 13:05:00")));
    assertEquals("1970-01-01 13:05:00",
                 DatePickerUtil.pickerDatetimeCalToStr(DatePickerUtil.pickerDatetimeStrToCalTimeOnly("2020-01-31 13:05:00")));
  }
}
