package blackboard.platform;

/**
 * Stand-in for the platform's RuntimeBbServiceException: a platform service failed.
 */
public class RuntimeBbServiceException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /** @param message what failed */
  public RuntimeBbServiceException(String message)
  {
    super(message);
  }
}
