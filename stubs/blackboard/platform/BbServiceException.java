package blackboard.platform;

/**
 * Stand-in for the platform's BbServiceException: a platform service could not do what was asked.
 */
public class BbServiceException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message what failed */
  public BbServiceException(String message)
  {
    super(message);
  }

  /**
   * @param message what failed
   * @param cause why
   */
  public BbServiceException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
