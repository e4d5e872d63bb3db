package blackboard.persist;

/**
 * Stand-in for the platform's Container: the store an {@link Id} belongs to, which makes ids from
 * their external form and tells whether an id names one of its objects.
 */
public interface Container
{
  /**
   * @param type the kind of object named
   * @param externalId the external form of the id
   * @return the id
   * @throws PersistenceException when the external form is malformed
   */
  Id generateId(DataType type, String externalId) throws PersistenceException;

  /**
   * @param id an id
   * @return whether the id names an object of this store
   */
  boolean isValidId(Id id);
}
