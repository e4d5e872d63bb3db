package blackboard.platform.nautilus;

import blackboard.persist.Id;

import java.util.Objects;

/**
 * Stand-in for the platform's NotificationEventInfo: what a notification is about (tool, event,
 * course, content and the grouping key, and the object when set); equal infos are one event.
 */
public class NotificationEventInfo
{
  private final String _parentId;
  private final Id _courseId;
  private final Id _courseContentId;
  private final String _sourceType;
  private final String _eventType;
  private Id _sourceId;

  /**
   * @param parentId the key that groups notifications of one thing, or null
   * @param courseId the course
   * @param courseContentId the content item, or null
   * @param sourceType the tool
   * @param eventType the event
   */
  public NotificationEventInfo(String parentId, Id courseId, Id courseContentId, String sourceType, String eventType)
  {
    _parentId = parentId;
    _courseId = courseId;
    _courseContentId = courseContentId;
    _sourceType = sourceType;
    _eventType = eventType;
  }

  /** @param sourceId the object the event is about */
  public void setSourceId(Id sourceId)
  {
    _sourceId = sourceId;
  }

  /** @return the object the event is about, or null when not set */
  public Id getSourceId()
  {
    return _sourceId;
  }

  /** @return the course */
  public Id getCourseId()
  {
    return _courseId;
  }

  /** @return the event */
  public String getEventType()
  {
    return _eventType;
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof NotificationEventInfo))
    {
      return false;
    }
    NotificationEventInfo other = (NotificationEventInfo)o;
    return Objects.equals(_parentId, other._parentId) && Objects.equals(_courseId, other._courseId)
           && Objects.equals(_courseContentId, other._courseContentId) && Objects.equals(_sourceType, other._sourceType)
           && Objects.equals(_eventType, other._eventType) && Objects.equals(_sourceId, other._sourceId);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(_parentId, _courseId, _courseContentId, _sourceType, _eventType, _sourceId);
  }
}
