package blackboard.platform.rubric;

import blackboard.data.course.CourseToolUtil;
import blackboard.persist.PersistenceException;

/**
 * Stand-in for the platform's RubricAccessHelper: whether rubrics can be used here.
 */
public class RubricAccessHelper
{
  /** @return whether the rubrics tool is available to the current course user */
  public static boolean isRubricToolAvailable()
  {
    try
    {
      return CourseToolUtil.isToolAvailableForCurrentCourseUser("rubrics");
    }
    catch (PersistenceException e)
    {
      return false;
    }
  }
}
