package blackboard.platform.filesystem.manager;

import blackboard.data.course.Course;

/**
 * Stand-in for the platform's CourseFileManager: where a course's files are served from.
 */
public class CourseFileManager
{
  /**
   * @param course the course
   * @return the path on the server under which the course's files are served, made from the
   *         course id people know it by
   */
  public String getWebRootDirectory(Course course)
  {
    return "/courses/1/" + course.getCourseId() + "/";
  }
}
