package blackboard.portal.servlet;

/**
 * Stand-in for the platform's PortalRequestContext: a request as the portal sees it.
 */
public class PortalRequestContext
{
  PortalRequestContext()
  {
  }

  /**
   * @param page a page of the portal, e.g. "index.jsp"
   * @return its path from the server's root
   */
  public String getRootRelativeUrl(String page)
  {
    return PortalUtil.PORTAL_URI + page;
  }
}
