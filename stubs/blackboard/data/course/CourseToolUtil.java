package blackboard.data.course;

import blackboard.persist.PersistenceException;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;

/**
 * Stand-in for the platform's CourseToolUtil: whether a course tool can be used. Every tool of a
 * course is on; it is available to the members of the course of the current request.
 */
public class CourseToolUtil
{
  /**
   * @param toolName the tool's name, e.g. "rubrics"
   * @return whether the current user is a member of the course of the request
   */
  public static boolean isToolAvailableForCurrentCourseUser(String toolName) throws PersistenceException
  {
    Context context = ContextManagerFactory.getInstance().getContext();
    return context.hasCourseContext() && context.getCourseMembership() != null;
  }
}
