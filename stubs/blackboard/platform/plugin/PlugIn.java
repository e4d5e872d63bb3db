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

  /** Whether an extension is turned on. */
  public enum Status
  {
    /** Turned on. */
    AVAILABLE,
    /** Installed but turned off. */
    UNAVAILABLE
  }

  private String _vendorId;
  private String _handle;
  private Status _status = Status.AVAILABLE;
  private boolean _legacyUi = false;

  /** @return the vendor that made the extension */
  public String getVendorId()
  {
    return _vendorId;
  }

  /** @return the extension's name among its vendor's */
  public String getHandle()
  {
    return _handle;
  }

  /**
   * @param vendorId the vendor that made the extension
   * @param handle the extension's name among its vendor's
   */
  public void setVendorAndHandle(String vendorId, String handle)
  {
    _vendorId = vendorId;
    _handle = handle;
  }

  /** @return whether the extension is turned on */
  public Status getStatus()
  {
    return _status;
  }

  /** @param status whether the extension is turned on */
  public void setStatus(Status status)
  {
    _status = status;
  }

  /** @return whether the extension's pages are of the old look and must be wrapped in a frame */
  public boolean isLegacyUi()
  {
    return _legacyUi;
  }

  /** @param legacyUi whether the extension's pages are of the old look */
  public void setLegacyUi(boolean legacyUi)
  {
    _legacyUi = legacyUi;
  }
  private boolean _isLegacyUi;

  /** @param handle the extension's handle */
  public void setHandle(String handle)
  {
    _handle = handle;
  }
}
