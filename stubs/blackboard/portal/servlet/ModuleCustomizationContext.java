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
}
