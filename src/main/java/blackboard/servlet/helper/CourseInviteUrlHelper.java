/*
 * Reads the redirect, course id and invite id request parameters to decide whether a request is a
 * course invite, and rebuilds them into a query string with no leading question mark.
 */
package blackboard.servlet.helper;

import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper methods to determine if the request is handling a course invite,
 * and to build the invite query string.
 *
 */
public class CourseInviteUrlHelper
{

  public final static String INVITE_ID_PARAM = "inviteId";
  public final static String COURSE_ID_PARAM = "course_id";
  public final static String REDIRECT_PARAM = "redirect";


  public static String getEnrollInviteeInCourseQueryString(final HttpServletRequest aRequest)
  {
    final StringBuilder builder = new StringBuilder();

    // Parameters are appended in a fixed order: redirect, course_id, inviteId. course_id is added
    // without URL encoding, while the other two are encoded.
    addQueryParameter(aRequest, builder, REDIRECT_PARAM, true);
    addQueryParameter(aRequest, builder, COURSE_ID_PARAM, false);
    addQueryParameter(aRequest, builder, INVITE_ID_PARAM, true);

    // cut off the leading '?'
    String queryString = builder.toString();
    // When no parameter is present, the empty string passes through unchanged.
    if (queryString.startsWith("?")) {
        queryString = queryString.substring(1);
    }
    return queryString;
  }

  private static void addQueryParameter(HttpServletRequest aRequest, StringBuilder aBuilder, final String aKey,
                                        final boolean anUrlEncodeValue)
  {
    final String value = aRequest.getParameter(aKey);
    // Null or empty values are skipped, so absent parameters leave the builder untouched.
    if (StringUtil.notEmpty(value))
    {
      UrlUtil.addParameterToUrl(aBuilder, aKey, value, anUrlEncodeValue);
    }
  }
  public static boolean isCourseInvite(final HttpServletRequest aRequest) {
      // True only when all three parameters are non-empty, whereas the query-string builder
      // includes whichever subset is present.
      return StringUtil.notEmpty(aRequest.getParameter(INVITE_ID_PARAM)) &&
             StringUtil.notEmpty(aRequest.getParameter(REDIRECT_PARAM)) &&
             StringUtil.notEmpty(aRequest.getParameter(COURSE_ID_PARAM));
  }

}
