package blackboard.platform.rubric;

/**
 * Stand-in for the platform's CourseRubricEntitlement: the entitlements of the rubrics tool.
 */
public enum CourseRubricEntitlement
{
  /** Seeing the rubrics of a course. */
  VIEW_COURSE_RUBRICS("course.rubrics.VIEW");

  private final String _uid;

  CourseRubricEntitlement(String uid)
  {
    _uid = uid;
  }

  /** @return the entitlement's uid */
  public String getEntitlementUid()
  {
    return _uid;
  }
}
