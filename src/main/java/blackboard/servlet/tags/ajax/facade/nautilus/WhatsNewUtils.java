package blackboard.servlet.tags.ajax.facade.nautilus;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.nautilus.internal.ExtendedNotificationItem;
import blackboard.platform.nautilus.internal.NautilusEventType;
import blackboard.platform.nautilus.service.internal.InternalNotificationStoreManagerFactory;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * The counts of the What's New module.
 */
public class WhatsNewUtils
{
  private WhatsNewUtils()
  {
  }

  /**
   * @param courseId the course, or null for all the user's courses
   * @param userId the user
   * @return how many of the user's notifications (available now) the user has not seen, by tool
   * @throws PersistenceException when the notifications cannot be read
   */
  public static NautilusUnreadCountViewInfo getUnreadCountInfo(Id courseId, Id userId) throws PersistenceException
  {
    Map<String, Integer> counts = new TreeMap<String, Integer>();
    for (ExtendedNotificationItem item : InternalNotificationStoreManagerFactory.getInstance()
        .getUserNotifications(userId, courseId, null, Collections.<NautilusEventType>emptyList(), false, true, false)
        .getAvailableNotifications())
    {
      if (!item.getRecipient().isSeen())
      {
        counts.merge(item.getSourceType(), 1, Integer::sum);
      }
    }
    return new NautilusUnreadCountViewInfo(counts);
  }
}
