package blackboard.data.registry;

/**
 * Stand-in for the platform's SystemRegistryEntry: an entry of the system registry.
 */
public class SystemRegistryEntry extends RegistryEntry
{
  /**
   * @param key the key
   * @param value its value
   */
  public SystemRegistryEntry(String key, String value)
  {
    super(key, value);
  }
}
