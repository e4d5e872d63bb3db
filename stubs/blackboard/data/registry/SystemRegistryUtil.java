package blackboard.data.registry;

import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's SystemRegistryUtil: the system registry's values, read from the
 * settings as "bbconfig.registry." plus the registry key.
 */
public class SystemRegistryUtil
{
  /**
   * @param key the registry key
   * @param defaultValue the value when the key is not set
   * @return the value of the setting bbconfig.registry.KEY, or the default
   */
  public static String getString(String key, String defaultValue)
  {
    return ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.registry." + key, defaultValue);
  }
  /** @return the entry as a boolean, or the default when it is not set */
  public static boolean getBoolean(String key, boolean defaultValue)
  {
    return Boolean.parseBoolean(getString(key, String.valueOf(defaultValue)));
  }

  /** The registry keys of the text editor's settings. */
  public enum TextboxSettingsRegistryKey
  {
    /** Whether the rich text editor is turned on. */
    tools_texteditor_ie
  }
}
