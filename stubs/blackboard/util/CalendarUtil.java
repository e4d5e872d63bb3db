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

  /**
   * Formats the dates a text holds as "@X@date:MILLIS@X@" placeholders for the user's locale.
   *
   * @return the text with its placeholders replaced
   */
  public static String formatMixedContentDate(String text)
  {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("@X@date:(\\d+)@X@").matcher(text);
    StringBuffer sb = new StringBuffer();
    java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM,
        java.text.DateFormat.SHORT, blackboard.platform.intl.LocaleManagerFactory.getInstance().getLocale().getLocaleObject());
    while (m.find())
    {
      m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(df.format(new java.util.Date(Long.parseLong(m.group(1))))));
    }
    m.appendTail(sb);
    return sb.toString();
  }
}
