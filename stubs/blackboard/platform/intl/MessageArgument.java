package blackboard.platform.intl;

/**
 * Stand-in for the platform's MessageArgument: a named argument's value and how to format it.
 */
public class MessageArgument
{
  /** How a value is formatted. */
  public enum Type
  {
    /** Written as text. */
    STRING
  }

  private final Object _value;
  private final Type _type;

  /**
   * @param value the value
   * @param type how to format it
   */
  public MessageArgument(Object value, Type type)
  {
    _value = value;
    _type = type;
  }

  /** @return the value as text */
  public String format()
  {
    return _value == null ? "" : _value.toString();
  }
}
