package blackboard.persist;

/**
 * Stand-in for the platform's PkId: the id of an object stored under a numeric key, written
 * "_KEY_1"; {@link Id#generateId(DataType, String)} makes one for every such external form.
 */
public final class PkId extends Id
{
  PkId(DataType type, String externalId)
  {
    super(type, externalId);
  }

  /** @return the numeric key */
  public long getKey()
  {
    String external = toExternalString();
    return Long.parseLong(external.substring(1, external.indexOf('_', 1)));
  }
}
