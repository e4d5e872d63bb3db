package blackboard.platform.security;

/**
 * Stand-in for the platform's AccessException: the current user lacks an entitlement.
 */
public class AccessException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /** @param message what was refused */
  public AccessException(String message)
  {
    super(message);
  }
}
