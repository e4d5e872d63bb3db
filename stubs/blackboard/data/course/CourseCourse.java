package blackboard.data.course;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's CourseCourse: the link of a child course to its parent.
 */
public class CourseCourse
{
  private final Id _parentCourseId;

  /** @param parentCourseId the parent course */
  public CourseCourse(Id parentCourseId)
  {
    _parentCourseId = parentCourseId;
  }

  /** @return the parent course */
  public Id getParentCourseId()
  {
    return _parentCourseId;
  }
}
