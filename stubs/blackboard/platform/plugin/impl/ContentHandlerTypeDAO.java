package blackboard.platform.plugin.impl;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.plugin.ContentHandlerType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's ContentHandlerTypeDAO: reads the content handler types in the store.
 */
public class ContentHandlerTypeDAO
{
  /** @return the types in the store declaring the action */
  public List<ContentHandlerType> loadByActionType(ContentHandlerType.ActionType actionType)
  {
    List<ContentHandlerType> result = new ArrayList<ContentHandlerType>();
    for (ContentHandlerType type : InMemoryStore.getInstance().getAll(ContentHandlerType.class))
    {
      if (type.getActionType() == actionType)
      {
        result.add(type);
      }
    }
    return result;
  }

  /** @return the types in the store of the content handler */
  public List<ContentHandlerType> loadByContentHandlerId(Id contentHandlerId)
  {
    List<ContentHandlerType> result = new ArrayList<ContentHandlerType>();
    for (ContentHandlerType type : InMemoryStore.getInstance().getAll(ContentHandlerType.class))
    {
      if (type.getContentHandlerId().equals(contentHandlerId))
      {
        result.add(type);
      }
    }
    return result;
  }
}
