package blackboard.platform.plugin;

import blackboard.persist.impl.InMemoryStore;
import blackboard.persist.Id;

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
