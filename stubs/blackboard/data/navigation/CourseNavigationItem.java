package blackboard.data.navigation;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's CourseNavigationItem: a navigation item as one course sets it,
 * stored under {@link #key(Id, String)} of the course and the item's handle.
 */
public class CourseNavigationItem
{
  private final Id _courseId;
  private final String _handle;
  private final boolean _isEnabled;

  /**
   * @param courseId the course
   * @param handle the navigation item's handle
   * @param isEnabled whether the course has the item switched on
   */
  public CourseNavigationItem(Id courseId, String handle, boolean isEnabled)
  {
    _courseId = courseId;
    _handle = handle;
    _isEnabled = isEnabled;
  }

  /** @return the store key of the course's setting of the item */
  public static String key(Id courseId, String handle)
  {
    return courseId.toExternalString() + "/" + handle;
  }

  /** @return the store key of this setting */
  public String getKey()
  {
    return key(_courseId, _handle);
  }

  /** @return whether the course has the item switched on */
  public boolean getIsEnabled()
  {
    return _isEnabled;
  }
}
