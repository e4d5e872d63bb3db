package blackboard.platform.content;

import blackboard.data.content.Content;
import blackboard.data.content.Link;
import blackboard.persist.PersistenceException;
import blackboard.persist.content.ContentDbLoader;
import blackboard.persist.content.LinkDbLoader;

/**
 * Stand-in for the platform's CourseLinkHelper: follows a course link to the item it points at.
 */
public class CourseLinkHelper
{
  private final Content _content;

  /** @param content the course link */
  public CourseLinkHelper(Content content)
  {
    _content = content;
  }

  /**
   * @return the item at the end of the chain of course links
   * @throws PersistenceException when a link or item is missing
   */
  public Content getFinalTargetContentItem() throws PersistenceException
  {
    Content target = _content;
    for (int hops = 0; target.getRenderType() == Content.RenderType.LINK; hops++)
    {
      if (hops > 16)
      {
        throw new PersistenceException("Course links form a loop at " + _content.getId());
      }
      Link link = LinkDbLoader.Default.getInstance().loadByReferrerIdAndType(target.getId(), Link.ReferrerType.CONTENT);
      target = ContentDbLoader.Default.getInstance().loadById(link.getReferredToId());
    }
    return target;
  }
}
