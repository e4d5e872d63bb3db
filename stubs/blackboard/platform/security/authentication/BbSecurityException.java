package blackboard.platform.security.authentication;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's BbSecurityException: the user may not see what the request asked for.
 */
public class BbSecurityException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param message why access is refused
   * @param request the refused request
   */
  public BbSecurityException(String message, HttpServletRequest request)
  {
    super(message);
    _recallUrl = request == null ? null : request.getRequestURI() + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
  }

  /**
   * @param message why the operation was refused
   * @param cause the failure behind it
   */
  public BbSecurityException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /** @param message why the operation was refused */
  public BbSecurityException(String message)
  {
    super(message);
  }

  /** Access refused, with no further message. */
  public BbSecurityException()
  {
    super("Access denied");
  }

  private String _recallUrl;

  /** @return the refused request's address (path and query), to return to after a new login; or null */
  public String getRecallUrl()
  {
    return _recallUrl;
  }
}
