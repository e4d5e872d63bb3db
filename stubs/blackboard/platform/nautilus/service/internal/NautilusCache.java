package blackboard.platform.nautilus.service.internal;

import blackboard.persist.Id;
import blackboard.platform.nautilus.internal.ExtendedNotificationItem;
import blackboard.platform.nautilus.internal.NotificationItemRecipient;
import blackboard.platform.nautilus.service.UserNotificationsParcel;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's NautilusCache: the notifications last loaded for each user, by
 * query, until cleared.
 */
public class NautilusCache
{
  private static final NautilusCache INSTANCE = new NautilusCache();

  private final Map<Id, Map<String, UserNotificationsParcel>> _parcels =
      new ConcurrentHashMap<Id, Map<String, UserNotificationsParcel>>();

  /** @return the cache */
  public static NautilusCache getInstance()
  {
    return INSTANCE;
  }

  /** @return the notifications last loaded for the user by the query, or null */
  public UserNotificationsParcel get(Id userId, String query)
  {
    Map<String, UserNotificationsParcel> parcels = _parcels.get(userId);
    return parcels == null ? null : parcels.get(query);
  }

  /** Keeps the notifications loaded for the user by the query. */
  public void put(Id userId, String query, UserNotificationsParcel parcel)
  {
    _parcels.computeIfAbsent(userId, u -> new ConcurrentHashMap<String, UserNotificationsParcel>()).put(query, parcel);
  }

  /** Forgets everything loaded for the user. */
  public void clearCache(Id userId)
  {
    _parcels.remove(userId);
  }

  /** Drops the entry's notification from what is kept for its user. */
  public void removeRecipient(NotificationItemRecipient recipient)
  {
    Map<String, UserNotificationsParcel> parcels = _parcels.get(recipient.getUserId());
    if (parcels == null)
    {
      return;
    }
    for (UserNotificationsParcel parcel : parcels.values())
    {
      Iterator<ExtendedNotificationItem> it = parcel.getAvailableNotifications().iterator();
      while (it.hasNext())
      {
        if (it.next().getRecipient().getId().equals(recipient.getId()))
        {
          it.remove();
        }
      }
    }
  }
}
