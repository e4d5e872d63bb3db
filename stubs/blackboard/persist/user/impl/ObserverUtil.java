package blackboard.persist.user.impl;

import blackboard.data.course.CourseMembership;

/**
 * Stand-in for the platform's ObserverUtil. The stand-in has no observers (users who follow
 * another user's courses).
 */
public class ObserverUtil
{
  /** @return the membership of the observed user in the course: none */
  public static CourseMembership loadObservedUserMembershipInContext()
  {
    return null;
  }

  /** @return whether the user observes others: never, as the stand-in has no observers */
  public static boolean isObserver(blackboard.data.user.User user)
  {
    return false;
  }
}
