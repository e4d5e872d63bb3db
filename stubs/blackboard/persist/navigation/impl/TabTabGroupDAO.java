package blackboard.persist.navigation.impl;

import blackboard.data.navigation.TabTabGroup;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's TabTabGroupDAO: reads the tab places in the store.
 */
public class TabTabGroupDAO
{
  private static final TabTabGroupDAO INSTANCE = new TabTabGroupDAO();

  /** @return the DAO */
  public static TabTabGroupDAO get()
  {
    return INSTANCE;
  }

  /**
   * @return the stored tab place of the id
   * @throws KeyNotFoundException when the store holds none
   */
  public TabTabGroup loadById(Id id) throws PersistenceException
  {
    TabTabGroup group = InMemoryStore.getInstance().get(TabTabGroup.class, id);
    if (group == null)
    {
      throw new KeyNotFoundException("No tab tab group " + id);
    }
    return group;
  }
}
