package blackboard.util;

import java.util.Base64;

/**
 * Stand-in for the platform's Base64Codec: Base64 text of bytes, safe inside a URL (the URL-safe
 * alphabet, no padding).
 */
public class Base64Codec
{
  /** @return the Base64 text of the bytes */
  public static String encode(byte[] bytes)
  {
    return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
  }
}
