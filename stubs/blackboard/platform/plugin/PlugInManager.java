package blackboard.platform.plugin;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's PlugInManager: installed extensions, held in the store under their
 * id's external form.
 */
public class PlugInManager
{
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

  /** @return the extension of the id, or null when it is not installed */
  public PlugIn getPlugIn(Id id)
  {
    for (PlugIn plugIn : InMemoryStore.getInstance().getAll(PlugIn.class))
    {
      if (plugIn.getId().equals(id))
      {
        return plugIn;
      }
    }
    return null;
  }

  /** @return the kind of content of the handle, or null when there is none */
  public ContentHandler getContentHandler(String handle)
  {
    return InMemoryStore.getInstance().get(ContentHandler.class, handle);
  }
}
