package blackboard.platform.intl;

/**
 * Stand-in for the platform's BundleManagerFactory.
 */
public class BundleManagerFactory
{
  private static final BundleManager INSTANCE = new BundleManager();

  /** @return the bundle manager */
  public static BundleManager getInstance()
  {
    return INSTANCE;
  }
}
