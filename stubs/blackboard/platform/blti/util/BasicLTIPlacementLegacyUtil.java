package blackboard.platform.blti.util;

import blackboard.data.blti.BasicLTIPlacement;
import blackboard.data.navigation.NavigationItem;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's BasicLTIPlacementLegacyUtil: placements behind course tools.
 */
public class BasicLTIPlacementLegacyUtil
{
  /**
   * @return whether the tool of the navigation item is a placement (stored under the item's handle)
   *         that opens in a new window
   */
  public static boolean getPlacementNewWindowOverrideByNavigationItem(NavigationItem item)
  {
    BasicLTIPlacement placement = InMemoryStore.getInstance().get(BasicLTIPlacement.class, item.getInternalHandle());
    return placement != null && placement.isLaunchNewWindow();
  }
}
