package blackboard.platform.tagging;

/**
 * Stand-in for the platform's Tag: a word attached to content.
 */
public class Tag
{
  private final String _value;

  /** @param value the word */
  public Tag(String value)
  {
    _value = value;
  }

  /** @return the word */
  public String getValue()
  {
    return _value;
  }
}
