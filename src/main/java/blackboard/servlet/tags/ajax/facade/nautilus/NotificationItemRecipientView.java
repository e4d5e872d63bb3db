package blackboard.servlet.tags.ajax.facade.nautilus;

import blackboard.platform.nautilus.internal.NotificationItemRecipient;

/**
 * A user on a notification, as the view lists the actors.
 */
public class NotificationItemRecipientView
{
  private final String _id;
  private final String _userId;
  private final String _groupId;
  private final String _type;

  /** @param recipient the user's entry on the notification */
  public NotificationItemRecipientView(NotificationItemRecipient recipient)
  {
    _id = recipient.getId().toExternalString();
    _userId = recipient.getUserId().toExternalString();
    _groupId = recipient.getGroupId() == null ? null : recipient.getGroupId().toExternalString();
    _type = recipient.getType().name();
  }

  /** @return the entry's id, which the view sends back to act on the actor */
  public String getId()
  {
    return _id;
  }

  /** @return the user */
  public String getUserId()
  {
    return _userId;
  }

  /** @return the group through which the user is on it, or null */
  public String getGroupId()
  {
    return _groupId;
  }

  /** @return the part the user plays (SENDER or RECEIVER) */
  public String getType()
  {
    return _type;
  }
}
