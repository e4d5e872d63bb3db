package blackboard.data.coursemap;

import blackboard.data.content.Content;
import blackboard.data.content.Link;
import blackboard.persist.PersistenceException;
import blackboard.persist.content.LinkDbLoader;
import blackboard.persist.navigation.NavigationItemDbLoader;
import blackboard.platform.plugin.ContentHandlerInfo;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.navigation.NavigationApplication;
import blackboard.data.navigation.NavigationItem;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.data.user.User;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's CourseNavigationUtil: course tools behind content items.
 */
public class CourseNavigationUtil
{
  /**
   * @return whether the tool the item links to can be used: true for an item that links to no tool,
   *         else whether the tool's navigation item is stored
   */
  public static boolean isAssociatedToolAvailable(Content content)
  {
    if (!ContentHandlerInfo.Tools.getHandle().equals(content.getContentHandler()))
    {
      return true;
    }
    try
    {
      Link link = LinkDbLoader.Default.getInstance().loadByReferrerIdAndType(content.getId(), Link.ReferrerType.CONTENT);
      NavigationItemDbLoader.Default.getInstance().loadById(link.getReferredToId());
      return true;
    }
    catch (PersistenceException e)
    {
      return false;
    }
  }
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
