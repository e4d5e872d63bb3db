package blackboard.platform.navigation.tab;

import blackboard.data.navigation.Tab;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's TabManager: portal tabs held in the store by id.
 */
public class TabManager
{
  /** @return the tab with the id */
  public Tab loadById(Id id) throws PersistenceException
  {
    Tab tab = InMemoryStore.getInstance().get(Tab.class, id);
    if (tab == null)
    {
      throw new PersistenceException("Not found: " + id);
    }
    return tab;
  }
}
