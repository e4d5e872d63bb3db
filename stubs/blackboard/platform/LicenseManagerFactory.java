package blackboard.platform;

/**
 * Stand-in for the platform's LicenseManagerFactory.
 */
public class LicenseManagerFactory
{
  private static final LicenseManager INSTANCE = new LicenseManager();

  /** @return the license manager */
  public static LicenseManager getInstance()
  {
    return INSTANCE;
  }
}
