package blackboard.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Stand-in for the platform's CalendarUtil: dates as text.
 */
public class CalendarUtil
{
  /** @return the date written with the pattern (SimpleDateFormat), or "" for no date */
  public static String calendarToString(Calendar calendar, String pattern)
  {
    if (calendar == null)
    {
      return "";
    }
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    format.setTimeZone(calendar.getTimeZone());
    return format.format(calendar.getTime());
  }
}
