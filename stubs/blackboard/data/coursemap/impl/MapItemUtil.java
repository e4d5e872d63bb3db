package blackboard.data.coursemap.impl;

import blackboard.data.navigation.CourseToc;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.course.CourseEntitlement;

/**
 * Stand-in for the platform's MapItemUtil: questions about the entries of the course menu (the
 * {@link CourseToc} entries of the store).
 */
public class MapItemUtil
{
  /**
   * @return whether the current user may edit the content of the menu entry: the entry allows it
   *         and the user holds the course content entitlement
   * @throws RuntimeException caused by a KeyNotFoundException when the menu has no such entry
   */
  public static boolean isContentEditable(CourseToc.Target target, String reference)
  {
    CourseToc toc = InMemoryStore.getInstance().get(CourseToc.class, CourseToc.key(target, reference));
    if (toc == null)
    {
      throw new RuntimeException(new KeyNotFoundException("No menu entry " + CourseToc.key(target, reference)));
    }
    return toc.getIsContentEditable() && CourseEntitlement.MODIFY_COURSE_CONTENT.isEntitled();
  }
}
