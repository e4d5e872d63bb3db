package blackboard.platform.tagging;

/**
 * Stand-in for the platform's Tag: a keyword given to an item.
 */
public class Tag
{
  private final String _value;

  /** @param value the keyword */
  public Tag(String value)
  {
    _value = value;
  }

  /** @return the keyword */
  public String getValue()
  {
    return _value;
  }
}
