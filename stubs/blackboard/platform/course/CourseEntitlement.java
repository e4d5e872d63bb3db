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
  VIEW_UNAVAILABLE_COURSE("course.unavailable-course.VIEW"),
  /** Remove course content. */
  DELETE_COURSE_CONTENT("course.content.DELETE"),
  /** Copy course content. */
  COPY_COURSE_CONTENT("course.content.COPY"),
  /** Change the course's tests and surveys. */
  MODIFY_ASSESSMENT("course.assessment.MODIFY"),
  /** Change how tests and surveys are deployed. */
  DEPLOY_ASSESSMENT("course.assessment.DEPLOY");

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

  /** The system entitlement to change any course's availability. */
  public static final String SYSTEM_MODIFY_AVAILABILITY = "system.course.availability.MODIFY";

  /** The course entitlement to change the course's availability. */
  public static final String COURSE_MODIFY_AVAILABILITY = "course.availability.MODIFY";

  /**
   * @param course the course, or null outside a course
   * @return whether the current user may change availability: the system entitlement, or in a
   *         course the course entitlement
   */
  public static boolean hasSystemOrCourseModifyAvailabilityEntitlement(blackboard.data.course.Course course)
  {
    return SecurityUtil.userHasEntitlement(SYSTEM_MODIFY_AVAILABILITY)
           || course != null && SecurityUtil.userHasEntitlement(COURSE_MODIFY_AVAILABILITY);
  }
}
