package blackboard.platform;

import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;

/**
 * Stand-in for the platform's BbServiceManager: the older way to reach the platform's services,
 * handing out the same services as their factories.
 */
public class BbServiceManager
{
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
