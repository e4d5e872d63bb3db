package blackboard.platform.course;

import blackboard.platform.security.SecurityUtil;

/**
 * Stand-in for the platform's CourseEntitlement: course entitlements the tag library checks.
 */
public enum CourseEntitlement
{
  /** Change the course's areas and menu. */
  CONFIGURE_COURSE_AREAS("course.configure-areas.EXECUTE"),
  /** Change the course's content. */
  MODIFY_COURSE_CONTENT("course.content.MODIFY"),
  /** Enter a course that is not available. */
  VIEW_UNAVAILABLE_COURSE("course.unavailable-course.VIEW");

  private final String _uid;

  CourseEntitlement(String uid)
  {
    _uid = uid;
  }

  /** @return the entitlement's identifier */
  public String getEntitlementUid()
  {
    return _uid;
  }

  /** @return whether the current user holds the entitlement */
  public boolean isEntitled()
  {
    return SecurityUtil.userHasEntitlement(_uid);
  }
}
