package blackboard.platform.nautilus.internal;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's ExtendedNotificationItem: a notification as one receiver has it
 * (through which group, whether seen).
 */
public class ExtendedNotificationItem extends NotificationItem
{
  private final NotificationItemRecipient _recipient;

  /**
   * @param item the notification
   * @param recipient the receiver's entry on it
   */
  public ExtendedNotificationItem(NotificationItem item, NotificationItemRecipient recipient)
  {
    super(item.getId().toExternalString(), item.getSourceType(), item.getEventType(), item.getSourceId(),
          item.getCourseId());
    setCourseContentId(item.getCourseContentId());
    setParentId(item.getParentId());
    setTitle(item.getTitle());
    setStartDate(item.getStartDate());
    _recipient = recipient;
  }

  /** @return the group through which the receiver got the notification, or null */
  public Id getGroupId()
  {
    return _recipient.getGroupId();
  }

  /** @return the receiver's entry */
  public NotificationItemRecipient getRecipient()
  {
    return _recipient;
  }
}
