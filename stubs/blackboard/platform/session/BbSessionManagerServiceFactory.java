package blackboard.platform.session;

/**
 * Stand-in for the platform's BbSessionManagerServiceFactory.
 */
public class BbSessionManagerServiceFactory
{
  private static final BbSessionManagerService INSTANCE = new BbSessionManagerService();

  /** @return the session manager */
  public static BbSessionManagerService getInstance()
  {
    return INSTANCE;
  }
}
