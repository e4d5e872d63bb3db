package blackboard.platform.plugin;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's PlugInManagerFactory: hands out the manager of the installed
 * extensions, which are those in the store (keyed by the external form of their id).
 */
public class PlugInManagerFactory
{
  private static final PlugInManager INSTANCE = new PlugInManager();

  /** The manager of the installed extensions. */
  public static class PlugInManager
  {
    /** @return the extension in the store with the id, or null */
    public PlugIn getPlugIn(Id id)
    {
      return InMemoryStore.getInstance().get(PlugIn.class, id.toExternalString());
    }

    /**
     * @param vendorId the vendor that made it
     * @param handle its name among the vendor's
     * @param useCache whether a cached answer will do (the store is always current)
     * @return the extension in the store of the vendor and name, or null
     */
    public PlugIn getPlugIn(String vendorId, String handle, boolean useCache)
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
  }

  /** @return the manager of the installed extensions */
  public static PlugInManager getInstance()
  {
    return INSTANCE;
  }
}
