package blackboard.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's XSSUtil: reading request values around the platform's cross-site
 * scripting filter. The stand-in filters nothing, so a parameter reads as the browser sent it.
 */
public class XSSUtil
{
  /** @return the named request parameter as sent, or null */
  public static String getUnfilteredParameter(HttpServletRequest request, String name)
  {
    return request.getParameter(name);
  }
}
