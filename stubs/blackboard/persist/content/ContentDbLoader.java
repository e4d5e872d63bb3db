package blackboard.persist.content;

import blackboard.data.content.Content;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

import java.util.LinkedList;
import java.util.List;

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

  /**
   * @return the stored item
   * @throws KeyNotFoundException when the store holds no such item
   */
  public Content loadById(Id contentId) throws KeyNotFoundException
  {
    Content content = InMemoryStore.getInstance().get(Content.class, contentId);
    if (content == null)
    {
      throw new KeyNotFoundException("Not found: " + contentId);
    }
    return content;
  }
}
