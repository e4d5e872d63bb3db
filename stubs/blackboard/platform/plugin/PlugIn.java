package blackboard.platform.plugin;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's PlugIn: an installed extension.
 */
public class PlugIn
{
  private final Id _id;

  /** @param id the extension's id */
  public PlugIn(Id id)
  {
    _id = id;
  }

  /** @return the extension's id */
  public Id getId()
  {
    return _id;
  }

  private String _handle;
  private boolean _isLegacyUi;

  /** @return the extension's handle, or null */
  public String getHandle()
  {
    return _handle;
  }

  /** @param handle the extension's handle */
  public void setHandle(String handle)
  {
    _handle = handle;
  }

  /** @return whether the extension's pages are of the older user interface, shown in a wrapper */
  public boolean isLegacyUi()
  {
    return _isLegacyUi;
  }

  /** @param isLegacyUi whether the extension's pages are of the older user interface */
  public void setLegacyUi(boolean isLegacyUi)
  {
    _isLegacyUi = isLegacyUi;
  }
}
