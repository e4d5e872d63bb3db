package blackboard.platform.contentsystem.manager;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.contentsystem.data.Resource;
import blackboard.platform.contentsystem.data.ResourceFile;

/**
 * Stand-in for the platform's DocumentManagerEx: finds the content collection's items put in the
 * InMemoryStore (files by their view URL, items by their location).
 */
public class DocumentManagerEx
{
  /**
   * @param viewUrl the URL a file is shown at
   * @return the file, or null when none is shown there
   */
  public ResourceFile loadFile(String viewUrl)
  {
    for (ResourceFile file : InMemoryStore.getInstance().getAll(ResourceFile.class))
    {
      if (file.getViewURL().equals(viewUrl))
      {
        return file;
      }
    }
    return null;
  }

  /**
   * @param location an item's path in the collection
   * @return the item, or null when there is none
   */
  public Resource loadResource(String location)
  {
    for (ResourceFile file : InMemoryStore.getInstance().getAll(ResourceFile.class))
    {
      if (file.getLocation().equals(location))
      {
        return file;
      }
    }
    return null;
  }
}
