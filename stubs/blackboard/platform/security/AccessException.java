package blackboard.platform.security;

/**
 * Stand-in for the platform's AccessException: the user lacks an entitlement for what was asked.
 */
public class AccessException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  private final String _entitlement;

  /**
   * @param message why access is refused
   * @param entitlement the entitlement that was missing, or empty
   */
  public AccessException(String message, String entitlement)
  {
    super(message);
    _entitlement = entitlement;
  }

  /** @return the entitlement that was missing, or empty */
  public String getEntitlement()
  {
    return _entitlement;
  }
}
