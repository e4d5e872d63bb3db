package blackboard.persist.registry;

import blackboard.data.registry.SystemRegistryEntry;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's SystemRegistryEntryDbLoader: loads the system registry's entries,
 * which the stand-in reads from the settings as "bbconfig.registry." plus the key (as
 * SystemRegistryUtil does).
 */
public class SystemRegistryEntryDbLoader
{
  /** The loader's default instance. */
  public static final class Default
  {
    private static final SystemRegistryEntryDbLoader INSTANCE = new SystemRegistryEntryDbLoader();

    private Default()
    {
    }

    /** @return the loader */
    public static SystemRegistryEntryDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /**
   * @param key the registry key
   * @return the entry of the key
   * @throws KeyNotFoundException when the setting of the key is not set
   */
  public SystemRegistryEntry loadByKey(String key) throws KeyNotFoundException
  {
    String value = ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.registry." + key);
    if (value == null)
    {
      throw new KeyNotFoundException("No system registry entry " + key);
    }
    return new SystemRegistryEntry(key, value);
  }
}
