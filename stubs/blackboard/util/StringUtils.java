package blackboard.util;

/**
 * Stand-in for the platform's StringUtils: quoting of text for script.
 */
public class StringUtils
{
  /**
   * @return the text made safe inside a quoted script string: backslashes, quotes and line breaks
   *         escaped, and "&lt;/" written "&lt;\/"; null gives ""
   */
  public static String quoteJs(String s)
  {
    if (s == null)
    {
      return "";
    }
    return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n")
        .replace("</", "<\\/");
  }
}
