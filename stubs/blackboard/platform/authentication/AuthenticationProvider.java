package blackboard.platform.authentication;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's AuthenticationProvider: a way of signing in, either with a user name
 * and password or by redirecting to another site, possibly limited to some host names.
 */
public class AuthenticationProvider
{
  private final String _name;
  private final boolean _redirect;
  private final List<String> _hostNames = new ArrayList<String>();

  /**
   * @param name the provider's name
   * @param redirect whether it redirects to another site to sign in
   * @param hostNames the host names it is offered on; none for every host
   */
  public AuthenticationProvider(String name, boolean redirect, String... hostNames)
  {
    _name = name;
    _redirect = redirect;
    for (String hostName : hostNames)
    {
      _hostNames.add(hostName);
    }
  }

  /** @return the provider's name */
  public String getName()
  {
    return _name;
  }

  /** @return whether it redirects to another site to sign in */
  public boolean isRedirect()
  {
    return _redirect;
  }

  /** @return whether it is offered on the host name */
  public boolean isHostAllowed(String hostName)
  {
    return _hostNames.isEmpty() || _hostNames.contains(hostName);
  }
}
