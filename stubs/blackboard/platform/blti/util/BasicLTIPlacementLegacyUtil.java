package blackboard.platform.blti.util;

import blackboard.data.blti.BasicLTIPlacement;
import blackboard.data.navigation.NavigationItem;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's BasicLTIPlacementLegacyUtil: the learning tool placements behind
 * navigation items, held in the store under the item's handle.
 */
public class BasicLTIPlacementLegacyUtil
{
  /** @return whether the item's placement opens in a new window; false for an item without one */
  public static boolean getPlacementNewWindowOverrideByNavigationItem(NavigationItem item)
  {
    BasicLTIPlacement placement = InMemoryStore.getInstance().get(BasicLTIPlacement.class, item.getInternalHandle());
    return placement != null && placement.isLaunchNewWindow();
  }
}
