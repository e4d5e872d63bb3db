package blackboard.platform.log;

/**
 * Stand-in for the platform's LogServiceFactory.
 */
public class LogServiceFactory
{
  private static final LogService INSTANCE = new LogService();

  /** @return the log service */
  public static LogService getInstance()
  {
    return INSTANCE;
  }
}
