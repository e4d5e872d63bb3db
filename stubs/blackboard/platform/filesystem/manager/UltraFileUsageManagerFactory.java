package blackboard.platform.filesystem.manager;

/**
 * Stand-in for the platform's UltraFileUsageManagerFactory.
 */
public class UltraFileUsageManagerFactory
{
  private static final UltraFileUsageManager INSTANCE = new UltraFileUsageManager();

  /** @return the manager */
  public static UltraFileUsageManager getInstance()
  {
    return INSTANCE;
  }
}
