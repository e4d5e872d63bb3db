package blackboard.platform.resource;

import blackboard.util.TextFormat;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the platform's TemplateUtil: the base of the helper object templates see as
 * $util; with the helpers templates call.
 */
public class TemplateUtil
{
  /** @return the text escaped for use inside a JavaScript string literal */
  public String encode(String s)
  {
    return blackboard.platform.intl.JsResource.encode(s);
  }

  /** @return the text escaped for HTML, or the text itself when it is null or empty */
  public String escapeNonEmptyHtml(String s)
  {
    if (s == null || s.isEmpty())
    {
      return s;
    }
    return TextFormat.escape(s);
  }

  /**
   * @param s a text
   * @return the text encoded for a URL query (UTF-8); null gives ""
   */
  public String urlEncode(String s)
  {
    return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
  }
}
