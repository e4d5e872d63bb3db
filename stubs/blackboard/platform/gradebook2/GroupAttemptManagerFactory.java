package blackboard.platform.gradebook2;

/**
 * Stand-in for the platform's GroupAttemptManagerFactory. The stand-in has no database, so there
 * are no transactions to leave out.
 */
public class GroupAttemptManagerFactory
{
  private static final GroupAttemptManager INSTANCE = new GroupAttemptManager();

  /** @return the manager, working outside a transaction */
  public static GroupAttemptManager getInstanceNoTransaction()
  {
    return INSTANCE;
  }
}
