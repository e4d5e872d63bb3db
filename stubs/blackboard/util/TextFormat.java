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

  /** @return the pattern with {0}, {1}.. replaced by the arguments (MessageFormat) */
  public static String format(String pattern, Object... args)
  {
    return java.text.MessageFormat.format(pattern, args);
  }

  /** @return the text without its markup tags */
  public static String stripTags(String s)
  {
    return s == null ? null : s.replaceAll("<[^>]*>", "");
  }
}
