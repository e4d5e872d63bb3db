package blackboard.platform.session;

/**
 * Stand-in for the platform's BbSessionManagerServiceExFactory: the same session manager as
 * {@link BbSessionManagerServiceFactory}.
 */
public class BbSessionManagerServiceExFactory
{
  /** @return the session manager */
  public static BbSessionManagerService getInstance()
  {
    return BbSessionManagerServiceFactory.getInstance();
  }
}
