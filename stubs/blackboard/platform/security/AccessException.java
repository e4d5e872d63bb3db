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
    this(message, "");
  }

  private final String _permission;

  /**
   * @param message what was refused
   * @param permission the permission missing, or ""
   */
  public AccessException(String message, String permission)
  {
    super(message);
    _permission = permission;
  }

  /** @return the permission missing, or "" */
  public String getPermission()
  {
    return _permission;
  }
}
