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
   * Formats a text for an HTML page. Option 0 escapes the HTML special characters, as
   * {@link #escape}; any other option escapes them too and also turns line breaks into character
   * references so the text stays on one line.
   */
  public static String format(String s, int option)
  {
    String escaped = escape(s);
    return option == 0 ? escaped : escaped.replace("\r", "&#13;").replace("\n", "&#10;");
  }

  /** @return the text without its HTML tags; null gives "" */
  public static String stripTags(String s)
  {
    return s == null ? "" : s.replaceAll("<[^>]*>", "");
  }
}
