package blackboard.persist.course.impl;

import blackboard.data.course.Group;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.GroupDbLoader;

/**
 * Stand-in for the platform's GroupDAO: reads the course groups in the store.
 */
public class GroupDAO
{
  private static final GroupDAO INSTANCE = new GroupDAO();

  /** @return the DAO */
  public static GroupDAO get()
  {
    return INSTANCE;
  }

  /**
   * @return the stored group of the id
   * @throws blackboard.persist.KeyNotFoundException when the store holds none
   */
  public Group loadById(Id id) throws PersistenceException
  {
    return GroupDbLoader.Default.getInstance().loadById(id);
  }
}
