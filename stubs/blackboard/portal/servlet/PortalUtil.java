package blackboard.portal.servlet;

import javax.servlet.jsp.PageContext;

/**
 * Stand-in for the platform's PortalUtil: the portal's view of the current request (the module
 * being customized, the portal's own web application).
 */
public class PortalUtil
{
  /** The portal web application (see stubs/host/portal). */
  static final String PORTAL_URI = "/webapps/portal/";

  /**
   * @param pageContext the page
   * @return the customization of the module the request is about, returning to the "returnUrl"
   *         request parameter, or to the portal when there is none
   */
  public static ModuleCustomizationContext getModuleCustomizationContext(PageContext pageContext)
  {
    String returnUrl = pageContext.getRequest().getParameter("returnUrl");
    return new ModuleCustomizationContext(returnUrl == null || returnUrl.isEmpty() ? PORTAL_URI : returnUrl);
  }

  /**
   * @param pageContext the page
   * @return the portal's context of the request
   */
  public static PortalRequestContext getPortalRequestContext(PageContext pageContext)
  {
    return new PortalRequestContext();
  }
}
