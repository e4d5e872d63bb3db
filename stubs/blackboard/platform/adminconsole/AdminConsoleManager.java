package blackboard.platform.adminconsole;

import blackboard.data.navigation.NavigationApplication;
import blackboard.data.navigation.NavigationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's AdminConsoleManager: which admin console plug-in tabs show.
 */
public class AdminConsoleManager
{
  /**
   * @return the items that belong to no tool or to one of the given tools, in their order, in a
   *         list the caller may change
   */
  public List<NavigationItem> filterAdminConsolePlugins(List<NavigationItem> items, List<NavigationApplication> applications)
  {
    List<NavigationItem> result = new ArrayList<NavigationItem>();
    for (NavigationItem item : items)
    {
      boolean keep = item.getApplication() == null || item.getApplication().isEmpty();
      for (NavigationApplication app : applications)
      {
        keep |= app.getApplication().equals(item.getApplication());
      }
      if (keep)
      {
        result.add(item);
      }
    }
    return result;
  }
}
