package blackboard.util;

/**
 * Stand-in for the platform's XSSUtil: takes markup that could run script out of text.
 */
public class XSSUtil
{
  /**
   * @return the text without script and style elements and without any other tags; null stays
   *         null
   */
  public static String filter(String text)
  {
    if (text == null)
    {
      return null;
    }
    return text.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1\\s*>", "").replaceAll("<[^>]*>?", "");
  }
}
