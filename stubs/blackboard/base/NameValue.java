package blackboard.base;

/**
 * Stand-in for the platform's NameValue: a pair of texts.
 */
public class NameValue
{
  private final String _name;
  private final String _value;

  /**
   * @param name the name
   * @param value the value
   */
  public NameValue(String name, String value)
  {
    _name = name;
    _value = value;
  }

  /** @return the name */
  public String getName()
  {
    return _name;
  }

  /** @return the value */
  public String getValue()
  {
    return _value;
  }
}
