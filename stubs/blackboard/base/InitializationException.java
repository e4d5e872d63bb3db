package blackboard.base;

/**
 * Stand-in for the platform's InitializationException: a service could not be started.
 */
public class InitializationException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message what failed */
  public InitializationException(String message)
  {
    super(message);
  }
}
