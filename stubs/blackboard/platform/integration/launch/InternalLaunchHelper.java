package blackboard.platform.integration.launch;

import blackboard.platform.context.ContextManagerFactory;

import java.net.URI;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's InternalLaunchHelper: whether a launched page opens in a window of its
 * own (it does when it lies on another host than the request's).
 */
public class InternalLaunchHelper
{
  private static final InternalLaunchHelper INSTANCE = new InternalLaunchHelper();

  /** @return the helper */
  public static InternalLaunchHelper getInstance()
  {
    return INSTANCE;
  }

  /**
   * @param url the URL launched
   * @return whether it is a full URL to a host other than the current request's
   */
  public boolean isOpeningNewWindow(String url)
  {
    if (url == null)
    {
      return false;
    }
    try
    {
      String host = URI.create(url.trim()).getHost();
      HttpServletRequest request = ContextManagerFactory.getInstance().getContext().getRequest();
      return host != null && (request == null || !host.equalsIgnoreCase(request.getServerName()));
    }
    catch (IllegalArgumentException e)
    {
      return false;
    }
  }
}
