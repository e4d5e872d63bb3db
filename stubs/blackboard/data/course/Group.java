package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's Group: a group of users in a course, stored in the store under its
 * id.
 */
public class Group
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(Group.class);

  private final Id _id;
  private final Id _courseId;
  private final String _title;

  /**
   * @param externalId the external form of the id
   * @param courseId the course the group is in
   * @param title the title
   */
  public Group(String externalId, Id courseId, String title)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _courseId = courseId;
    _title = title;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the course the group is in */
  public Id getCourseId()
  {
    return _courseId;
  }

  /** @return the title */
  public String getTitle()
  {
    return _title;
  }

  private Id _tabId;

  /** @return the portal tab of the group, or null */
  public Id getTabId()
  {
    return _tabId;
  }

  /** @param tabId the portal tab of the group */
  public void setTabId(Id tabId)
  {
    _tabId = tabId;
  }
}
