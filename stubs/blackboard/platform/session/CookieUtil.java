package blackboard.platform.session;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's CookieUtil: looks at the cookies a request came with.
 */
public class CookieUtil
{
  /**
   * @param request the request
   * @param name the cookie's name
   * @param value the value looked for
   * @param matchValue whether the cookie must have that value (else any value does)
   * @return whether the request has the cookie (with the value)
   * @throws IllegalArgumentException when a value must match and none is given
   */
  public static boolean isCookiePresent(HttpServletRequest request, String name, String value, boolean matchValue)
  {
    if (matchValue && (value == null || value.isEmpty()))
    {
      throw new IllegalArgumentException("No value for cookie " + name);
    }
    Cookie[] cookies = request.getCookies();
    if (cookies != null)
    {
      for (Cookie cookie : cookies)
      {
        if (cookie.getName().equals(name) && (!matchValue || value.equals(cookie.getValue())))
        {
          return true;
        }
      }
    }
    return false;
  }
}
