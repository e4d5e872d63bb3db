package blackboard.platform.nautilus.service;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.nautilus.internal.NotificationItem;
import blackboard.platform.nautilus.internal.NotificationItemRecipient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's DiscoveryManager: which users on a notification a user may see.
 */
public class DiscoveryManager
{
  /**
   * @return the entries of the notification the user may see: all of them for one of its senders,
   *         otherwise the user's own
   */
  public List<Id> getSelectiveRecipients(Id userId, NotificationItem item)
  {
    List<NotificationItemRecipient> recipients = new ArrayList<NotificationItemRecipient>();
    boolean sender = false;
    for (NotificationItemRecipient r : InMemoryStore.getInstance().getAll(NotificationItemRecipient.class))
    {
      if (r.getNotificationItemId().equals(item.getId()))
      {
        recipients.add(r);
        sender |= r.getUserId().equals(userId) && r.getType() == NotificationItemRecipient.Type.SENDER;
      }
    }
    List<Id> result = new ArrayList<Id>();
    for (NotificationItemRecipient r : recipients)
    {
      if (sender || r.getUserId().equals(userId))
      {
        result.add(r.getId());
      }
    }
    return result;
  }
}
