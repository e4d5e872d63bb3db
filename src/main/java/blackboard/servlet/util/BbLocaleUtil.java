package blackboard.servlet.util;

import blackboard.data.user.User;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.LocaleManagerFactory;

import java.util.Date;

public class BbLocaleUtil
{
  /**
   * @param input
   *          Number to be formatted according to current user locale.
   * @return Formatted number or empty if number was not valid.
   */
  public static String toLocaleNumber(Object input)
  {
    // Null, non-numeric strings and non-Number objects all yield an empty string rather than
    // throwing.
    if (null != input)
    {
      if (input instanceof String)
      {
        try 
        {
          // A numeric string such as "3.5" is parsed to a Double. An unparsable one stays a String
          // and falls through to the empty result.
          input = Double.valueOf(((String)input));
        } catch (NumberFormatException e)
        { 
          // Do Nothing we have not a number.
        }
      }
      if (input instanceof Number)
      {
        BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
        return locale.formatNumber(((Number)input).doubleValue());
      }
    }
    return "";
  }
  
  public static String formatTime(Date time, Object timeStyle)
  {
    BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
    // timeStyle must be a BbLocale.Time, or the cast throws ClassCastException. The same rule
    // applies to the Date and Name casts below.
    return locale.formatTime(time, (BbLocale.Time)timeStyle);
  }
  
  public static String formatDate(Date date, Object timeStyle)
  {
    BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
    return locale.formatDate(date, (BbLocale.Date)timeStyle);
  }

  public static String formatName(Object user, Object nameStyle)
  {
    BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
    return locale.formatName((User)user, (BbLocale.Name)nameStyle);
  }
}
