package blackboard.platform.plugin;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's PlugInManager: installed extensions, held in the store under their
 * id's external form.
 */
public class PlugInManager
{
  /** @return the extension with the id, or null when it is not installed */
  public PlugIn getPlugIn(Id id)
  {
    return InMemoryStore.getInstance().get(PlugIn.class, id.toExternalString());
  }

  /** @return the extension of the vendor and handle, or null when it is not installed */
  public PlugIn getPlugIn(String vendorId, String handle)
  {
    for (PlugIn plugIn : InMemoryStore.getInstance().getAll(PlugIn.class))
    {
      if (vendorId.equals(plugIn.getVendorId()) && handle.equals(plugIn.getHandle()))
      {
        return plugIn;
      }
    }
    return null;
  }

  /**
   * @param useCache whether a cached answer will do (the store is always current)
   * @return the extension of the vendor and handle, or null when it is not installed
   */
  public PlugIn getPlugIn(String vendorId, String handle, boolean useCache)
  {
    return getPlugIn(vendorId, handle);
  }
}
