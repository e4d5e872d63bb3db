package blackboard.servlet.util;

import blackboard.servlet.tags.ngui.picker.BaseDatePickerTag;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Converts between calendars and the fixed date-time text (BaseDatePickerTag.INTERNAL_DATETIME_FORMAT,
 * e.g. 2020-01-31 13:05:00) that the date and time pickers exchange with the browser: the value a
 * picker starts with and the value its hidden "_datetime" field posts back.
 */
public final class DatePickerUtil
{
  private DatePickerUtil()
  {
  }

  /**
   * @param cal the date and time; may be null
   * @return the picker text of the calendar, or "" when it is null
   */
  public static String pickerDatetimeCalToStr(Calendar cal)
  {
    if (cal == null)
    {
      return "";
    }
    SimpleDateFormat format = new SimpleDateFormat(BaseDatePickerTag.INTERNAL_DATETIME_FORMAT);
    format.setTimeZone(cal.getTimeZone());
    return format.format(cal.getTime());
  }

  /**
   * @param str the picker text of a date and time
   * @return the calendar it names, or null when the text is empty or not in the picker's format
   */
  public static Calendar pickerDatetimeStrToCal(String str)
  {
    if (str == null || str.trim().length() == 0)
    {
      return null;
    }
    SimpleDateFormat format = new SimpleDateFormat(BaseDatePickerTag.INTERNAL_DATETIME_FORMAT);
    format.setLenient(false);
    try
    {
      Calendar cal = Calendar.getInstance();
      cal.setTime(format.parse(str.trim()));
      return cal;
    }
    catch (ParseException e)
    {
      return null;
    }
  }

  /**
   * @param str the picker text of a date and time
   * @return the day it names at midnight, or null when the text cannot be read
   */
  public static Calendar pickerDatetimeStrToCalDateOnly(String str)
  {
    Calendar cal = pickerDatetimeStrToCal(str);
    if (cal != null)
    {
      cal.set(Calendar.HOUR_OF_DAY, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
    }
    return cal;
  }

  /**
   * @param str the picker text of a date and time
   * @return its time of day on the first day of the epoch (1 January 1970), or null when the text
   *         cannot be read
   */
  public static Calendar pickerDatetimeStrToCalTimeOnly(String str)
  {
    Calendar cal = pickerDatetimeStrToCal(str);
    if (cal != null)
    {
      cal.set(1970, Calendar.JANUARY, 1);
    }
    return cal;
  }
}
