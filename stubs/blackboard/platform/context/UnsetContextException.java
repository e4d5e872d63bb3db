package blackboard.platform.context;

/**
 * Stand-in for the platform's UnsetContextException: the request has no context set.
 */
public class UnsetContextException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message what was missing */
  public UnsetContextException(String message)
  {
    super(message);
  }
}
