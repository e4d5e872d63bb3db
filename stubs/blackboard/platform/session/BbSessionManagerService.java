package blackboard.platform.session;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's BbSessionManagerService.
 */
public class BbSessionManagerService
{
  /** @return the session of the request, made when there is none */
  public BbSession getSession(HttpServletRequest request)
  {
    return new BbSession(request.getSession(true));
  }
}
