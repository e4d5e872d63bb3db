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

  /** @return the name of the portal area the request is in: the bundle message tags/portal.area.name */
  public String getAreaName()
  {
    return blackboard.util.BundleUtil.getMessage("tags", "portal.area.name");
  }
}
