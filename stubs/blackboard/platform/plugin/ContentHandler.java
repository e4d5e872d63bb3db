package blackboard.platform.plugin;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's ContentHandler: a kind of content, held in the store under its
 * handle.
 */
public class ContentHandler
{
  private final String _handle;
  private final String _name;
  private Id _plugInId;
  private Id _basicLTIPlacementId;
  private boolean _isAvailable = true;

  /**
   * @param handle the handle, such as "resource/x-bb-document"
   * @param name the name shown to users
   */
  public ContentHandler(String handle, String name)
  {
    _handle = handle;
    _name = name;
  }

  /** @return the handle */
  public String getHandle()
  {
    return _handle;
  }

  /** @return the name shown to users */
  public String getName()
  {
    return _name;
  }

  /** @return the extension that brings the kind, or null for a shipped kind */
  public Id getPlugInId()
  {
    return _plugInId;
  }

  /** @param plugInId the extension that brings the kind */
  public void setPlugInId(Id plugInId)
  {
    _plugInId = plugInId;
  }

  /** @return the learning tool placement behind the kind, or null */
  public Id getBasicLTIPlacementId()
  {
    return _basicLTIPlacementId;
  }

  /** @return whether the kind can be used */
  public boolean isAvailable()
  {
    return _isAvailable;
  }

  /** @param isAvailable whether the kind can be used */
  public void setIsAvailable(boolean isAvailable)
  {
    _isAvailable = isAvailable;
  }
}
