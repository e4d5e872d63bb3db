package blackboard.platform.adminconsole;

/**
 * Stand-in for the platform's AdminConsoleManagerFactory.
 */
public class AdminConsoleManagerFactory
{
  private static final AdminConsoleManager INSTANCE = new AdminConsoleManager();

  /** @return the manager */
  public static AdminConsoleManager getInstance()
  {
    return INSTANCE;
  }
}
