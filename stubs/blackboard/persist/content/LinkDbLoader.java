package blackboard.persist.content;

import blackboard.data.content.Link;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's LinkDbLoader: reads links from the store.
 */
public class LinkDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final LinkDbLoader INSTANCE = new LinkDbLoader();

    /** @return the loader */
    public static LinkDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /**
   * @return the link the object holds
   * @throws KeyNotFoundException when it holds none
   */
  public Link loadByReferrerIdAndType(Id referrerId, Link.ReferrerType type) throws KeyNotFoundException
  {
    Link link = InMemoryStore.getInstance().get(Link.class, referrerId);
    if (link == null)
    {
      throw new KeyNotFoundException("No link from " + referrerId);
    }
    return link;
  }
}
