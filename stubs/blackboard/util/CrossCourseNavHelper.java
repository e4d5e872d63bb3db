package blackboard.util;

import blackboard.persist.Id;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's CrossCourseNavHelper.
 */
public class CrossCourseNavHelper
{
  /** @return the entry URL of a course */
  public static String getCourseHomepageUrl(Id courseId)
  {
    return "/webapps/blackboard/execute/launcher?type=Course&id=" + courseId.toExternalString() + "&url=";
  }

  /**
   * The stand-in knows no other course to send a user to after a failed access check.
   *
   * @return the given default URL
   */
  public static String getFailureRedirectUrl(HttpServletRequest request, String defaultUrl)
  {
    return defaultUrl;
  }
}
