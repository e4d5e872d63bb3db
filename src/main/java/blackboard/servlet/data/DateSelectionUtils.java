package blackboard.servlet.data;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the options of the classic date and time select lists from a date and a calendar period,
 * with the month and AM/PM names and the 12/24-hour setting of the LocaleSettings bundle.
 * <ul>
 * <li>{@link Calendar#MONTH}: the twelve months, valued 1 to 12;</li>
 * <li>{@link Calendar#DATE}: the days of the date's month;</li>
 * <li>{@link Calendar#YEAR}: the date's year with the date delta of years before and after it;</li>
 * <li>{@link Calendar#HOUR}: 0 to 23 on a 24-hour clock, else 12, 1 .. 11 valued 0 to 11;</li>
 * <li>{@link Calendar#MINUTE}: 0 to 59 by the minute increment, shown with two digits;</li>
 * <li>{@link Calendar#AM_PM}: AM (0) and PM (1).</li>
 * </ul>
 * The option holding the date's own value is selected; any other period gives no options.
 */
public final class DateSelectionUtils
{
  /** Years shown before and after the date's year unless a delta is set. */
  static final int DEFAULT_DATE_DELTA = 3;

  private DateSelectionUtils()
  {
  }

  /**
   * @return whether the locale uses a 24-hour clock (LocaleSettings "24HR_SUPPORT" is YES)
   */
  public static boolean getIs24Hour()
  {
    return "YES".equalsIgnoreCase(localeSettings().getString("LOCALE_SETTINGS.24HR_SUPPORT.03208"));
  }

  /**
   * The options of one select list for the date, with the default year delta and every minute.
   *
   * @param date the date whose value is selected
   * @param period the calendar field listed, e.g. {@link Calendar#MONTH}
   * @return the options in list order
   */
  public static Iterator<LabelValueBean> htmlOptions(Date date, int period)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    return options(cal, period, DEFAULT_DATE_DELTA, 1).iterator();
  }

  /**
   * The options of one select list.
   *
   * @param cal the date whose value is selected
   * @param period the calendar field listed
   * @param dateDelta years listed before and after the date's year
   * @param minuteIncrement minutes between two minute options (less than 1 counts as 1)
   * @return the options in list order
   */
  static List<LabelValueBean> options(Calendar cal, int period, int dateDelta, int minuteIncrement)
  {
    List<LabelValueBean> options = new ArrayList<>();
    switch (period)
    {
      case Calendar.MONTH:
        String[] months = localeSettings().getString("LOCALE_SETTINGS.MONTH_FULL.02100").split("\\s+");
        for (int m = 0; m < 12; m++)
        {
          String label = m < months.length ? months[m] : String.valueOf(m + 1);
          options.add(new LabelValueBean(label, String.valueOf(m + 1), m == cal.get(Calendar.MONTH)));
        }
        break;
      case Calendar.DATE:
        addNumbers(options, 1, cal.getActualMaximum(Calendar.DATE), 1, cal.get(Calendar.DATE), false);
        break;
      case Calendar.YEAR:
        int year = cal.get(Calendar.YEAR);
        addNumbers(options, year - dateDelta, year + dateDelta, 1, year, false);
        break;
      case Calendar.HOUR:
        if (getIs24Hour())
        {
          addNumbers(options, 0, 23, 1, cal.get(Calendar.HOUR_OF_DAY), false);
        }
        else
        {
          for (int h = 0; h < 12; h++)
          {
            String label = String.valueOf(h == 0 ? 12 : h);
            options.add(new LabelValueBean(label, String.valueOf(h), h == cal.get(Calendar.HOUR)));
          }
        }
        break;
      case Calendar.MINUTE:
        int step = Math.max(1, minuteIncrement);
        int minute = cal.get(Calendar.MINUTE);
        addNumbers(options, 0, 59, step, minute - minute % step, true);
        break;
      case Calendar.AM_PM:
        String[] amPm = localeSettings().getString("LOCALE_SETTINGS.AM_PM.00522").split("\\s+");
        for (int i = 0; i < 2; i++)
        {
          String label = i < amPm.length ? amPm[i] : (i == 0 ? "AM" : "PM");
          options.add(new LabelValueBean(label, String.valueOf(i), i == cal.get(Calendar.AM_PM)));
        }
        break;
      default:
        break;
    }
    return options;
  }

  private static void addNumbers(List<LabelValueBean> options, int from, int to, int step, int selected,
                                 boolean twoDigits)
  {
    for (int n = from; n <= to; n += step)
    {
      String label = twoDigits && n < 10 ? "0" + n : String.valueOf(n);
      options.add(new LabelValueBean(label, String.valueOf(n), n == selected));
    }
  }

  private static BbResourceBundle localeSettings()
  {
    return BundleManagerFactory.getInstance().getBundle("LocaleSettings");
  }
}
