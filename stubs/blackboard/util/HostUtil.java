package blackboard.util;

import blackboard.platform.context.ContextManagerFactory;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's HostUtil: which pages may be shown in a frame of this server's pages.
 * The stand-in cannot ask other servers, so only pages of this server (relative URLs or URLs
 * naming the request's host) count as framable.
 */
public class HostUtil
{
  /**
   * @param checkHeaders whether the page's headers would be fetched (no fetching here)
   * @return whether the page can be shown in a frame; true for no URL
   */
  public static boolean canBeOpenedInFrame(String url, boolean checkHeaders)
  {
    if (url == null || url.trim().isEmpty())
    {
      return true;
    }
    HttpServletRequest request = ContextManagerFactory.getInstance().getContext().getRequest();
    return UrlUtil.isLocal(request == null ? "" : request.getServerName(), url);
  }
}
