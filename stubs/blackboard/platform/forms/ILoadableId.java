package blackboard.platform.forms;

import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

/**
 * Stand-in for the platform's forms ILoadableId: a field whose value is an object id that the
 * form shows, and is submitted, as a readable identifier (a user name, a course id...).
 */
public interface ILoadableId
{
  /**
   * @param identifier the readable identifier
   * @return the id of the object it names
   * @throws KeyNotFoundException when no object has the identifier
   */
  Object getLoadableId(String identifier) throws PersistenceException;

  /**
   * @param id the id of an object
   * @return the readable identifier of the object
   */
  String getViewableIdentifier(blackboard.persist.Id id);
}
