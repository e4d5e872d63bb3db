package blackboard.persist.gradebook.impl;

import blackboard.data.gradebook.impl.Attempt;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's AttemptDbLoader: reads the attempts in the store.
 */
public class AttemptDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final AttemptDbLoader INSTANCE = new AttemptDbLoader();

    /** @return the loader */
    public static AttemptDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /**
   * @return the stored attempt of the id
   * @throws KeyNotFoundException when the store holds none
   */
  public Attempt loadById(Id id) throws KeyNotFoundException, PersistenceException
  {
    Attempt attempt = InMemoryStore.getInstance().get(Attempt.class, id);
    if (attempt == null)
    {
      throw new KeyNotFoundException("No attempt " + id);
    }
    return attempt;
  }
}
