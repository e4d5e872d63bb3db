package blackboard.util;

import blackboard.platform.security.SecurityUtil;

/**
 * Stand-in for the platform's EditModeUtil: edit mode is on for a user who holds the entitlement
 * that governs it.
 */
public class EditModeUtil
{
  /** @return whether the current user sees the page in edit mode */
  public static boolean getEditMode(String entitlementUid)
  {
    return SecurityUtil.userHasEntitlement(entitlementUid);
  }

  /** @return whether the current user sees course pages in edit mode (holds the course areas entitlement) */
  public static boolean getEditMode()
  {
    return getEditMode(blackboard.platform.course.CourseEntitlement.CONFIGURE_COURSE_AREAS.getEntitlementUid());
  }
}
