package blackboard.util;

import java.util.regex.Pattern;

/**
 * Stand-in for the platform's XSSUtil: strips script from text that came from a request.
 */
public class XSSUtil
{
  private static final Pattern SCRIPT = Pattern.compile("(?is)<script\\b.*?(</script\\s*>|$)");
  private static final Pattern HANDLER = Pattern.compile("(?i)\\s+on\\w+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");
  private static final Pattern JS_URL = Pattern.compile("(?i)javascript\\s*:");

  /**
   * @param text a plain value (e.g. a URL parameter)
   * @param escape whether to HTML-escape what is left
   * @return the text without markup-breaking characters or script
   */
  public static String filter(String text, boolean escape)
  {
    if (text == null)
    {
      return null;
    }
    String cleaned = JS_URL.matcher(filterHtml(text)).replaceAll("");
    return escape ? TextFormat.escape(cleaned) : cleaned;
  }

  /**
   * @param html a piece of HTML
   * @return the HTML without script elements, event handler attributes or javascript: URLs
   */
  public static String filterHtml(String html)
  {
    if (html == null)
    {
      return null;
    }
    String cleaned = SCRIPT.matcher(html).replaceAll("");
    cleaned = HANDLER.matcher(cleaned).replaceAll("");
    return JS_URL.matcher(cleaned).replaceAll("");
  }
}
