package blackboard.servlet.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * What the request's User-Agent header tells about the browser and its system.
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

  /**
   * Browsers told apart, each with the pattern of the header that names it and whose first group
   * is its major version.
   */
  public enum Browser
  {
    /** Microsoft Internet Explorer ("MSIE 8.0", or "Trident/7.0; rv:11.0"). */
    InternetExplorer("(?:msie |trident/.*rv:)(\\d+)"),
    /** Mozilla Firefox ("Firefox/115.0"). */
    Firefox("firefox/(\\d+)"),
    /** Netscape ("Netscape/8.1"). */
    Netscape("netscape\\d?/(\\d+)"),
    /** Google Chrome ("Chrome/120.0"), which also names Safari. */
    Chrome("chrome/(\\d+)"),
    /** Apple Safari ("Version/17.1 Safari/605.1.15"). */
    Safari("version/(\\d+)[^ ]* .*safari/"),
    /** Any other or none named. */
    Other("()");

    private final Pattern _pattern;

    Browser(String regex)
    {
      _pattern = Pattern.compile(regex);
    }
  }

  private final OS _os;
  private final Browser _browser;
  private final int _majorVersion;

  private HttpUserAgent(OS os, Browser browser, int majorVersion)
  {
    _os = os;
    _browser = browser;
    _majorVersion = majorVersion;
  }

  /**
   * @param request the request
   * @return the user agent of the request
   */
  public static HttpUserAgent getInstance(HttpServletRequest request)
  {
    String header = request.getHeader("User-Agent");
    String ua = header == null ? "" : header.toLowerCase(Locale.ROOT);
    OS os = OS.Other;
    if (ua.contains("windows"))
    {
      os = OS.Windows;
    }
    else if (ua.contains("mac os") || ua.contains("macintosh"))
    {
      os = OS.Macintosh;
    }
    for (Browser browser : Browser.values())
    {
      Matcher m = browser._pattern.matcher(ua);
      if (m.find())
      {
        return new HttpUserAgent(os, browser, m.group(1).isEmpty() ? 0 : Integer.parseInt(m.group(1)));
      }
    }
    return new HttpUserAgent(os, Browser.Other, 0);
  }

  /** @return the browser's operating system */
  public OS getOS()
  {
    return _os;
  }

  /** @return the browser */
  public Browser getBrowser()
  {
    return _browser;
  }

  /** @return the browser's major version, 0 when unknown */
  public int getMajorVersion()
  {
    return _majorVersion;
  }
}
