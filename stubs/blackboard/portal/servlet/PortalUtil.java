package blackboard.portal.servlet;

import javax.servlet.jsp.PageContext;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.portal.data.Module;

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
   * @return the customization of the module the request is about (see {@link #getModule}; with no
   *         such module, none manages it), returning to the "returnUrl" request parameter, or to
   *         the portal when there is none, in the tab group and tab named by the
   *         "tab_tab_group_id" and "tabId" parameters
   */
  public static ModuleCustomizationContext getModuleCustomizationContext(PageContext pageContext)
  {
    String returnUrl = pageContext.getRequest().getParameter("returnUrl");
    Module module = null;
    try
    {
      module = getModule(pageContext);
    }
    catch (PersistenceException e)
    {
      // no module: nothing manages it
    }
    return new ModuleCustomizationContext(returnUrl == null || returnUrl.isEmpty() ? PORTAL_URI : returnUrl,
                                          pageContext.getRequest().getParameter("tab_tab_group_id"),
                                          pageContext.getRequest().getParameter("tabId"),
                                          module == null ? null : module.getManagementNavItem());
  }

  /**
   * @param pageContext the page
   * @return the portal's context of the request
   */
  public static PortalRequestContext getPortalRequestContext(PageContext pageContext)
  {
    return new PortalRequestContext();
  }

  /**
   * @param pageContext the page
   * @return the stored module named by the request's "module_id" parameter
   * @throws PersistenceException when the store holds no such module
   */
  public static Module getModule(PageContext pageContext) throws PersistenceException
  {
    String moduleId = pageContext.getRequest().getParameter("module_id");
    Module module = InMemoryStore.getInstance().get(Module.class, Id.generateId(Module.DATA_TYPE, moduleId));
    if (module == null)
    {
      throw new KeyNotFoundException("No module " + moduleId);
    }
    return module;
  }
}
