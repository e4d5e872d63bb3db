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

  /**
   * Formats a text for display: HTML as it is, smart text with its line breaks kept, plain text
   * escaped with its line breaks kept.
   */
  public static String format(blackboard.base.FormattedText text)
  {
    return format(text, true);
  }

  /**
   * @param forDisplay whether line breaks of smart text become &lt;br&gt; (for display) or stay
   *          (for an editor)
   * @return the formatted text; null gives ""
   */
  public static String format(blackboard.base.FormattedText text, boolean forDisplay)
  {
    String s = text.getText();
    if (s == null)
    {
      return "";
    }
    switch (text.getType())
    {
      case PLAIN_TEXT:
        return escape(s).replace("\n", "<br>");
      case SMART_TEXT:
        return forDisplay ? s.replace("\r\n", "\n").replace("\n", "<br>") : s;
      default:
        return s;
    }
  }

  /**
   * @param type a type name: "H" or "HTML", "P" or "PLAIN_TEXT", "S" or "SMART_TEXT" (any case)
   * @return the type; smart text for any other name
   */
  public static blackboard.base.FormattedText.Type getFormatType(String type)
  {
    String t = type.trim().toUpperCase();
    if (t.equals("H") || t.equals("HTML"))
    {
      return blackboard.base.FormattedText.Type.HTML;
    }
    if (t.equals("P") || t.equals("PLAIN_TEXT"))
    {
      return blackboard.base.FormattedText.Type.PLAIN_TEXT;
    }
    return blackboard.base.FormattedText.Type.SMART_TEXT;
  }

  /** @return the HTML without script and style elements and without event handler attributes */
  public static String sanitizeHTML(String html)
  {
    if (html == null)
    {
      return "";
    }
    return html.replaceAll("(?is)<(script|style)\\b.*?</\\1\\s*>", "")
        .replaceAll("(?i)\\s+on[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", "");
  }
}
