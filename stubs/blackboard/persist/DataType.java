package blackboard.persist;

/**
 * Stand-in for the platform's DataType: the kind of object an {@link Id} names.
 */
public class DataType
{
  private final Class<?> _type;

  /** @param type the class of the objects of this kind */
  public DataType(Class<?> type)
  {
    _type = type;
  }

  /** @return the class of the objects of this kind */
  public Class<?> getDataClass()
  {
    return _type;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof DataType && ((DataType)o)._type.equals(_type);
  }

  @Override
  public int hashCode()
  {
    return _type.hashCode();
  }

  /** @return the name of the kind of object, the simple name of its class */
  @Override
  public String toString()
  {
    return _type.getSimpleName();
  }
}
