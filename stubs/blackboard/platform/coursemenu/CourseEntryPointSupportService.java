package blackboard.platform.coursemenu;

import blackboard.data.course.Course;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.context.ContextManagerFactory;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's CourseEntryPointSupportService: tells whether a page is the one its
 * course opens at.
 */
public class CourseEntryPointSupportService
{
  /**
   * @param request the page's request
   * @param nic the navigation item of the page, or null
   * @return whether the page's navigation item is the entry point of the context's course
   */
  public boolean isCourseEntryPoint(HttpServletRequest request, NavigationItemControl nic)
  {
    Course course = ContextManagerFactory.getInstance().getContext().getCourse();
    return nic != null && course != null && nic.getHandle().equals(course.getEntryPoint());
  }
}
