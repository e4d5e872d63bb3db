package blackboard.platform.user;

import blackboard.platform.calendar.BbCalendarType;
import blackboard.platform.intl.LocaleManagerFactory;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the platform's UserManagerUtil: the current user's calendar settings, taken from the
 * locale of the current request.
 */
public class UserManagerUtil
{
  /**
   * @param useDefault whether to fall back to the default calendar (the stand-in always has one)
   * @return the calendar type of the current locale
   */
  public static BbCalendarType getCurrentUserCalenderType(boolean useDefault)
  {
    return BbCalendarType.fromLocale(currentLocale());
  }

  /** @return the first day of the week in the current locale, 0 for Sunday to 6 for Saturday */
  public static int getCurrentUserWeekFirstDay()
  {
    return Calendar.getInstance(currentLocale()).getFirstDayOfWeek() - Calendar.SUNDAY;
  }

  private static Locale currentLocale()
  {
    return LocaleManagerFactory.getInstance().getLocale().getLocaleObject();
  }
}
