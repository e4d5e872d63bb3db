package blackboard.util;

import blackboard.platform.filesystem.MultipartRequest;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's RequestUtil: reading request parameters.
 */
public class RequestUtil
{
  /** @return the parameter's value, trimmed, or null when it is missing */
  public static String getStringParameter(HttpServletRequest request, String name)
  {
    String value = request.getParameter(name);
    return value == null ? null : value.trim();
  }

  /** @return the form field's value, trimmed, or the default when it is missing or empty */
  public static String getStringParameter(MultipartRequest request, String name, String defaultValue)
  {
    String value = request.getParameter(name);
    return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
  }

  /** @return whether a request value was sent: neither null nor empty */
  public static boolean isNotNull(String value)
  {
    return value != null && !value.isEmpty();
  }

  /** @return the parameter's value as a whole number, or 0 when it is missing or no number */
  public static int getIntParameter(HttpServletRequest request, String name)
  {
    try
    {
      return Integer.parseInt(request.getParameter(name).trim());
    }
    catch (RuntimeException e)
    {
      return 0;
    }
  }
}
