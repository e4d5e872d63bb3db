package blackboard.platform.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the platform's UrlParameterLock: seals the parameters of a URL so a change to them
 * can be seen, by adding a "paramLock" parameter holding the SHA-256 digest of the parameters.
 */
public class UrlParameterLock
{
  private static final UrlParameterLock INSTANCE = new UrlParameterLock();

  /** @return the lock */
  public static UrlParameterLock getInstance()
  {
    return INSTANCE;
  }

  /** @return the URL with the digest of its parameters added */
  public String secureUrlParameters(String url)
  {
    int q = url.indexOf('?');
    String query = q < 0 ? "" : url.substring(q + 1);
    try
    {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(query.getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest)
      {
        hex.append(String.format("%02x", b));
      }
      return url + (q < 0 ? "?" : "&") + "paramLock=" + hex;
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
