package blackboard.platform.security.authentication;

/**
 * Stand-in for the platform's FileUrlSignatureSecurityException: a signed file URL is unsigned,
 * expired or tampered with.
 */
public class FileUrlSignatureSecurityException extends BbSecurityException
{
  private static final long serialVersionUID = 1L;

  /** @param message what failed */
  public FileUrlSignatureSecurityException(String message)
  {
    super(message);
  }

  /**
   * @param message what failed
   * @param expired whether the URL failed because it expired (part of the message here)
   * @param logError whether the failure is to be logged as an error (the stand-in logs nothing)
   */
  public FileUrlSignatureSecurityException(String message, boolean expired, boolean logError)
  {
    super(message);
  }

  /** @param cause the failure that kept the signature from being checked */
  public FileUrlSignatureSecurityException(BbSecurityException cause)
  {
    super(cause.getMessage(), cause);
  }
}
