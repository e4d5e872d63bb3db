package blackboard.platform;

/**
 * Stand-in for the platform's LicenseException: a feature is not licensed.
 */
public class LicenseException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message what is not licensed */
  public LicenseException(String message)
  {
    super(message);
  }

  /**
   * @param message what is not licensed
   * @param cause why
   */
  public LicenseException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
