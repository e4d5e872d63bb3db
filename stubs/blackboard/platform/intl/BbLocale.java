package blackboard.platform.intl;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import blackboard.data.user.User;
import blackboard.platform.calendar.BbCalendarType;
import java.text.NumberFormat;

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

  /** Time styles. */
  public enum Time
  {
    /** e.g. 3:30 PM */
    SHORT(DateFormat.SHORT),
    /** e.g. 3:30:32 PM */
    MEDIUM(DateFormat.MEDIUM),
    /** with the time zone */
    LONG(DateFormat.LONG),
    /** with the full time zone */
    FULL(DateFormat.FULL);

    private final int _style;

    Time(int style)
    {
      _style = style;
    }
  }

  /** Name styles. */
  public enum Name
  {
    /** The locale's usual form. */
    DEFAULT
  }

  /** @return the number in the locale's number format */
  public String formatNumber(double number)
  {
    return NumberFormat.getNumberInstance(_locale).format(number);
  }

  /** @return the time of the date in the given style */
  public String formatTime(java.util.Date date, Time style)
  {
    return DateFormat.getTimeInstance(style._style, _locale).format(date);
  }

  /** @return the date and time in the given styles */
  public String formatDateTime(java.util.Date date, Date dateStyle, Time timeStyle)
  {
    return DateFormat.getDateTimeInstance(dateStyle._style, timeStyle._style, _locale).format(date);
  }

  /** @return the calendar of the locale: Thai Buddhist for Thai, Hijri for Arabic, else Gregorian */
  public BbCalendarType getCalendarType()
  {
    return BbCalendarType.forLocale(_locale);
  }

  private boolean _isAvailable = true;
  private boolean _isUserEnabled = true;
  private boolean _isCourseEnabled = true;
  private boolean _isOrganizationEnabled = true;

  /**
   * An installed locale, as kept in the store.
   *
   * @param locale the locale
   * @param isAvailable whether it can be chosen at all
   * @param isUserEnabled whether users can choose it
   * @param isCourseEnabled whether courses can use it
   * @param isOrganizationEnabled whether organizations can use it
   */
  public BbLocale(Locale locale, boolean isAvailable, boolean isUserEnabled, boolean isCourseEnabled,
                  boolean isOrganizationEnabled)
  {
    this(locale);
    _isAvailable = isAvailable;
    _isUserEnabled = isUserEnabled;
    _isCourseEnabled = isCourseEnabled;
    _isOrganizationEnabled = isOrganizationEnabled;
  }

  /** @return the locale's name in its own language, e.g. "English (United States)" */
  public String getName()
  {
    return _locale.getDisplayName(_locale);
  }

  /** @return whether the locale can be chosen at all */
  public boolean getIsAvailable()
  {
    return _isAvailable;
  }

  /** @return whether users can choose the locale */
  public boolean getIsUserEnabled()
  {
    return _isUserEnabled;
  }

  /** @return whether courses can use the locale */
  public boolean getIsCourseEnabled()
  {
    return _isCourseEnabled;
  }

  /** @return whether organizations can use the locale */
  public boolean getIsOrganizationEnabled()
  {
    return _isOrganizationEnabled;
  }

  /** @return the user's name in the style, or the login name when the user has no name */
  public String formatName(blackboard.data.user.User user, Name style)
  {
    String given = user.getGivenName() == null ? "" : user.getGivenName();
    String family = user.getFamilyName() == null ? "" : user.getFamilyName();
    String name = (given + " " + family).trim();
    return name.isEmpty() ? user.getUserName() : name;
  }

  /** @return whether the language is written left to right (same as isLeftToRight) */
  public boolean getIsLeftToRight()
  {
    return isLeftToRight();
  }
  /** @return the time of the date in the short style */
  public String formatTime(java.util.Date date)
  {
    return formatTime(date, Time.SHORT);
  }

  /** @return the date (medium style) and time (short style) */
  public String formatDateTime(java.util.Date date)
  {
    return formatDateTime(date, Date.MEDIUM, Time.SHORT);
  }

  /** @return the locale's number format */
  public NumberFormat getNumberFormat()
  {
    return NumberFormat.getNumberInstance(_locale);
  }

  /**
   * @param text a number written in the locale's format
   * @return the number
   * @throws NumberFormatException when the text is no number
   */
  public java.math.BigDecimal parseNumberAsBigDecimal(String text)
  {
    java.text.DecimalFormat format = (java.text.DecimalFormat) NumberFormat.getNumberInstance(_locale);
    format.setParseBigDecimal(true);
    java.text.ParsePosition position = new java.text.ParsePosition(0);
    Number n = format.parse(text.trim(), position);
    if (n == null || position.getIndex() != text.trim().length())
    {
      throw new NumberFormatException("Not a number: " + text);
    }
    return (java.math.BigDecimal) n;
  }

  /**
   * @param text a number written in the locale's format
   * @return the number
   * @throws NumberFormatException when the text is no number
   */
  public double parseNumber(String text)
  {
    return parseNumberAsBigDecimal(text).doubleValue();
  }

  /** @return the number in the locale's number format */
  public String formatNumber(java.math.BigDecimal number)
  {
    return getNumberFormat().format(number);
  }
}
