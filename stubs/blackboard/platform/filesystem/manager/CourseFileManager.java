package blackboard.platform.filesystem.manager;

import blackboard.platform.filesystem.FileManager;
import blackboard.data.course.Course;

/**
 * Stand-in for the platform's CourseFileManager: where a course's files are served from.
 */
public class CourseFileManager implements FileManager
{
  /**
   * @param courseId the course's own id (short name)
   * @return the path on the server under which the course's files are served
   */
  public String getWebRootDirectory(String courseId)
  {
    return "/courses/1/" + courseId + "/";
  }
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
