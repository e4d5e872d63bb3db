package blackboard.platform.security.authentication;

/**
 * Stand-in for the platform's BbCredentialsNotFoundException: a login was asked for without a user
 * name or password.
 */
public class BbCredentialsNotFoundException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message what was missing */
  public BbCredentialsNotFoundException(String message)
  {
    super(message);
  }
}
