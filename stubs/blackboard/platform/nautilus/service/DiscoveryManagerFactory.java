package blackboard.platform.nautilus.service;

/**
 * Stand-in for the platform's DiscoveryManagerFactory.
 */
public class DiscoveryManagerFactory
{
  private static final DiscoveryManager INSTANCE = new DiscoveryManager();

  /** @return the discovery manager */
  public static DiscoveryManager getInstance()
  {
    return INSTANCE;
  }
}
