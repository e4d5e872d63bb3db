package blackboard.platform.reporting;

/**
 * Stand-in for the platform's ParameterValue: the value of a report parameter.
 */
public class ParameterValue
{
  private final String _name;
  private final Object _value;

  /**
   * @param name the parameter's name
   * @param value its value
   */
  public ParameterValue(String name, Object value)
  {
    _name = name;
    _value = value;
  }

  /** @return the parameter's name */
  public String getName()
  {
    return _name;
  }

  /** @return its value */
  public Object getValue()
  {
    return _value;
  }

  /** @return its value as text; null gives null */
  public String getValueAsString()
  {
    return _value == null ? null : String.valueOf(_value);
  }
}
