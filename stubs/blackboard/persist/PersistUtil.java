package blackboard.persist;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's PersistUtil: ids from their external form.
 */
public class PersistUtil
{
  /**
   * @param type the kind of object the ids name
   * @param externalIds external forms such as "_12_1"
   * @return one id for each external form, in order
   * @throws PersistenceException when one is not of the form "_number_number"
   */
  public static List<Id> generateIds(DataType type, String[] externalIds) throws PersistenceException
  {
    List<Id> result = new ArrayList<Id>();
    for (String externalId : externalIds)
    {
      if (externalId == null || !externalId.matches("_\\d+_\\d+"))
      {
        throw new PersistenceException("Not an id: " + externalId);
      }
      result.add(Id.valueOf(type, externalId));
    }
    return result;
  }
  /**
   * @param externalId the external form of an id, such as "_12_1"
   * @return the id, of no particular type
   * @throws PersistenceException when the external form is malformed
   */
  public static Id generateId(String externalId) throws PersistenceException
  {
    return Id.generateId(null, externalId);
  }
}
