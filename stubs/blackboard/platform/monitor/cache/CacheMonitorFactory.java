package blackboard.platform.monitor.cache;

/**
 * Stand-in for the platform's CacheMonitorFactory.
 */
public class CacheMonitorFactory
{
  private static final CacheMonitor INSTANCE = new CacheMonitor();

  /** @return the cache monitor */
  public static CacheMonitor getInstance()
  {
    return INSTANCE;
  }
}
