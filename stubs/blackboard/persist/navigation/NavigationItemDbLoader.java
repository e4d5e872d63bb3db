package blackboard.persist.navigation;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

import java.util.ArrayList;
import java.util.List;
import blackboard.persist.KeyNotFoundException;

/**
 * Stand-in for the platform's NavigationItemDbLoader: reads the navigation items of the
 * InMemoryStore.
 */
public class NavigationItemDbLoader
{
  /** Gives the loader. */
  public static final class Default
  {
    private static final NavigationItemDbLoader INSTANCE = new NavigationItemDbLoader();

    private Default()
    {
    }

    /** @return the loader */
    public static NavigationItemDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /**
   * @param family the family (menu) whose items to load
   * @return the stored items of that family, in the order stored
   * @throws PersistenceException when no family is given
   */
  public List<NavigationItem> loadByFamily(String family)
    throws PersistenceException
  {
    if (family == null)
    {
      throw new PersistenceException("No family given");
    }
    List<NavigationItem> result = new ArrayList<NavigationItem>();
    for (NavigationItem item : InMemoryStore.getInstance().getAll(NavigationItem.class))
    {
      if (family.equals(item.getFamily()))
      {
        result.add(item);
      }
    }
    return result;
  }

  /**
   * @param handle the item's handle
   * @return the stored item
   * @throws KeyNotFoundException when no item has the handle
   */
  public NavigationItem loadByInternalHandle(String handle)
    throws KeyNotFoundException
  {
    NavigationItem item = InMemoryStore.getInstance().get(NavigationItem.class, handle);
    if (item == null)
    {
      throw new KeyNotFoundException("No navigation item " + handle);
    }
    return item;
  }
}
