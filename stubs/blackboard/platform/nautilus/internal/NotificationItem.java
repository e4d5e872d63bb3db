package blackboard.platform.nautilus.internal;

import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.util.Date;

/**
 * Stand-in for the platform's NotificationItem: one notification (an event of a tool, such as an
 * assignment made available), stored in the store under its id; who gets it is said by its
 * {@link NotificationItemRecipient}s.
 */
public class NotificationItem
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(NotificationItem.class);

  private final Id _id;
  private final String _sourceType;
  private final String _eventType;
  private final Id _sourceId;
  private final Id _courseId;
  private Id _courseContentId;
  private String _parentId;
  private String _title;
  private Date _startDate;

  /**
   * @param externalId the external form of the id
   * @param sourceType the tool the event comes from (e.g. "AS")
   * @param eventType the event (e.g. "AS_AVAIL")
   * @param sourceId the object the event is about
   * @param courseId the course the event happened in
   */
  public NotificationItem(String externalId, String sourceType, String eventType, Id sourceId, Id courseId)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _sourceType = sourceType;
    _eventType = eventType;
    _sourceId = sourceId;
    _courseId = courseId;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the tool the event comes from */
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
  public Id getSourceId()
  {
    return _sourceId;
  }

  /** @return the external form of the object the event is about */
  public String getSourceIdentifier()
  {
    return _sourceId.toExternalString();
  }

  /** @return the course the event happened in */
  public Id getCourseId()
  {
    return _courseId;
  }

  /** @return the content item the event is about, or null */
  public Id getCourseContentId()
  {
    return _courseContentId;
  }

  /** @param courseContentId the content item the event is about */
  public void setCourseContentId(Id courseContentId)
  {
    _courseContentId = courseContentId;
  }

  /** @return the key that groups notifications of one thing (e.g. the replies of one thread), or null */
  public String getParentId()
  {
    return _parentId;
  }

  /** @param parentId the key that groups notifications of one thing */
  public void setParentId(String parentId)
  {
    _parentId = parentId;
  }

  /** @return the title shown */
  public String getTitle()
  {
    return _title;
  }

  /** @param title the title shown */
  public void setTitle(String title)
  {
    _title = title;
  }

  /** @return when the notification shows, or null for at once */
  public Date getStartDate()
  {
    return _startDate;
  }

  /** @param startDate when the notification shows */
  public void setStartDate(Date startDate)
  {
    _startDate = startDate;
  }
}
