package blackboard.platform.security;

/**
 * Stand-in for the platform's AccessException: a user asked for what is not theirs.
 */
public class AccessException extends Exception
{
  private static final long serialVersionUID = 1L;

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
