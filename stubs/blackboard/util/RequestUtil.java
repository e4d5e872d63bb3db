package blackboard.util;

import blackboard.platform.filesystem.MultipartRequest;

/**
 * Stand-in for the platform's RequestUtil: reading form fields.
 */
public class RequestUtil
{
  /** @return the value of the form field, or the default when it is missing */
  public static String getStringParameter(MultipartRequest request, String name, String defaultValue)
  {
    String value = request.getParameter(name);
    return value == null ? defaultValue : value;
  }
}
