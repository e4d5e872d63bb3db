package blackboard.util;

/**
 * Stand-in for the platform's TextFormat: HTML escaping of text.
 */
public class TextFormat
{
  /**
   * Escapes the HTML special characters of a text.
   *
   * @return the text with &amp;, &lt;, &gt;, &quot; and ' as character references; null gives ""
   */
  public static String escape(String s)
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
        case '&':
          sb.append("&amp;");
          break;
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
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Formats a text for display: the text with its HTML escaped, as {@link #escape}. The style
   * number picks the platform's format; the stand-in knows one (0, plain text).
   *
   * @return the escaped text; null gives ""
   */
  public static String format(String s, int style)
  {
    return escape(s);
  }

  /** @return the text without its HTML tags; null gives "" */
  public static String stripTags(String s)
  {
    return s == null ? "" : s.replaceAll("<[^>]*>", "");
  }
}
