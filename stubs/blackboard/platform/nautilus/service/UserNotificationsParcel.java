package blackboard.platform.nautilus.service;

import blackboard.platform.nautilus.internal.ExtendedNotificationItem;

import java.util.Collection;
import java.util.Date;

/**
 * Stand-in for the platform's UserNotificationsParcel: the notifications of a user as loaded at
 * one time.
 */
public class UserNotificationsParcel
{
  private final Collection<ExtendedNotificationItem> _notifications;
  private final Date _createDate;

  /**
   * @param notifications the notifications
   * @param createDate when they were loaded
   */
  public UserNotificationsParcel(Collection<ExtendedNotificationItem> notifications, Date createDate)
  {
    _notifications = notifications;
    _createDate = createDate;
  }

  /** @return the notifications */
  public Collection<ExtendedNotificationItem> getAvailableNotifications()
  {
    return _notifications;
  }

  /** @return when they were loaded */
  public Date getCreateDate()
  {
    return _createDate;
  }
}
