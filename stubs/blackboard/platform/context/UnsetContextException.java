package blackboard.platform.context;

/**
 * Stand-in for the platform's UnsetContextException: a context value is asked for that the
 * request does not have.
 */
public class UnsetContextException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message the missing value */
  public UnsetContextException(String message)
  {
    super(message);
  }
}
