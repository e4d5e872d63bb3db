package blackboard.data.coursemap;

import blackboard.data.content.Content;
import blackboard.data.content.Link;
import blackboard.persist.PersistenceException;
import blackboard.persist.content.LinkDbLoader;
import blackboard.persist.navigation.NavigationItemDbLoader;
import blackboard.platform.plugin.ContentHandlerInfo;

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
}
