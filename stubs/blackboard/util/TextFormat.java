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
   * Formats plain text for HTML. The options select further conversions of the platform; the
   * stand-in has none of them, so the text is only escaped.
   *
   * @return the text escaped for HTML; null gives ""
   */
  public static String format(String s, int options)
  {
    return escape(s);
  }

  /** @return the text without its HTML tags; null gives "" */
  public static String stripTags(String s)
  {
    if (s == null)
    {
      return "";
    }
    return s.replaceAll("<[^>]*>", "");
  }

  /**
   * Replaces every occurrence of a text, taken literally.
   *
   * @return the text with each occurrence of find replaced; null text gives null
   */
  public static String replace(String s, String find, String replacement)
  {
    if (s == null || find == null || find.isEmpty())
    {
      return s;
    }
    return s.replace(find, replacement == null ? "" : replacement);
  }

  /**
   * Replaces every occurrence of a text without regular expressions.
   *
   * @return the text with each occurrence of find replaced
   */
  public static String noRegExReplace(String s, String find, String replacement)
  {
    return replace(s, find, replacement);
  }
}
