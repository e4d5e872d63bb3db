package blackboard.platform;

import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;

/**
 * Stand-in for the platform's BbServiceManager: looks up the platform services the stand-in has.
 */
public class BbServiceManager
{
  /** @return the service of the given type, or null when the stand-in has none */
  public static Object safeLookupService(Class<?> type)
  {
    if (type == BundleManager.class)
    {
      return BundleManagerFactory.getInstance();
    }
    return null;
  }
  /** @return the bundle manager */
  public static BundleManager getBundleManager()
  {
    return BundleManagerFactory.getInstance();
  }

  /** @return the log service */
  public static LogService getLogService()
  {
    return LogServiceFactory.getInstance();
  }
}
