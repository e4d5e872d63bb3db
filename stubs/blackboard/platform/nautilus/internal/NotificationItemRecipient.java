package blackboard.platform.nautilus.internal;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's NotificationItemRecipient: a user (or a group member) on a
 * notification, as its receiver or its sender, stored in the store under its id.
 */
public class NotificationItemRecipient
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(NotificationItemRecipient.class);

  /** The part a user plays in a notification. */
  public enum Type
  {
    /** The user caused the event. */
    SENDER,
    /** The user is told of the event. */
    RECEIVER
  }

  private final Id _id;
  private final Id _notificationItemId;
  private final Id _userId;
  private final Type _type;
  private Id _groupId;
  private boolean _seen;

  /**
   * @param externalId the external form of the id
   * @param notificationItemId the notification
   * @param userId the user
   * @param type the part the user plays
   */
  public NotificationItemRecipient(String externalId, Id notificationItemId, Id userId, Type type)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _notificationItemId = notificationItemId;
    _userId = userId;
    _type = type;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the notification */
  public Id getNotificationItemId()
  {
    return _notificationItemId;
  }

  /** @return the user */
  public Id getUserId()
  {
    return _userId;
  }

  /** @return the part the user plays */
  public Type getType()
  {
    return _type;
  }

  /** @return the group through which the user got the notification, or null */
  public Id getGroupId()
  {
    return _groupId;
  }

  /** @param groupId the group through which the user got the notification */
  public void setGroupId(Id groupId)
  {
    _groupId = groupId;
  }

  /** @return whether the user has seen the notification */
  public boolean isSeen()
  {
    return _seen;
  }

  /** @param seen whether the user has seen the notification */
  public void setSeen(boolean seen)
  {
    _seen = seen;
  }
}
