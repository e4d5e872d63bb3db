package blackboard.util;

import blackboard.platform.intl.LocaleManagerFactory;

/**
 * Stand-in for the platform's LocaleUtil: reading direction of the current locale.
 */
public class LocaleUtil
{
  /** @return true unless the current locale's language is written right to left */
  public static boolean isLeftToRight()
  {
    return LocaleManagerFactory.getInstance().getLocale().isLeftToRight();
  }

  /**
   * Maps a relative alignment to an align attribute value: NATURAL is "left" and INVERSE is
   * "right" in a left to right locale, swapped in a right to left one.
   *
   * @return "left" or "right"; any other name gives ""
   */
  public static String getAlignAttrValue(String relativeAlignment)
  {
    boolean natural = "NATURAL".equalsIgnoreCase(relativeAlignment);
    if (!natural && !"INVERSE".equalsIgnoreCase(relativeAlignment))
    {
      return "";
    }
    return natural == isLeftToRight() ? "left" : "right";
  }
}
