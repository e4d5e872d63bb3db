package blackboard.platform.security.authentication;

/**
 * Stand-in for the platform's BbAuthenticationFailedException: the user name and password given
 * did not match.
 */
public class BbAuthenticationFailedException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message why the login failed */
  public BbAuthenticationFailedException(String message)
  {
    super(message);
  }
}
