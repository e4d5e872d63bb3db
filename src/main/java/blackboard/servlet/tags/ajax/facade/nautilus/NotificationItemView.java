package blackboard.servlet.tags.ajax.facade.nautilus;

import blackboard.persist.Id;
import blackboard.persist.PkId;
import blackboard.platform.nautilus.internal.ExtendedNotificationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the notification view: the notifications of one event gathered, with how many
 * recipients they have.
 */
public class NotificationItemView
{
  private final long _viewId;
  private final List<String> _ids = new ArrayList<String>();
  private final String _title;
  private final String _sourceType;
  private final String _eventType;
  private final String _sourceId;
  private final long _courseId;
  private final boolean _seen;
  private int _recipientCount = 1;

  /**
   * @param viewId the line's number in the view
   * @param item the first notification of the line
   */
  public NotificationItemView(long viewId, ExtendedNotificationItem item)
  {
    _viewId = viewId;
    _ids.add(item.getId().toExternalString());
    _title = item.getTitle();
    _sourceType = item.getSourceType();
    _eventType = item.getEventType();
    _sourceId = item.getSourceId() == null ? null : item.getSourceId().toExternalString();
    _courseId = item.getCourseId() instanceof PkId ? ((PkId)item.getCourseId()).getKey() : 0L;
    _seen = item.getRecipient().isSeen();
  }

  /** Adds a notification of the same event to the line. */
  public void addId(Id id)
  {
    _ids.add(id.toExternalString());
  }

  /** Counts one more recipient. */
  public void incrementRecipientCount()
  {
    _recipientCount++;
  }

  /** @return the line's number in the view */
  public long getViewId()
  {
    return _viewId;
  }

  /** @return the ids of the line's notifications */
  public List<String> getIds()
  {
    return _ids;
  }

  /** @return the title */
  public String getTitle()
  {
    return _title;
  }

  /** @return the tool */
  public String getSourceType()
  {
    return _sourceType;
  }

  /** @return the event */
  public String getEventType()
  {
    return _eventType;
  }

  /** @return the object the event is about */
  public String getSourceId()
  {
    return _sourceId;
  }

  /** @return the key of the course, which keys its link in the view's course links; 0 for none */
  public long getCourseId()
  {
    return _courseId;
  }

  /** @return whether the user had seen the first notification */
  public boolean isSeen()
  {
    return _seen;
  }

  /** @return how many recipients the line has */
  public int getRecipientCount()
  {
    return _recipientCount;
  }
}
