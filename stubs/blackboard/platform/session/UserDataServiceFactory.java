package blackboard.platform.session;

/**
 * Stand-in for the platform's UserDataServiceFactory.
 */
public class UserDataServiceFactory
{
  private static final UserDataService INSTANCE = new UserDataService();

  /** @return the user data service */
  public static UserDataService getInstance()
  {
    return INSTANCE;
  }
}
