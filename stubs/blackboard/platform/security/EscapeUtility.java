package blackboard.platform.security;

import blackboard.platform.intl.JsResource;
import blackboard.util.TextFormat;

/**
 * Stand-in for the platform's EscapeUtility.
 */
public class EscapeUtility
{
  /** @return the text escaped for HTML */
  public static String escapeForHTML(String s)
  {
    return TextFormat.escape(s);
  }

  /** @return the text escaped for a JavaScript string */
  public static String escapeForJavascript(String s)
  {
    return JsResource.encode(s);
  }

  /** @return the text with the characters that end or break an HTML attribute value escaped */
  public static String escapeForHTMLAttribute(String s)
  {
    return escapeForHTML(s);
  }
}
