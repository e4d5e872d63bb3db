/*
 * Static string encoders for JSTL expressions. Each one first passes the value through
 * StringUtil.valueOf with an empty-string default, then hands it to a platform encoder for
 * JavaScript, HTML inside JavaScript, escaped text or URL output.
 */
package blackboard.servlet.jstl;

import blackboard.platform.intl.JsResource;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;
import blackboard.util.URLUTF8Encoder;

public class EncodeUtility {
  public static String jsEncodeHtml(String value)
  {
    return JsResource.encodeHTML(StringUtil.valueOf(value, ""));
  }

  public static String jsEncode(String value)
  {
    return JsResource.encode(StringUtil.valueOf(value, ""));
  }

  public static String textEscape(String value)
  {
    return TextFormat.escape(StringUtil.valueOf(value, ""));
  }

  public static String urlEncode(String value)
  {
    return URLUTF8Encoder.encode(StringUtil.valueOf(value, ""), URLUTF8Encoder.Option.ALTERNATE_SPACE, URLUTF8Encoder.Option.SKIP_SLASH);
  }
}
