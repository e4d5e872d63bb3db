package blackboard.platform.intl;

import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.impl.ContextImpl;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Stand-in for the platform's LocalizationUtil: shortcuts to localized messages.
 */
public class LocalizationUtil
{
  /** @return the message of a key in the named bundle of the current locale (the key when missing) */
  public static String getBundleString(String bundleName, String key)
  {
    return BundleManagerFactory.getInstance().getBundle(bundleName).getString(key);
  }

  /** @return the named bundle */
  public static BbResourceBundle getBundle(String bundle)
  {
    return BundleManagerFactory.getInstance().getBundle(bundle);
  }

  /** @return a number format of the current locale */
  public static NumberFormat getNumberFormat()
  {
    return NumberFormat.getNumberInstance(getLocale());
  }

  /**
   * Formats a number in the current locale.
   *
   * @param value the number
   * @param maxIntegerDigits most integer digits shown
   * @param minIntegerDigits fewest integer digits shown
   * @param maxFractionDigits most fraction digits shown
   * @param minFractionDigits fewest fraction digits shown
   * @return the formatted number
   */
  public static String formatNumberWithSpecifiedDigits(double value, int maxIntegerDigits, int minIntegerDigits,
                                                       int maxFractionDigits, int minFractionDigits)
  {
    NumberFormat format = getNumberFormat();
    format.setMaximumIntegerDigits(maxIntegerDigits);
    format.setMinimumIntegerDigits(minIntegerDigits);
    format.setMaximumFractionDigits(maxFractionDigits);
    format.setMinimumFractionDigits(minFractionDigits);
    return format.format(value);
  }

  /**
   * @return the number a text written in the current locale stands for
   * @throws NumberFormatException when the text is no number
   */
  public static double parseNumber(String text)
  {
    try
    {
      return getNumberFormat().parse(text.trim()).doubleValue();
    }
    catch (ParseException | NullPointerException e)
    {
      throw new NumberFormatException("No number: " + text);
    }
  }

  /**
   * @return the number a text written in the current locale stands for, as a float
   * @throws NumberFormatException when the text is no number
   */
  public static float parseNumberAsFloat(String text)
  {
    return (float)parseNumber(text);
  }

  private static Locale getLocale()
  {
    Locale locale = ((ContextImpl)ContextManagerFactory.getInstance().getContext()).getLocale();
    return locale == null ? Locale.getDefault() : locale;
  }

  /** @return the dir attribute for text of the user's locale: " dir=\"rtl\"" for right-to-left, else "" */
  public static String getDirAttribute()
  {
    java.util.Locale locale = LocaleManagerFactory.getInstance().getLocale().getLocaleObject();
    return java.awt.ComponentOrientation.getOrientation(locale).isLeftToRight() ? "" : " dir=\"rtl\"";
  }
}
