package blackboard.persist.navigation;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's NavigationItemDbLoader: reads the navigation items in the store
 * (kept under their handles).
 */
public class NavigationItemDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final NavigationItemDbLoader INSTANCE = new NavigationItemDbLoader();

    /** @return the loader */
    public static NavigationItemDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /**
   * @return the stored item with the handle
   * @throws KeyNotFoundException when the store holds no such item
   */
  public NavigationItem loadByInternalHandle(String handle) throws PersistenceException
  {
    NavigationItem item = InMemoryStore.getInstance().get(NavigationItem.class, handle);
    if (item == null)
    {
      throw new KeyNotFoundException("No navigation item " + handle);
    }
    return item;
  }
}
