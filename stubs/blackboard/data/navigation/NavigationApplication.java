package blackboard.data.navigation;

/**
 * Stand-in for the platform's NavigationApplication: a tool of the product, named by the handle
 * navigation items give as their application; an installed extension's tool is a plug-in.
 */
public class NavigationApplication
{
  private final String _application;
  private final boolean _isPlugin;

  /**
   * @param application the handle
   * @param isPlugin whether an extension brings it
   */
  public NavigationApplication(String application, boolean isPlugin)
  {
    _application = application;
    _isPlugin = isPlugin;
  }

  /** @return the handle */
  public String getApplication()
  {
    return _application;
  }

  /** @return whether an extension brings it */
  public boolean isPlugin()
  {
    return _isPlugin;
  }

  private blackboard.persist.Id _plugInId;

  /** @return the extension that brings it, or null */
  public blackboard.persist.Id getPlugInId()
  {
    return _plugInId;
  }

  /** @param plugInId the extension that brings it */
  public void setPlugInId(blackboard.persist.Id plugInId)
  {
    _plugInId = plugInId;
  }
}
