package blackboard.util;

import javax.servlet.http.HttpServletRequest;
import java.util.regex.Pattern;
import blackboard.platform.filesystem.MultipartRequest;

/**
 * Stand-in for the platform's XSSUtil: reading request values around the platform's cross-site
 * scripting filter. The stand-in filters nothing, so a parameter reads as the browser sent it.
 */
public class XSSUtil
{
  /** @return the named request parameter as sent, or null */
  public static String getUnfilteredParameter(HttpServletRequest request, String name)
  {
    return request.getParameter(name);
  }
  /** @return the text with the HTML special characters escaped, entities escaped too */
  public static String filter(String value)
  {
    return filter(value, false);
  }

  /**
   * @param allowEntities whether an "&amp;" that starts a character entity (such as "&amp;eacute;")
   *          stays as it is
   * @return the text with the HTML special characters escaped, or null for null
   */
  public static String filter(String value, boolean allowEntities)
  {
    if (value == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length() + 16);
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        case '\'':
          sb.append("&#39;");
          break;
        case '&':
          sb.append(allowEntities && value.substring(i).matches("(?s)&(#\\d+|#x[0-9a-fA-F]+|[a-zA-Z]\\w*);.*") ? "&" : "&amp;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * @param allowEntities see {@link #filter(String, boolean)}
   * @return the text with its HTML tags removed and the rest escaped, or null for null
   */
  public static String filterHtml(String value, boolean allowEntities)
  {
    return value == null ? null : filter(value.replaceAll("(?s)<[^>]*>", ""), allowEntities);
  }
  private static final Pattern SCRIPT = Pattern.compile("(?is)<script\\b.*?(</script\\s*>|$)");
  private static final Pattern HANDLER = Pattern.compile("(?i)\\s+on\\w+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");
  private static final Pattern JS_URL = Pattern.compile("(?i)javascript\\s*:");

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

  /** @return the named parameter of a multipart form as sent, or null */
  public static String getUnfilteredParameter(MultipartRequest request, String name)
  {
    return request.getParameter(name);
  }

  /** @return text from an untrusted source with its HTML special characters escaped */
  public static String escapeUntrusted(String value)
  {
    return filter(value);
  }

  /** @return the text with its HTML special characters escaped; null stays null */
  public static String escape(String value)
  {
    return value == null ? null : TextFormat.escape(value);
  }
}
