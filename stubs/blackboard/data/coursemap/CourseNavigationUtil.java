package blackboard.data.coursemap;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.navigation.NavigationApplication;
import blackboard.data.navigation.NavigationItem;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.data.user.User;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's CourseNavigationUtil: course tools behind navigation items.
 */
public class CourseNavigationUtil
{
  /** @return whether an extension brings the item's tool (the store's tool of that name) */
  public static boolean isNavigationItemFromPlugin(NavigationItem item)
  {
    NavigationApplication app = InMemoryStore.getInstance().get(NavigationApplication.class, item.getApplication());
    return app != null && app.isPlugin();
  }

  /**
   * @return whether the item can be used in the course: it is switched on and the user (a guest
   *         or one with the item's entitlement) may enter
   */
  public static boolean isNavigationItemAvailableInCourse(NavigationItemControl nic, User user, Course course,
      CourseMembership membership, boolean isGuest) throws PersistenceException
  {
    return nic.isAvailable() && (isGuest || nic.userHasAccess());
  }
}
