package blackboard.persist.content;

import blackboard.data.content.ContentFile;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's ContentFileDbLoader: reads the files of content items from the store.
 */
public class ContentFileDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final ContentFileDbLoader INSTANCE = new ContentFileDbLoader();

    /** @return the loader */
    public static ContentFileDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** @return the files attached to the item, in the order stored */
  public List<ContentFile> loadByContentId(Id contentId) throws PersistenceException
  {
    List<ContentFile> files = new ArrayList<ContentFile>();
    for (ContentFile file : InMemoryStore.getInstance().getAll(ContentFile.class))
    {
      if (file.getContentId().equals(contentId))
      {
        files.add(file);
      }
    }
    return files;
  }

  /**
   * @param connection the database connection to use (none in the stand-in)
   * @param heavy whether all of each file's data is loaded (always so in the stand-in)
   * @param includeDeleted whether removed files count (the store holds none)
   * @return the files attached to the item
   */
  public List<ContentFile> loadByContentId(Id contentId, Object connection, boolean heavy, boolean includeDeleted)
    throws PersistenceException
  {
    return loadByContentId(contentId);
  }
}
