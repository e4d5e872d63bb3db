package blackboard.data.registry;

import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's SystemRegistryUtil: the system registry's entries, read from the
 * settings "bbconfig.registry.KEY".
 */
public class SystemRegistryUtil
{
  /** @return the entry as a boolean, or the default when it is not set */
  public static boolean getBoolean(String key, boolean defaultValue)
  {
    return Boolean.parseBoolean(getString(key, String.valueOf(defaultValue)));
  }

  /** @return the entry, or the default when it is not set */
  public static String getString(String key, String defaultValue)
  {
    return ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.registry." + key, defaultValue);
  }
}
