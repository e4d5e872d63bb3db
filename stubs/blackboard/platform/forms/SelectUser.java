package blackboard.platform.forms;

import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.persist.metadata.AttributeDefinition;

/**
 * Stand-in for the platform's forms SelectUser: a field for a user id attribute, shown and
 * submitted as the user name (users as in the in-memory store).
 */
public class SelectUser extends Field implements ILoadableId
{
  /** @param attribute the attribute the field edits */
  public SelectUser(AttributeDefinition attribute)
  {
    super(attribute);
  }

  @Override
  public Object getLoadableId(String userName) throws KeyNotFoundException
  {
    for (User user : InMemoryStore.getInstance().getAll(User.class))
    {
      if (userName.equals(user.getUserName()))
      {
        return user.getId();
      }
    }
    throw new KeyNotFoundException("No user " + userName);
  }

  /** @return the user name of the stored user with the id, or null when there is none */
  @Override
  public String getViewableIdentifier(Id id)
  {
    for (User user : InMemoryStore.getInstance().getAll(User.class))
    {
      if (user.getId().equals(id))
      {
        return user.getUserName();
      }
    }
    return null;
  }
}
