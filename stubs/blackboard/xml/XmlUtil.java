package blackboard.xml;

/**
 * Stand-in for the platform's XmlUtil.
 */
public class XmlUtil
{
  /** @return true for "true", "yes", "y" or "1" (any case), false for other text, the default for null */
  public static boolean parseBoolean(String value, boolean defaultValue)
  {
    if (value == null)
    {
      return defaultValue;
    }
    String v = value.trim().toLowerCase();
    return v.equals("true") || v.equals("yes") || v.equals("y") || v.equals("1");
  }
  /** @return true for "true", "yes", "y" or "1" (any case), false for other text and null */
  public static boolean parseBoolean(String value)
  {
    return parseBoolean(value, false);
  }
}
