package blackboard.data.registry;

/**
 * Stand-in for the platform's RegistryEntry: a key of a registry and its value.
 */
public class RegistryEntry
{
  private final String _key;
  private final String _value;

  /**
   * @param key the key
   * @param value its value
   */
  public RegistryEntry(String key, String value)
  {
    _key = key;
    _value = value;
  }

  /** @return the key */
  public String getKey()
  {
    return _key;
  }

  /** @return the value */
  public String getValue()
  {
    return _value;
  }
}
