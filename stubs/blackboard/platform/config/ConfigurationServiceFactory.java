package blackboard.platform.config;

/**
 * Stand-in for the platform's ConfigurationServiceFactory.
 */
public class ConfigurationServiceFactory
{
  private static volatile ConfigurationService _instance;

  /** @return the configuration service, read once */
  public static ConfigurationService getInstance()
  {
    if (_instance == null)
    {
      synchronized (ConfigurationServiceFactory.class)
      {
        if (_instance == null)
        {
          _instance = new ConfigurationService();
        }
      }
    }
    return _instance;
  }
}
