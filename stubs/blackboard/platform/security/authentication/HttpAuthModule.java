package blackboard.platform.security.authentication;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's HttpAuthModule: a way of signing in.
 */
public class HttpAuthModule
{
  HttpAuthModule()
  {
  }

  /**
   * The login page shows an error only after a failed attempt: on its first load (no login action
   * posted) the message is held back.
   *
   * @param request the login page's request
   * @return whether the request is the page's first load
   */
  public boolean suppressFirstLoadError(HttpServletRequest request)
  {
    return request.getParameter("action") == null;
  }
}
