package blackboard.platform.course;

import blackboard.data.course.CourseMembership;

import java.util.Calendar;

/**
 * Stand-in for the platform's CourseEnrollmentManagerFactory: hands out the manager of course
 * enrolments.
 */
public class CourseEnrollmentManagerFactory
{
  private static final CourseEnrollmentManager INSTANCE = new CourseEnrollmentManager();

  /** The manager of course enrolments. */
  public static class CourseEnrollmentManager
  {
    /** Notes that the member entered the course now. */
    public void updateLastAccessDate(CourseMembership membership)
    {
      membership.setLastAccessDate(Calendar.getInstance());
    }
  }

  /** @return the manager */
  public static CourseEnrollmentManager getInstance()
  {
    return INSTANCE;
  }
}
