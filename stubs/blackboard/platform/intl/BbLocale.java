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

  /** Lengths of date formats. */
  public enum Date
  {
    /** e.g. 1/31/25 */
    SHORT(DateFormat.SHORT),
    /** e.g. Jan 31, 2025 */
    MEDIUM(DateFormat.MEDIUM),
    /** e.g. January 31, 2025 */
    LONG(DateFormat.LONG),
    /** e.g. Friday, January 31, 2025 */
    FULL(DateFormat.FULL);

    private final int _style;

    Date(int style)
    {
      _style = style;
    }
  }

  /** @return the date in the locale's format of the given length */
  public String formatDate(java.util.Date date, Date length)
  {
    return DateFormat.getDateInstance(length._style, _locale).format(date);
  }

  /** @return the duration (milliseconds) as hours, minutes and seconds, e.g. 1:05:09 */
  public String formatDuration(long millis)
  {
    long seconds = millis / 1000;
    return String.format(_locale, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
  }
}
