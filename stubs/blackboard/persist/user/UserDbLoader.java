package blackboard.persist.user;

import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's UserDbLoader: reads the users in the store.
 */
public class UserDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final UserDbLoader INSTANCE = new UserDbLoader();

    /** @return the loader */
    public static UserDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /**
   * @return the stored user with the id
   * @throws KeyNotFoundException when the store holds no such user
   */
  public User loadById(Id id) throws PersistenceException
  {
    for (User user : InMemoryStore.getInstance().getAll(User.class))
    {
      if (user.getId().equals(id))
      {
        return user;
      }
    }
    throw new KeyNotFoundException("No user " + id);
  }
}
