package blackboard.platform.resource;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the platform's TemplateUtil: the base of the helper object templates see as
 * $util; the stand-in adds URL encoding.
 */
public class TemplateUtil
{

  /**
   * @param s a text
   * @return the text encoded for a URL query (UTF-8); null gives ""
   */
  public String urlEncode(String s)
  {
    return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
  }
}
