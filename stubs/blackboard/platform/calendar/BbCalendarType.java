package blackboard.platform.calendar;

import java.util.Locale;

/**
 * Stand-in for the platform's BbCalendarType: the calendar a user reads dates in, taken from the
 * calendar ("ca") extension of a locale (e.g. ar-SA-u-ca-islamic-umalqura).
 */
public enum BbCalendarType
{
  /** Gregorian dates only. */
  GREGORIAN("gregorian", false),
  /** Hijri (Islamic) dates first. */
  HIJRI("hijri", true);

  private final String _fieldName;
  private final boolean _hijriPrimary;

  private BbCalendarType(String fieldName, boolean hijriPrimary)
  {
    _fieldName = fieldName;
    _hijriPrimary = hijriPrimary;
  }

  /** @return whether Hijri dates come first */
  public boolean isHijriPrimary()
  {
    return _hijriPrimary;
  }

  /** @return the name the page scripts know the calendar by */
  public String toFieldName()
  {
    return _fieldName;
  }

  /**
   * @param locale the locale; may be null
   * @return HIJRI when the locale asks for an Islamic calendar, else GREGORIAN
   */
  public static BbCalendarType fromLocale(Locale locale)
  {
    String ca = locale == null ? null : locale.getUnicodeLocaleType("ca");
    return ca != null && ca.startsWith("islamic") ? HIJRI : GREGORIAN;
  }
}
