package blackboard.platform.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the platform's ConfigurationService. The installation folder is the system property
 * "blackboard.dir" (default "src/main/blackboard"); further settings are read from system
 * properties, then from config/bb-config.properties in that folder.
 */
public class ConfigurationService
{
  private final File _blackboardDir;
  private final Properties _properties = new Properties();

  ConfigurationService()
  {
    _blackboardDir = new File(System.getProperty("blackboard.dir", "src/main/blackboard"));
    File config = new File(_blackboardDir, "config/bb-config.properties");
    if (config.isFile())
    {
      try (InputStream in = new FileInputStream(config))
      {
        _properties.load(in);
      }
      catch (IOException e)
      {
        throw new IllegalStateException("Cannot read " + config, e);
      }
    }
  }

  /** @return the installation folder */
  public File getBlackboardDir()
  {
    return _blackboardDir;
  }

  /** @return the shared content folder ("bbconfig.base.shared.dir", default content/ in the installation folder) */
  public File getSharedContentDir()
  {
    String dir = getBbProperty("bbconfig.base.shared.dir");
    return dir == null ? new File(_blackboardDir, "content") : new File(dir);
  }

  /** @return the default character encoding of pages ("bbconfig.encoding.default", default UTF-8) */
  public String getDefaultEncoding()
  {
    String encoding = getBbProperty("bbconfig.encoding.default");
    return encoding == null ? "UTF-8" : encoding;
  }

  /** @return the setting of the given name, or null */
  public String getBbProperty(String name)
  {
    return System.getProperty(name, _properties.getProperty(name));
  }

  /** @return the setting of the given name, or the default when it is not set */
  public String getBbProperty(String name, String defaultValue)
  {
    String value = getBbProperty(name);
    return value == null ? defaultValue : value;
  }
}
