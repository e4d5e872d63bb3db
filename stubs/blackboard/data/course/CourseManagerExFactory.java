package blackboard.data.course;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.util.BundleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's CourseManagerExFactory: hands out the course manager, which reads
 * the courses in the store.
 */
public class CourseManagerExFactory
{
  private static final CourseManagerEx INSTANCE = new CourseManagerEx();

  /** The course manager. */
  public static class CourseManagerEx
  {
    /**
     * @return the alerts shown atop the course's pages: that the course is closed to students
     *         (bundle course, key course.alert.unavailable), when it is
     */
    public List<String> getCourseAlerts(Id courseId, Id userId)
    {
      List<String> alerts = new ArrayList<String>();
      Course course = InMemoryStore.getInstance().get(Course.class, courseId);
      if (course != null && !course.getIsAvailable())
      {
        alerts.add(BundleUtil.getMessage("course", "course.alert.unavailable"));
      }
      return alerts;
    }

    /** @return whether the system keeps the course for itself */
    public boolean isSystemCourse(Course course)
    {
      return course.getServiceLevelType() == Course.ServiceLevel.SYSTEM;
    }
  }

  /** @return the course manager */
  public static CourseManagerEx getInstance()
  {
    return INSTANCE;
  }
}
