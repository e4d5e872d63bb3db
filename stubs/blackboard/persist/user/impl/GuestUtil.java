package blackboard.persist.user.impl;

import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;

/**
 * Stand-in for the platform's GuestUtil.
 */
public class GuestUtil
{
  /** @return whether the user is a guest, in the system or in the course */
  public static boolean isGuest(User user, CourseMembership membership)
  {
    return user == null || user.isGuest()
           || (membership != null && membership.getRole() == CourseMembership.Role.GUEST);
  }
}
