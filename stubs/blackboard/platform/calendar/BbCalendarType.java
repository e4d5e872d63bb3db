package blackboard.platform.calendar;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the platform's BbCalendarType: the calendars dates can be shown in, each with the
 * field name it is stored and chosen under.
 */
public enum BbCalendarType
{
  /** The Gregorian calendar. */
  GREGORIAN("gregorian"),
  /** The Hijri (Islamic) calendar. */
  HIJRI("hijri"),
  /** The Thai Buddhist calendar. */
  THAI_BUDDHIST("thaiBuddhist");

  /** The calendar used when nothing else is chosen. */
  public static final BbCalendarType DEFAULT = GREGORIAN;

  private final String _fieldName;

  BbCalendarType(String fieldName)
  {
    _fieldName = fieldName;
  }

  /** @return the field name */
  public String getFieldName()
  {
    return _fieldName;
  }

  /** @return the calendar of a field name, or null when none has it */
  public static BbCalendarType fromFieldName(String fieldName)
  {
    for (BbCalendarType type : values())
    {
      if (type._fieldName.equals(fieldName))
      {
        return type;
      }
    }
    return null;
  }

  /** @return every calendar */
  public static List<BbCalendarType> getValues()
  {
    return Arrays.asList(values());
  }

  /** @return the calendar a locale uses: Thai Buddhist for Thai, Hijri for Arabic, else Gregorian */
  public static BbCalendarType forLocale(Locale locale)
  {
    switch (locale.getLanguage())
    {
      case "th":
        return THAI_BUDDHIST;
      case "ar":
        return HIJRI;
      default:
        return GREGORIAN;
    }
  }

  /** @return whether Hijri dates come first */
  public boolean isHijriPrimary()
  {
    return this == HIJRI;
  }

  /** @return the name the page scripts know the calendar by */
  public String toFieldName()
  {
    return _fieldName;
  }

  /**
   * @param locale the locale; may be null
   * @return the calendar the locale's calendar ("ca") extension asks for (e.g.
   *         ar-SA-u-ca-islamic-umalqura), else GREGORIAN
   */
  public static BbCalendarType fromLocale(Locale locale)
  {
    String ca = locale == null ? null : locale.getUnicodeLocaleType("ca");
    if (ca != null && ca.startsWith("islamic"))
    {
      return HIJRI;
    }
    return "buddhist".equals(ca) ? THAI_BUDDHIST : GREGORIAN;
  }
}
