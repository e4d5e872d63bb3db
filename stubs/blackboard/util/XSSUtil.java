package blackboard.util;

/**
 * Stand-in for the platform's XSSUtil: makes submitted text safe to show.
 */
public class XSSUtil
{
  /**
   * Removes script from a submitted HTML text: script and style elements, event handler
   * attributes and javascript: links.
   *
   * @param html the text; null gives null
   * @param allowScript whether scripts may stay (then the text is kept as it is)
   * @return the safe text
   */
  public static String filter(String html, boolean allowScript)
  {
    if (html == null || allowScript)
    {
      return html;
    }
    return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1\\s*>", "")
        .replaceAll("(?i)\\son[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", "")
        .replaceAll("(?i)javascript:", "");
  }
}
