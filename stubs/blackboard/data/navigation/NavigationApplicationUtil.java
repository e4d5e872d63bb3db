package blackboard.data.navigation;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's NavigationApplicationUtil: whether a tool is on in a course. A tool is
 * on when the store holds its {@link NavigationApplication} under its application name.
 */
public class NavigationApplicationUtil
{
  /** @return whether the tool is on for the course */
  public static boolean isCourseAppEnabled(String application, Id courseId)
  {
    return InMemoryStore.getInstance().get(NavigationApplication.class, application) != null;
  }

  /** @return whether navigation items of the tool are left out: the store holds no such tool */
  public static boolean filterNavigationApplication(String application)
  {
    return InMemoryStore.getInstance().get(NavigationApplication.class, application) == null;
  }
}
