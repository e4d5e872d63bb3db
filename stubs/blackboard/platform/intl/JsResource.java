package blackboard.platform.intl;

import blackboard.util.CdnUtil;

/**
 * Stand-in for the platform's JsResource: makes text safe inside JavaScript strings.
 */
public class JsResource
{
  /** @return the text with quotes, backslashes, line breaks and "&lt;/" escaped for a JavaScript string */
  public static String encode(String s)
  {
    if (s == null)
    {
      return "";
    }
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (char c : s.toCharArray())
    {
      switch (c)
      {
        case '\\':
          sb.append("\\\\");
          break;
        case '\'':
          sb.append("\\'");
          break;
        case '"':
          sb.append("\\\"");
          break;
        case '\n':
          sb.append("\\n");
          break;
        case '\r':
          sb.append("\\r");
          break;
        case '<':
          sb.append("\\u003C");
          break;
        case '>':
          sb.append("\\u003E");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  /** @return the text escaped for a JavaScript string that is then written as HTML */
  public static String encodeHTML(String s)
  {
    return encode(s).replace("&", "\\u0026");
  }

  /** @return a script element loading the script file (through the content delivery network when one is set) */
  public static String include(String path)
  {
    return "<script type=\"text/javascript\" src=\"" + blackboard.util.CdnUtil.getCdnURL(path) + "\"></script>";
  }

  /** @return a script element loading the script file for the given locale (none: the current one) */
  public static String include(String path, String locale)
  {
    String url = blackboard.util.CdnUtil.getCdnURL(path);
    if (locale != null && locale.length() > 0)
    {
      url += (url.indexOf('?') < 0 ? "?" : "&amp;") + "locale=" + locale;
    }
    return "<script type=\"text/javascript\" src=\"" + url + "\"></script>";
  }
}
