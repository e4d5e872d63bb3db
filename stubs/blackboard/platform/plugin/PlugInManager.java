package blackboard.platform.plugin;

import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's PlugInManager: installed extensions, held in the store under
 * "VENDOR/HANDLE".
 */
public class PlugInManager
{
  /** @return the extension of the vendor and handle, or null when it is not installed */
  public PlugIn getPlugIn(String vendor, String handle)
  {
    return InMemoryStore.getInstance().get(PlugIn.class, vendor + "/" + handle);
  }
}
