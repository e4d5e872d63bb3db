package blackboard.platform.vxi.data;

/**
 * Stand-in for the platform's VirtualInstallation: one installation of a shared server, named by
 * the host name the request was sent to.
 */
public class VirtualInstallation
{
  private final String _hostName;

  /** @param hostName the host name */
  public VirtualInstallation(String hostName)
  {
    _hostName = hostName;
  }

  /** @return the host name */
  public String getHostName()
  {
    return _hostName;
  }
}
