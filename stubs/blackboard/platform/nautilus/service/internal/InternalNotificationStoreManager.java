package blackboard.platform.nautilus.service.internal;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.nautilus.internal.ExtendedNotificationItem;
import blackboard.platform.nautilus.internal.NautilusEventType;
import blackboard.platform.nautilus.internal.NotificationItem;
import blackboard.platform.nautilus.internal.NotificationItemRecipient;
import blackboard.platform.nautilus.service.UserNotificationsParcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's InternalNotificationStoreManager: the notifications and their
 * recipients in the store. A user's notifications, once loaded, are kept in the
 * {@link NautilusCache} until it is cleared; a load with a limit stops at the setting
 * "bbconfig.nautilus.view.limit" (default 50).
 */
public class InternalNotificationStoreManager
{
  /**
   * @param userId the receiver
   * @param courseId only of this course, when valid
   * @param groupId only received through this group, when not null
   * @param eventTypes only of these events, when any
   * @param markSeen whether the notifications are marked seen
   * @param availableOnly whether notifications whose start date is ahead are left out
   * @param limitLoad whether the load stops at the limit
   * @return the user's notifications
   */
  public UserNotificationsParcel getUserNotifications(Id userId, Id courseId, Id groupId,
                                                      List<NautilusEventType> eventTypes, boolean markSeen,
                                                      boolean availableOnly, boolean limitLoad)
    throws PersistenceException
  {
    String query = courseId + "/" + groupId + "/" + eventTypes + "/" + availableOnly + "/" + limitLoad;
    UserNotificationsParcel parcel = NautilusCache.getInstance().get(userId, query);
    if (parcel == null)
    {
      int limit = Integer.parseInt(ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.nautilus.view.limit", "50"));
      List<ExtendedNotificationItem> items = new ArrayList<ExtendedNotificationItem>();
      Date now = new Date();
      for (NotificationItemRecipient r : InMemoryStore.getInstance().getAll(NotificationItemRecipient.class))
      {
        NotificationItem item = getNotification(r.getNotificationItemId());
        if (item == null || !r.getUserId().equals(userId) || r.getType() != NotificationItemRecipient.Type.RECEIVER
            || (Id.isValid(courseId) && !courseId.equals(item.getCourseId()))
            || (groupId != null && !groupId.equals(r.getGroupId())) || !matches(eventTypes, item)
            || (availableOnly && item.getStartDate() != null && item.getStartDate().after(now))
            || (limitLoad && items.size() >= limit))
        {
          continue;
        }
        items.add(new ExtendedNotificationItem(item, r));
      }
      parcel = new UserNotificationsParcel(items, now);
      NautilusCache.getInstance().put(userId, query, parcel);
    }
    if (markSeen)
    {
      for (ExtendedNotificationItem item : parcel.getAvailableNotifications())
      {
        item.getRecipient().setSeen(true);
      }
    }
    return parcel;
  }

  private static boolean matches(List<NautilusEventType> eventTypes, NotificationItem item)
  {
    if (eventTypes.isEmpty())
    {
      return true;
    }
    for (NautilusEventType type : eventTypes)
    {
      if (type.matches(item))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Takes the user off the notifications.
   *
   * @return for each notification the user is not on, a map of "notificationId" and "error"
   */
  public List<Map<String, String>> removeRecipientsGetFailures(List<Id> notificationIds, Id userId)
    throws PersistenceException
  {
    List<Map<String, String>> failures = new ArrayList<Map<String, String>>();
    for (Id notificationId : notificationIds)
    {
      boolean removed = false;
      for (NotificationItemRecipient r : getNotificationRecipients(new Id[] { notificationId }, null))
      {
        if (r.getUserId().equals(userId))
        {
          removeRecipient(r.getId());
          removed = true;
        }
      }
      if (!removed)
      {
        Map<String, String> failure = new HashMap<String, String>();
        failure.put("notificationId", notificationId.toExternalString());
        failure.put("error", "The user is not on the notification");
        failures.add(failure);
      }
    }
    return failures;
  }

  /** @return the stored notification, or null */
  public NotificationItem getNotification(Id id) throws PersistenceException
  {
    return InMemoryStore.getInstance().get(NotificationItem.class, id);
  }

  /** @return the stored entry, or null */
  public NotificationItemRecipient getNotificationRecipient(Id id) throws PersistenceException
  {
    return InMemoryStore.getInstance().get(NotificationItemRecipient.class, id);
  }

  /** @return the entries of the part (any part for null) on the notifications, in the order stored */
  public List<NotificationItemRecipient> getNotificationRecipients(Id[] notificationIds, NotificationItemRecipient.Type type)
    throws PersistenceException
  {
    List<Id> ids = Arrays.asList(notificationIds);
    List<NotificationItemRecipient> result = new ArrayList<NotificationItemRecipient>();
    for (NotificationItemRecipient r : InMemoryStore.getInstance().getAll(NotificationItemRecipient.class))
    {
      if (ids.contains(r.getNotificationItemId()) && (type == null || r.getType() == type))
      {
        result.add(r);
      }
    }
    return result;
  }

  /** Deletes the entry. */
  public void removeRecipient(Id recipientId) throws PersistenceException
  {
    InMemoryStore.getInstance().remove(NotificationItemRecipient.class, recipientId);
  }
}
