package blackboard.persist.content;

import blackboard.data.content.Content;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

import java.util.LinkedList;
import java.util.List;
import blackboard.persist.KeyNotFoundException;

/**
 * Stand-in for the platform's ContentDbLoader: reads the store.
 */
public class ContentDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final ContentDbLoader INSTANCE = new ContentDbLoader();

    /** @return the loader */
    public static ContentDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** @return the item and the folders above it, outermost first */
  public List<Content> loadContentPath(Id contentId) throws PersistenceException
  {
    LinkedList<Content> path = new LinkedList<Content>();
    for (Id id = contentId; Id.isValid(id); )
    {
      Content content = InMemoryStore.getInstance().get(Content.class, id);
      if (content == null)
      {
        throw new PersistenceException("Not found: " + id);
      }
      path.addFirst(content);
      id = content.getParentId();
    }
    return path;
  }

  /** @return the item in the store with the id */
  public Content loadById(Id id) throws PersistenceException
  {
    Content content = InMemoryStore.getInstance().get(Content.class, id);
    if (content == null)
    {
      throw new PersistenceException("Not found: " + id);
    }
    return content;
  }
}
