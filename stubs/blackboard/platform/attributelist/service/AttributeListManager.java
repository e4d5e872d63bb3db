package blackboard.platform.attributelist.service;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.attributelist.AttributeList;
import blackboard.platform.attributelist.AttributeListException;
import blackboard.platform.attributelist.ListId;

/**
 * Stand-in for the platform's AttributeListManager: loads attribute list definitions from the
 * InMemoryStore (stored under their handle).
 */
public class AttributeListManager
{
  /**
   * @return the list stored under the id's handle
   * @throws AttributeListException when none is stored
   */
  public AttributeList getList(ListId id)
  {
    AttributeList list = InMemoryStore.getInstance().get(AttributeList.class, id.getHandle());
    if (list == null)
    {
      throw new AttributeListException("No attribute list " + id.getHandle());
    }
    return list;
  }
}
