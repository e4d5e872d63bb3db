package blackboard.util;

import blackboard.platform.intl.LocalizationUtil;

/**
 * Stand-in for the platform's GradeFormat: grade values written in the locale of the current
 * request.
 */
public class GradeFormat
{
  private static final GradeFormat INSTANCE = new GradeFormat();

  /** @return the formatter */
  public static GradeFormat getInstance()
  {
    return INSTANCE;
  }

  /** @return the points with two decimals, e.g. 2.5 as "2.50" in English */
  public String formatPoints(Float points)
  {
    return LocalizationUtil.formatNumberWithSpecifiedDigits(points.doubleValue(), Integer.MAX_VALUE, 1, 2, 2);
  }
}
