package blackboard.platform.nautilus.internal;

/**
 * Stand-in for the platform's NautilusSource: a tool that sends notifications.
 */
public class NautilusSource
{
  private final String _type;
  private final String _nameKey;

  /**
   * @param type the tool's short type (e.g. "AS")
   * @param nameKey the bundle key of its name
   */
  public NautilusSource(String type, String nameKey)
  {
    _type = type;
    _nameKey = nameKey;
  }

  /** @return the tool's short type */
  public String getType()
  {
    return _type;
  }

  /** @return the bundle key of its name */
  public String getNameKey()
  {
    return _nameKey;
  }
}
