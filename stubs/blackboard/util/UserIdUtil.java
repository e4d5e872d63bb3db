package blackboard.util;

import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's UserIdUtil: the user behind a course user id (see
 * {@link CourseMembership#DATA_TYPE}).
 */
public class UserIdUtil
{
  /** @return the external id of the member's user, or null when the store holds no such membership */
  public static String getUserIdStrByCourseMembership(Id courseUserId)
  {
    String key = courseUserId.toExternalString();
    if (InMemoryStore.getInstance().get(CourseMembership.class, key) == null)
    {
      return null;
    }
    return new User(key.substring(key.lastIndexOf('/') + 1)).getId().toExternalString();
  }
}
