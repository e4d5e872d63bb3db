package blackboard.platform.vxi.service;

/**
 * Stand-in for the platform's VirtualSystemException: the installation could not be found.
 */
public class VirtualSystemException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** @param message what failed */
  public VirtualSystemException(String message)
  {
    super(message);
  }
}
