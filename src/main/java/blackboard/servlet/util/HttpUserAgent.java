package blackboard.servlet.util;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * What the request's User-Agent header tells about the browser's system.
 */
public class HttpUserAgent
{
  /** Operating systems told apart. */
  public enum OS
  {
    /** Microsoft Windows. */
    Windows,
    /** Apple macOS. */
    Macintosh,
    /** Any other or none named. */
    Other
  }

  private final OS _os;

  private HttpUserAgent(OS os)
  {
    _os = os;
  }

  /**
   * @param request the request
   * @return the user agent of the request
   */
  public static HttpUserAgent getInstance(HttpServletRequest request)
  {
    String header = request.getHeader("User-Agent");
    String ua = header == null ? "" : header.toLowerCase(Locale.ROOT);
    if (ua.contains("windows"))
    {
      return new HttpUserAgent(OS.Windows);
    }
    return new HttpUserAgent(ua.contains("mac os") || ua.contains("macintosh") ? OS.Macintosh : OS.Other);
  }

  /** @return the browser's operating system */
  public OS getOS()
  {
    return _os;
  }
}
