package blackboard.persist;

/**
 * Stand-in for the platform's PkId: the id of a database row, as the database store makes them.
 */
public class PkId extends Id
{
  PkId(DataType type, String externalId)
  {
    super(type, externalId);
  }
}
