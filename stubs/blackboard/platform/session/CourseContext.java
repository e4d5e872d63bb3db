package blackboard.platform.session;

import blackboard.data.course.Course;
import blackboard.persist.KeyNotFoundException;

/**
 * Stand-in for the platform's CourseContext: the course a session is in for a request.
 */
public class CourseContext
{
  private final Course _course;

  CourseContext(Course course)
  {
    _course = course;
  }

  /** @return the course; KeyNotFoundException when the request is in no course */
  public Course getCourse() throws KeyNotFoundException
  {
    if (_course == null)
    {
      throw new KeyNotFoundException("The request is in no course");
    }
    return _course;
  }
}
