package blackboard.platform.intl;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the platform's BbLocale: a locale with its formats.
 */
public class BbLocale
{
  private final Locale _locale;

  /** @param locale the locale */
  public BbLocale(Locale locale)
  {
    _locale = locale;
  }

  /** @return the locale name, e.g. "en_US" */
  public String getLocale()
  {
    return _locale.toString();
  }

  /** @return the Java locale */
  public Locale getLocaleObject()
  {
    return _locale;
  }

  /** @return the date in the locale's medium date format */
  public String formatDate(java.util.Date date)
  {
    return DateFormat.getDateInstance(DateFormat.MEDIUM, _locale).format(date);
  }

  /** @return false for languages written right to left (Arabic, Hebrew, Persian, Urdu, Yiddish) */
  public boolean isLeftToRight()
  {
    switch (_locale.getLanguage())
    {
      case "ar":
      case "he":
      case "iw":
      case "fa":
      case "ur":
      case "yi":
        return false;
      default:
        return true;
    }
  }

  /** The date styles. */
  public enum Date
  {
    /** e.g. 1/2/26 */
    SHORT(DateFormat.SHORT),
    /** e.g. Jan 2, 2026 */
    MEDIUM(DateFormat.MEDIUM),
    /** e.g. January 2, 2026 */
    LONG(DateFormat.LONG),
    /** e.g. Friday, January 2, 2026 */
    FULL(DateFormat.FULL);

    private final int _style;

    Date(int style)
    {
      _style = style;
    }
  }

  /** The time styles. */
  public enum Time
  {
    /** e.g. 3:30 PM */
    SHORT(DateFormat.SHORT),
    /** e.g. 3:30:32 PM */
    MEDIUM(DateFormat.MEDIUM),
    /** e.g. 3:30:32 PM UTC */
    LONG(DateFormat.LONG),
    /** e.g. 3:30:32 PM Coordinated Universal Time */
    FULL(DateFormat.FULL);

    private final int _style;

    Time(int style)
    {
      _style = style;
    }
  }

  /** @return the date and time in the locale's formats of the styles given */
  public String formatDateTime(java.util.Date date, Date dateStyle, Time timeStyle)
  {
    return DateFormat.getDateTimeInstance(dateStyle._style, timeStyle._style, _locale).format(date);
  }

  /** @return whether the language is written left to right (same as isLeftToRight) */
  public boolean getIsLeftToRight()
  {
    return isLeftToRight();
  }
}
