package blackboard.persist.navigation;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.impl.InMemoryStore;

import java.util.ArrayList;
import java.util.List;
import blackboard.persist.PersistenceException;

/**
 * Stand-in for the platform's NavigationItemDbLoader: navigation items of the store.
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
   * @return the items of the family, in the order stored, in a list the caller may change
   * @throws PersistenceException when no family is given
   */
  public List<NavigationItem> loadByFamily(String family) throws PersistenceException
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

  /** @return the item with the handle; KeyNotFoundException when there is none */
  public NavigationItem loadByInternalHandle(String handle) throws KeyNotFoundException
  {
    NavigationItem item = InMemoryStore.getInstance().get(NavigationItem.class, handle);
    if (item == null)
    {
      throw new KeyNotFoundException("No navigation item " + handle);
    }
    return item;
  }

  /**
   * @return the navigation item stored under the id
   * @throws KeyNotFoundException when there is none
   */
  public NavigationItem loadById(blackboard.persist.Id id) throws KeyNotFoundException
  {
    NavigationItem item = blackboard.persist.impl.InMemoryStore.getInstance().get(NavigationItem.class, id);
    if (item == null)
    {
      throw new KeyNotFoundException("No navigation item " + id);
    }
    return item;
  }
}
