package blackboard.portal.servlet;

/**
 * Stand-in for the platform's ModuleCustomizationContext: the customization of a portal module
 * under way, with the page to go back to when it is done.
 */
public class ModuleCustomizationContext
{
  private final String _returnUrl;

  ModuleCustomizationContext(String returnUrl)
  {
    _returnUrl = returnUrl;
  }

  /** @return the page to go back to */
  public String getReturnUrl()
  {
    return _returnUrl;
  }

  private String _tabGroupId;
  private String _tabId;
  private String _managementNavItem;

  /**
   * @param returnUrl the page to go back to
   * @param tabGroupId the tab group the module is shown in, or null
   * @param tabId the tab the module is shown in, or null
   * @param managementNavItem the handle of the navigation item that manages the module
   */
  ModuleCustomizationContext(String returnUrl, String tabGroupId, String tabId, String managementNavItem)
  {
    this(returnUrl);
    _tabGroupId = tabGroupId;
    _tabId = tabId;
    _managementNavItem = managementNavItem;
  }

  /** @return the id of the tab group the module is shown in, or null */
  public String getTabGroupId()
  {
    return _tabGroupId;
  }

  /** @return the id of the tab the module is shown in, or null */
  public String getTabId()
  {
    return _tabId;
  }

  /** @return the handle of the navigation item that manages the module */
  public String getManagementNavItem()
  {
    return _managementNavItem;
  }
}
