package blackboard.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the platform's URLUTF8Encoder: UTF-8 URL encoding with options.
 */
public class URLUTF8Encoder
{
  /** Encoding options. */
  public enum Option
  {
    /** Encode a space as %20 instead of +. */
    ALTERNATE_SPACE,
    /** Leave '/' as it is. */
    SKIP_SLASH
  }

  /**
   * Encodes a string for a URL in UTF-8.
   *
   * @return the encoded string
   */
  public static String encode(String s, Option... options)
  {
    if (s == null)
    {
      return "";
    }
    List<Option> opts = Arrays.asList(options);
    String encoded = URLEncoder.encode(s, StandardCharsets.UTF_8);
    if (opts.contains(Option.ALTERNATE_SPACE))
    {
      encoded = encoded.replace("+", "%20");
    }
    if (opts.contains(Option.SKIP_SLASH))
    {
      encoded = encoded.replace("%2F", "/");
    }
    return encoded;
  }
}
