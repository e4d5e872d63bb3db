package blackboard.platform.blti;

import blackboard.data.blti.BasicLTIPlacement;
import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.util.UrlUtil;

import java.net.URI;

/**
 * Stand-in for the platform's BasicLTIContentManagerFactory: whether tool links can be launched.
 */
public class BasicLTIContentManagerFactory
{
  private static final BasicLTIContentManagerFactory INSTANCE = new BasicLTIContentManagerFactory();

  /** @return the manager */
  public static BasicLTIContentManagerFactory getInstance()
  {
    return INSTANCE;
  }

  /** @return whether a stored placement's URL has the host of the link */
  public boolean isLaunchable(Id contentId, String host)
  {
    if (host == null || host.isEmpty())
    {
      return false;
    }
    for (BasicLTIPlacement placement : InMemoryStore.getInstance().getAll(BasicLTIPlacement.class))
    {
      URI uri = UrlUtil.getURI(placement.getUrl());
      if (uri != null && host.equalsIgnoreCase(uri.getHost()))
      {
        return true;
      }
    }
    return false;
  }
}
