package blackboard.data;

/**
 * Stand-in for the platform's BbAttribute: one extended attribute of an entity.
 */
public class BbAttribute
{
  private final String _name;
  private final Object _value;

  /**
   * @param name name of the attribute
   * @param value its value
   */
  public BbAttribute(String name, Object value)
  {
    _name = name;
    _value = value;
  }

  /** @return name of the attribute */
  public String getName()
  {
    return _name;
  }

  /** @return its value */
  public Object getValue()
  {
    return _value;
  }
}
