package blackboard.persist;

/**
 * Stand-in for the platform's Id: the identifier of a stored object, written as an external string
 * such as "_12_1".
 */
public class Id implements Comparable<Id>
{
  /** An id that names nothing. */
  public static final Id UNSET_ID = new Id(null, "");

  private final DataType _type;
  private final String _externalId;

  Id(DataType type, String externalId)
  {
    _type = type;
    _externalId = externalId;
  }

  /**
   * @param type the kind of object named
   * @param externalId the external form, which starts with "_" and has no white space
   * @return the id; UNSET_ID for null or ""
   * @throws PersistenceException when the external form is malformed
   */
  public static Id generateId(DataType type, String externalId) throws PersistenceException
  {
    if (externalId == null || externalId.isEmpty())
    {
      return UNSET_ID;
    }
    if (!externalId.startsWith("_") || externalId.matches(".*\\s.*"))
    {
      throw new PersistenceException("Invalid id " + externalId);
    }
    return externalId.matches("_\\d+_\\d+") ? new PkId(type, externalId) : new Id(type, externalId);
  }

  /**
   * The id of an external form the stand-in's own data makes, which is never malformed.
   *
   * @throws IllegalArgumentException when the external form is malformed
   */
  public static Id valueOf(DataType type, String externalId)
  {
    try
    {
      return generateId(type, externalId);
    }
    catch (PersistenceException e)
    {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  /** @return whether the id names an object */
  public static boolean isValid(Id id)
  {
    return id != null && id != UNSET_ID && !id._externalId.isEmpty();
  }

  /** @return the kind of object named, or null for UNSET_ID */
  public DataType getDataType()
  {
    return _type;
  }

  /** @return the external form */
  public String toExternalString()
  {
    return _externalId;
  }

  /** @return the external form */
  public String getExternalString()
  {
    return _externalId;
  }

  /** @return whether the id names an object */
  public boolean getIsSet()
  {
    return isValid(this);
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Id && ((Id)o)._externalId.equals(_externalId);
  }

  @Override
  public int hashCode()
  {
    return _externalId.hashCode();
  }

  @Override
  public String toString()
  {
    return _externalId;
  }

  /** @return whether the id names an object, as {@link #getIsSet()} */
  public boolean isSet()
  {
    return getIsSet();
  }

  /**
   * @param type the kind of object named
   * @param key the numeric key, whose external form is "_KEY_1"
   * @return the id
   * @throws PersistenceException when the key is not positive
   */
  public static Id generateId(DataType type, long key) throws PersistenceException
  {
    if (key <= 0)
    {
      throw new PersistenceException("Invalid key " + key);
    }
    return generateId(type, "_" + key + "_1");
  }

  /** @return whether the id names a stored object (the same as isValid) */
  public static boolean isValidPkId(Id id)
  {
    return isValid(id);
  }

  /**
   * @param value the external form of an id (e.g. " _12_1 ")
   * @return the same id in its normal external form; a value that is no id comes back as given
   */
  public static String stringToString(String value)
  {
    if (value == null)
    {
      return null;
    }
    String trimmed = value.trim();
    return trimmed.matches("_\\d+_\\d+") ? trimmed : value;
  }

  /** Orders ids by their external form. */
  @Override
  public int compareTo(Id other)
  {
    return _externalId.compareTo(other._externalId);
  }
  /** @return the store the id belongs to (the database) */
  public Container getContainer()
  {
    return DatabaseContainer.getDefaultInstance();
  }

  /**
   * @return the object of the id's type that the in-memory store holds under this id
   * @throws KeyNotFoundException when the store holds none
   */
  public Object loadObject() throws KeyNotFoundException
  {
    Object o = _type == null ? null : blackboard.persist.impl.InMemoryStore.getInstance().get(_type.getDataClass(), this);
    if (o == null)
    {
      throw new KeyNotFoundException("No object with id " + _externalId);
    }
    return o;
  }

  /**
   * @return the ids of the external forms, in order
   * @throws PersistenceException when one is malformed
   */
  public static java.util.List<Id> generateIds(DataType type, java.util.List<String> externalIds)
    throws PersistenceException
  {
    java.util.List<Id> ids = new java.util.ArrayList<Id>();
    for (String externalId : externalIds)
    {
      ids.add(generateId(type, externalId));
    }
    return ids;
  }

  /**
   * @return the id of the numeric key
   * @throws IllegalArgumentException when the key is not positive
   */
  public static Id toId(DataType type, long key)
  {
    return valueOf(type, "_" + key + "_1");
  }
}
