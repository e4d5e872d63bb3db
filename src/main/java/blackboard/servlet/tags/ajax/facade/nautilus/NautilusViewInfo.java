package blackboard.servlet.tags.ajax.facade.nautilus;

import java.util.Map;
import java.util.Set;

/**
 * What the notification view shows: the tools, the lines of notifications, the links of their
 * courses, the messages, which groups are expanded, the user and when it was loaded; or only a
 * message when the view may not be shown.
 */
public class NautilusViewInfo
{
  private final String _errorMessage;
  private final Map<String, NautilusSourceInfo> _sourceInfo;
  private final NotificationItemView[] _notifications;
  private final Map<Long, String> _courseLinks;
  private final Map<String, String> _resources;
  private final Set<String> _expansionIds;
  private final String _userId;
  private final String _refreshDate;
  private final boolean _observer;

  /** @param errorMessage why the view may not be shown */
  public NautilusViewInfo(String errorMessage)
  {
    this(errorMessage, null, null, null, null, null, null, null, false);
  }

  /**
   * @param sourceInfo the tools by type
   * @param notifications the lines
   * @param courseLinks the courses' links by course key
   * @param resources the messages by key
   * @param expansionIds the groups the user expanded, or null
   * @param userId the user's key
   * @param refreshDate when the notifications were loaded
   * @param observer whether the user observes others
   */
  public NautilusViewInfo(Map<String, NautilusSourceInfo> sourceInfo, NotificationItemView[] notifications,
                          Map<Long, String> courseLinks, Map<String, String> resources, Set<String> expansionIds,
                          String userId, String refreshDate, boolean observer)
  {
    this(null, sourceInfo, notifications, courseLinks, resources, expansionIds, userId, refreshDate, observer);
  }

  private NautilusViewInfo(String errorMessage, Map<String, NautilusSourceInfo> sourceInfo,
                           NotificationItemView[] notifications, Map<Long, String> courseLinks,
                           Map<String, String> resources, Set<String> expansionIds, String userId,
                           String refreshDate, boolean observer)
  {
    _errorMessage = errorMessage;
    _sourceInfo = sourceInfo;
    _notifications = notifications;
    _courseLinks = courseLinks;
    _resources = resources;
    _expansionIds = expansionIds;
    _userId = userId;
    _refreshDate = refreshDate;
    _observer = observer;
  }

  /** @return why the view may not be shown, or null */
  public String getErrorMessage()
  {
    return _errorMessage;
  }

  /** @return the tools by type */
  public Map<String, NautilusSourceInfo> getSourceInfo()
  {
    return _sourceInfo;
  }

  /** @return the lines */
  public NotificationItemView[] getNotifications()
  {
    return _notifications;
  }

  /** @return the courses' links by course key */
  public Map<Long, String> getCourseLinks()
  {
    return _courseLinks;
  }

  /** @return the messages by key */
  public Map<String, String> getResources()
  {
    return _resources;
  }

  /** @return the groups the user expanded, or null */
  public Set<String> getExpansionIds()
  {
    return _expansionIds;
  }

  /** @return the user's key */
  public String getUserId()
  {
    return _userId;
  }

  /** @return when the notifications were loaded */
  public String getRefreshDate()
  {
    return _refreshDate;
  }

  /** @return whether the user observes others */
  public boolean isObserver()
  {
    return _observer;
  }
}
